/*
 * A RecyclerView holder that keeps a FrameLayout reference next to the row view it wraps.
 */
package de.syreren.views.layer.smartList

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

class SmartListFrameHolder(val layout: FrameLayout, view: View) : RecyclerView.ViewHolder(view)
