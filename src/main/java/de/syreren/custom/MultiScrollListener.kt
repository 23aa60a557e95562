package de.syreren.custom

/**
 * Receives scroll deltas from MultiScrollVertical. The isMost checks decide whether a drag or
 * fling is blocked on that axis.
 */
interface MultiScrollListener {

    /**
     * @param dx The amount of horizontal scroll request
     * @param dy The amount of vertical scroll request
     * @return Whether the scroll was consumed
     */
    fun onScrolled(dx: Int, dy: Int): Boolean

    /**
     * Whether the view is scrolled to the top
     */
    fun isMostTop(): Boolean

    /**
     * Whether the view is scrolled to the right
     */
    fun isMostRight(): Boolean

    /**
     * Whether the view is scrolled to the bottom
     */
    fun isMostBottom(): Boolean

    /**
     * Whether the view is scrolled to the left
     */
    fun isMostLeft(): Boolean
}
