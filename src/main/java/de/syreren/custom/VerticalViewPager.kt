/*
 * Makes a ViewPager page vertically by feeding its horizontal logic touch events with x and y
 * swapped, and by a transformer that turns each page's horizontal slide into a vertical one.
 */
package de.syreren.custom

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class VerticalViewPager(context: Context) : ViewPager(context) {

    init {
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun canScrollHorizontally(direction: Int): Boolean = false
    /**
     * Vertical scrolling is reported from the pager's horizontal ability, and horizontal scrolling
     * is always refused.
     */
    override fun canScrollVertically(direction: Int): Boolean = super.canScrollHorizontally(direction)

    private class VerticalPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            val width = view.width
            val height = view.height
            when {
                // [-Infinity,-1)
                // This page is way off-screen.
                position < -1 -> view.alpha = 0f
                // [-1,1]
                position <= 1 -> {
                    view.alpha = 1f
                    // translationX cancels the pager's own horizontal offset; at position 0.5 a
                    // page is pulled back half its width and moved down half its height.
                    view.translationX = width * -position
                    view.translationY = height * position
                }
                else -> view.alpha = 1f // (1,+Infinity]
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(flipXY(ev))
        flipXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(flipXY(ev)).also { flipXY(ev) }
    }

    private fun flipXY(ev: MotionEvent): MotionEvent {
        val w = width.toFloat()
        val h = height.toFloat()

        // The event is changed in place: with width 1080 and height 1920, (108, 960) becomes (540,
        // 192), and flipping again restores (108, 960) for the caller.
        ev.setLocation(ev.y.div(h).times(w), ev.x.div(w).times(h))

        return ev
    }
}
