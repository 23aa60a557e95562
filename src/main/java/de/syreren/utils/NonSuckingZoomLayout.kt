/*
 * A ZoomLayout that marks its children clickable and keeps its first child, a LayerContainerView,
 * sized to itself. It applies a pending initial scale once the engine knows both sizes, and can
 * add a double tap that toggles between the minimum scale and a double-tap scale. Touch handling
 * catches exceptions from the base class and never intercepts child events. It asks the parent to
 * stop intercepting once the content pans, is zoomed in or is touched by several fingers.
 * setMinScale and setDoubleTapScale both decide again whether the double-tap listener is
 * installed.
 */
package de.syreren.utils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.orhanobut.logger.Logger
import com.otaliastudios.zoom.ZoomLayout
import de.syreren.BaseActivity
import de.syreren.views.layer.views.LayerContainerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NonSuckingZoomLayout : ZoomLayout {
    class ScrollingState {
        var scrolling = false
    }
    /**
     * Records whether this view's OnTouchListener is the double-tap detector, so that it is added
     * only once and removed only if it was added.
     */
    private var hasDoubleTapListener = false
    private var scrollingState: ScrollingState? = null
    /**
     * Both values start at 1.0, so double tap stays off until setDoubleTapScale gives a value
     * above the minimum scale.
     */
    private var innerDoubleTapScale: Double = 1.0
    private var innerMinScale: Double = 1.0

    constructor(context: Context) : super(context) {
        setHasClickableChildren(true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHasClickableChildren(true)
    }

    constructor(context: Context, attrs: AttributeSet?, res: Int) : super(
        context,
        attrs,
        res
    ) {
        setHasClickableChildren(true)
    }

    /**
     * When the child's layout params differ from the new size, the update is posted through the
     * activity's coroutine scope on the main dispatcher after a 1 ms delay, so it runs after the
     * current size change and not inside it. Nothing happens if the context is not a BaseActivity
     * or the first child is not a LayerContainerView.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        (getChildAt(0) as? LayerContainerView)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams.width != w || layoutParams.height != h) {
                val currentActivity = context as? BaseActivity
                currentActivity?.coroutineScope?.launch {
                    delay(1)
                    withContext(Dispatchers.Main) {
                        layoutParams.width = w
                        layoutParams.height = h
                        it.layoutParams = layoutParams
                        // SET THE VALUES TO THE VIEW.
                    }
                }
            }
        }
    }

    /** The scale shown at start (ContainerLayer.initialScale), set once the engine knows both sizes. */
    var initialScale: Double? = null

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Runs on every global layout but applies the scale once: it waits until both container
        // and content widths are nonzero, then clears the field before zooming without animation.
        initialScale?.takeIf { engine.containerWidth > 0 && engine.contentWidth > 0 }?.let {
            initialScale = null
            realZoomTo(it.toFloat(), false)
        }
    }

    fun setMinScale(minZoom: Double) {
        innerMinScale = minZoom
        // The new minimum also decides whether double tap stays enabled.
        this.engine.setMinZoom(minZoom.toFloat(), 1)
        updateDoubleTapListener()
    }

    fun setMaxScale(maxZoom: Double) {
        this.engine.setMaxZoom(maxZoom.toFloat(), 1)
    }

    fun setDoubleTapScale(doubleTapScale: Double) {
        innerDoubleTapScale = doubleTapScale
        updateDoubleTapListener()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If base measuring throws, the view takes the sizes from the parent's specs; for example,
        // AT_MOST 1080 gives 1080.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (ex: RuntimeException) {
            // Fall back to the sizes given by the parent.
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec)
            )
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The pan is captured before the base class handles the event, so a later difference shows
        // that this gesture moved the content.
        val panX = this.engine.panX
        val panY = this.engine.panY
        var result = false
        try {
            result = super.onTouchEvent(ev)
        } catch (ex: Exception) {
            Logger.e(ex, "Error in on touch event")
        }

        scrollingState?.apply {
            scrolling = result
        }
        // We need to scroll when the view got bigger or if we move a direction.
        if (panX != this.engine.panX || panY != this.engine.panY || this.engine.zoom > 1
            || ev.pointerCount > 1.1
        ) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            val intercepted = super.onInterceptTouchEvent(ev)
            scrollingState?.apply {
                scrolling = intercepted
            }
        } catch (ex: Exception) {
            Logger.e(ex, "Error in on intercept touch")
        }

        // Always returns false, so children keep receiving events; the base class still sees each
        // event, and its result goes only to scrollingState.
        return false
    }

    private fun updateDoubleTapListener() {
        // Enabled only for a positive double-tap scale above the minimum. With a minimum of 1.0, a
        // scale of 2.5 installs the listener, while 1.0 removes it.
        if (this.innerDoubleTapScale > 0 && this.innerDoubleTapScale > this.innerMinScale) {
            if (!hasDoubleTapListener) {
                val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        // At any zoom above the minimum, a double tap returns to the minimum;
                        // otherwise it zooms in around the tapped point.
                        if (this@NonSuckingZoomLayout.engine.zoom > this@NonSuckingZoomLayout.innerMinScale) {
                            this@NonSuckingZoomLayout.engine.zoomTo(
                                this@NonSuckingZoomLayout.innerMinScale.toFloat(),
                                true
                            )
                        } else {
                            e?.let {
                                val currentZoomPanX = this@NonSuckingZoomLayout.engine.panX
                                val currentZoomPanY = this@NonSuckingZoomLayout.engine.panY
                                // Touched point in content coordinates
                                val touchXPosition = e.x / this@NonSuckingZoomLayout.engine.realZoom + currentZoomPanX
                                val touchYPosition = e.y / this@NonSuckingZoomLayout.engine.realZoom + currentZoomPanY
                                // Pan that centers the touched point at the double tap zoom
                                val offsetX =
                                    if (touchXPosition > 0) -touchXPosition + this@NonSuckingZoomLayout.width / (2f * this@NonSuckingZoomLayout.innerDoubleTapScale.toFloat()) else 0f
                                val offsetY =
                                    if (touchYPosition > 0) -touchYPosition + this@NonSuckingZoomLayout.height / (2f * this@NonSuckingZoomLayout.innerDoubleTapScale.toFloat()) else 0f
                                this@NonSuckingZoomLayout.engine.moveTo(
                                    this@NonSuckingZoomLayout.innerDoubleTapScale.toFloat(),
                                    offsetX,
                                    offsetY,
                                    true
                                )
                            } ?: let {
                                this@NonSuckingZoomLayout.engine.zoomTo(
                                    this@NonSuckingZoomLayout.innerDoubleTapScale.toFloat(),
                                    true
                                )
                            }
                        }
                        return true
                    }
                }
                val gesture = GestureDetector(context, simpleOnGestureListener)
                // Replaces any touch listener set from outside; per Android, events this listener
                // reports as handled never reach onTouchEvent.
                setOnTouchListener { _, event ->
                    gesture.onTouchEvent(event)
                }
                hasDoubleTapListener = true
            }
        } else if (hasDoubleTapListener) {
            // Clearing the listener also removes any listener that was set from outside.
            setOnTouchListener(null)
            hasDoubleTapListener = false
        }
    }
}
