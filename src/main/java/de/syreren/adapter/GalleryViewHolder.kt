/*
 * Holds the FrameLayout that GalleryAdapter fills with each item's view.
 */
package de.syreren.adapter

import androidx.recyclerview.widget.RecyclerView
import carbon.widget.FrameLayout

class GalleryViewHolder(val view: FrameLayout) : RecyclerView.ViewHolder(view)
