package de.syreren.views.layer.mapList

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syreren.R
import de.syreren.databinding.LayerMapListEntryBinding

/**
 * A row of the map list. Entry rows are bound through binding; the title bar, headline and main
 * entry rows set bg's views (title, left and right icon and text, the main entry's action buttons)
 * directly.
 */
class MapListViewHolder(view: View, val binding: LayerMapListEntryBinding?) : RecyclerView.ViewHolder(view) {
    val bg: View = view
    val title: TextView? = view.findViewById(R.id.title)
    val leftIcon: TextView? = view.findViewById(R.id.left_icon)
    val leftText: TextView? = view.findViewById(R.id.left_text)
    val rightIcon: TextView? = view.findViewById(R.id.right_icon)
    val rightText: TextView? = view.findViewById(R.id.right_text)
    val actions: LinearLayout? = view.findViewById(R.id.actions)
}
