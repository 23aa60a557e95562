package de.syreren.custom

import android.content.Context
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

/**
 * The sticky-header list's layout manager for a map list without gestures: the list does not
 * scroll, its headers stay.
 */
class NoScrollStickyLayoutManager(context: Context, headerHandler: StickyHeaderHandler) :
    StickyLayoutManager(context, headerHandler) {

    override fun canScrollVertically(): Boolean = false
}
