package de.syreren.custom

import android.content.Context
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

/**
 * A sticky-header list that does not scroll by itself: used where the list lies inside a scrolling
 * parent (map lists with gestures disabled), which scrolls it as a whole.
 */
class NoScrollStickyLayoutManager(context: Context, headerHandler: StickyHeaderHandler) :
    StickyLayoutManager(context, headerHandler) {
    override fun canScrollVertically(): Boolean = false
}
