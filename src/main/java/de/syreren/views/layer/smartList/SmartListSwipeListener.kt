/*
 * Watches the drag on one row's SwipeLayout and turns a swipe past the row's action buttons into a
 * long swipe. That long swipe fires the adapter's left or right actions. The BooleanRef flags are
 * shared with whoever creates the listener. isDrag is set when opening or closing starts and is
 * cleared on release. On each update fireLeft and fireRight record whether the offset is past the
 * threshold. On release a runnable is posted that fires the armed side and resets its flag and
 * alpha.
 */
package de.syreren.views.layer.smartList

import android.os.SystemClock
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import de.syreren.Mos
import kotlin.jvm.internal.Ref

class SmartListSwipeListener(private val adapter: SmartListAdapter, private val isDrag: Ref.BooleanRef, private val smartListItem: SmartListItem?, private val fireLeft: Ref.BooleanRef, private val fireRight: Ref.BooleanRef) :
        SimpleSwipeListener() {

    override fun onOpen(layout: SwipeLayout) {
        adapter.isOpen = true
        super.onOpen(layout)
    }

    override fun onStartClose(layout: SwipeLayout) {
        adapter.isOpen = false
        isDrag.element = true
        super.onStartClose(layout)
    }

    override fun onStartOpen(layout: SwipeLayout) {
        isDrag.element = true
        super.onStartOpen(layout)
    }

    override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
        if (isDrag.element) {
            // A negative leftOffset means the surface is dragged left. Zero falls through to the
            // right-hand branch, where 0 never exceeds the threshold.
            if (leftOffset < 0) {
                if (smartListItem != null && smartListItem.longLeftSwipe != null) {
                    // The threshold is the number of buttons times swipeWidth. For example, 2
                    // actions with swipeWidth 100 give 200, so an offset of -250 (250 > 200) dims
                    // the view to 0.4 and arms fireLeft. With no actions the threshold is 0, so
                    // any left drag arms it.
                    val left = (adapter.swipeLeftActions?.size ?: 0) * adapter.swipeWidth
                    if (leftOffset * -1 > left) {
                        smartListItem.longLeftSwipe?.alpha = 0.4f
                        fireLeft.element = true
                    } else {
                        smartListItem.longLeftSwipe?.alpha = 1f
                        fireLeft.element = false
                    }
                }
            } else {
                if (smartListItem != null && smartListItem.longRightSwipe != null) {
                    val left = (adapter.swipeRightActions?.size ?: 0) * adapter.swipeWidth
                    if (leftOffset > left) {
                        smartListItem.longRightSwipe?.alpha = 0.4f
                        fireRight.element = true
                    } else {
                        smartListItem.longRightSwipe?.alpha = 1f
                        fireRight.element = false
                    }
                }
            }
        }
        super.onUpdate(layout, leftOffset, topOffset)
    }

    override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
        if (isDrag.element) {
            // If the application has no handler, nothing is posted and no swipe action fires.
            val handler = (adapter.activity.getApplicationContext() as Mos).handler
            // Replace any pending swipe event and fire the actions shortly after release
            handler?.removeCallbacksAndMessages("fireSwipeEvent")
            // The runnable is tagged with the token so that a later release can cancel it.
            // Resetting each flag after firing keeps the next drag from starting already armed.
            handler?.postAtTime({
                if (fireLeft.element) {
                    adapter.fireSwipeActions(adapter.leftActions, smartListItem)
                    smartListItem?.longLeftSwipe?.alpha = 1f
                    fireLeft.element = false
                }
                if (fireRight.element) {
                    adapter.fireSwipeActions(adapter.rightActions, smartListItem)
                    smartListItem?.longRightSwipe?.alpha = 1f
                    fireRight.element = false
                }
            }, "fireSwipeEvent", SystemClock.uptimeMillis() + 50)
        }
        // The flag is cleared on every release, even when no drag was active.
        isDrag.element = false
        super.onHandRelease(layout, xvel, yvel)
    }
}
