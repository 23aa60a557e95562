/*
 * Lays out calendar pages side by side in a horizontally scrolling RecyclerView. It prefetches and
 * caches a few pages to keep swiping smooth.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.syreren.adapter.CalendarPageAdapter

class LayerCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context).apply {
            // This prefetch count only takes effect when this RecyclerView is nested inside
            // another one.
            initialPrefetchItemCount = 3
            isItemPrefetchEnabled = true
            orientation = HORIZONTAL
        }

        // Keep a few off-screen pages cached
        setItemViewCacheSize(3)
    }

    /**
     * Accepts only a CalendarPageAdapter, which narrows the general adapter property to that type.
     */
    fun setViewAdapter(adapter: CalendarPageAdapter) {
        this.adapter = adapter
    }
}
