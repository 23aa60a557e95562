/*
 * Turns raw touch drags into scroll requests for a MultiScrollListener instead of scrolling the
 * view itself, then keeps scrolling after release with a decaying fling. Each move takes the
 * finger's displacement since the previous raw position, derives a velocity in pixels per second
 * from event times, and asks the listener to scroll. On release a runnable on the main-thread
 * handler takes that velocity and reschedules itself while it still yields movement. A new touch
 * down cancels a pending fling through the shared handler and the stop flag.
 */
package de.syreren.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that forwards touch scrolling in both directions to a [MultiScrollListener],
 * followed by a decaying fling.
 */
class MultiScrollVertical : NestedScrollView {

    private val multiHandler = Handler(Looper.getMainLooper())

    /**
     * Pointer count seen on the previous move; it starts at 0, so the first move ever only
     * re-anchors the position.
     */
    private var pointerCount = 0
    private var scrolled = false
    private var mx = 0.0
    private var my = 0.0
    private var vx = 0.0
    private var vy = 0.0

    @Volatile
    private var stop = false
    private var lastMoved = 0L

    private var listener: MultiScrollListener? = null

    fun setListener(listener: MultiScrollListener) {
        this.listener = listener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun customOnTouch(event: MotionEvent): Boolean {
        listener?.let { scrollListener ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mx = event.rawX.toDouble()
                    my = event.rawY.toDouble()
                    vx = 0.0
                    vy = 0.0
                    lastMoved = event.eventTime
                    // Cancelling queued ticks and setting stop makes a finger on the screen halt a
                    // running fling at once.
                    multiHandler.removeCallbacksAndMessages(null)
                    stop = true
                    scrolled = false
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Starting the clock at release makes the first fling tick measure dt from the
                    // lift rather than from the last move.
                    lastMoved = SystemClock.uptimeMillis()

                    // Continue with a decaying fling only if the last move was consumed
                    if (scrolled) {
                        stop = false
                        multiHandler.postDelayed(object : Runnable {
                            override fun run() {
                                if (stop) return
                                vx *= ANIMATION_CURVE
                                vy *= ANIMATION_CURVE
                                val currentListener = listener ?: return
                                if (vx < 0 && currentListener.isMostLeft() || vx > 0 && currentListener.isMostRight()) vx =
                                    0.0
                                if (vy < 0 && currentListener.isMostTop() || vy > 0 && currentListener.isMostBottom()) vy =
                                    0.0
                                val now = SystemClock.uptimeMillis()
                                val dt = (now - lastMoved).toDouble()
                                // Velocity is in pixels per second and dt in milliseconds: vx 1000
                                // decays to 994, and with dt 2 gives 1.988, truncated to 1. The
                                // fling ends without rescheduling once both products truncate to
                                // 0, which for dt 2 means below 500 px/s.
                                val dx = (vx * dt / 1000).toInt()
                                val dy = (vy * dt / 1000).toInt()
                                if (dx == 0 && dy == 0) return
                                currentListener.onScrolled(dx, dy)
                                lastMoved = now
                                multiHandler.postDelayed(this, ANIMATION_INTERVAL.toLong())
                            }
                        }, ANIMATION_INTERVAL.toLong())
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val pCount = event.pointerCount
                    // A pointer joining or leaving shifts the raw position, so this move only
                    // re-anchors and sends no scroll, avoiding a jump.
                    if (pCount != pointerCount) {
                        pointerCount = pCount
                        mx = event.rawX.toDouble()
                        my = event.rawY.toDouble()
                        vx = 0.0
                        vy = 0.0
                        lastMoved = event.eventTime
                        scrolled = false
                        return true
                    }
                    var scrollX = false
                    var scrollY = false
                    // Displacement is previous minus current, so dragging left by 10 pixels gives
                    // dx 10, a request to scroll right.
                    val dx = (mx - event.rawX).toInt()
                    mx = event.rawX.toDouble()
                    val dy = (my - event.rawY).toInt()
                    my = event.rawY.toDouble()
                    val d = event.eventTime - lastMoved
                    // A zero time delta keeps the old velocity instead of dividing by zero; dx 10
                    // over 16 ms gives 625 px/s.
                    if (d > 0) {
                        vx = dx * 1000.0 / d
                        vy = dy * 1000.0 / d
                    }
                    lastMoved = event.eventTime
                    if (dx != 0) scrollX = (dx > 0 && !scrollListener.isMostRight()) ||
                            (dx < 0 && !scrollListener.isMostLeft())
                    if (dy != 0) scrollY = (dy > 0 && !scrollListener.isMostBottom()) ||
                            (dy < 0 && !scrollListener.isMostTop())
                    // While the listener can still move along either axis, parents are kept from
                    // intercepting the rest of the gesture.
                    if (scrollY || scrollX) requestDisallowInterceptTouchEvent(true)
                    scrolled = scrollListener.onScrolled(dx, dy)
                }
            }
            return true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener the event is reported unhandled; super.onTouchEvent is never called,
        // so the view's own touch scrolling is bypassed.
        return listener != null && customOnTouch(event)
    }

    companion object {
        private const val ANIMATION_INTERVAL = 2
        private const val ANIMATION_CURVE = 0.994
    }
}
