/*
 * Hosts one content view and, on demand, a border view and a clickable overlay view, both
 * stretched over the content through constraints. The setters store border, shadow, action and
 * feedback settings, then create or remove those layers. Corner radii feed a shape model and, when
 * the shape model with its shadow cannot render the corners alone, an alpha mask that dispatchDraw
 * uses to cut away everything outside the rounded rectangle. Size changes go to callbacks on the
 * activity's coroutine scope. Mask bitmaps are shared by every instance through a size-keyed cache
 * of soft references, and layout, measure and draw errors are logged or fall back instead of
 * propagating.
 */
package de.syreren.views.layer.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import carbon.widget.ConstraintLayout
import com.google.android.material.shape.ShapeAppearanceModel
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.views.layer.ContainerView
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class OverlayView : ConstraintLayout {

    companion object {
        // Recycled outline bitmaps, reused by size
        private val cache = linkedSetOf<SoftReference<Bitmap>>()

        /**
         * Takes the first cached bitmap of exactly the requested size out of the cache, so two
         * views never share a mask; entries whose bitmap was cleared are skipped but stay in the
         * set. Returning straight after remove means the iteration never continues past the
         * modification. A 200x100 request skips a 200x120 entry.
         */
        fun getBitmap(width: Int, height: Int): Bitmap {
            cache.forEach {
                val bmp = it.get()
                if (bmp != null && bmp.width == width && bmp.height == height) {
                    cache.remove(it)
                    return bmp
                }
            }
            // ALPHA_8 stores only coverage, one byte per pixel, so a 200x100 mask takes 20,000
            // bytes.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Keeps the lateinit content reference initialized until addView(View, Boolean) replaces
        // it with real content; this placeholder is never added as a child.
        view = View(context)
    }

    private var needsClipping = false
    var widthListener: (Int) -> Unit = {}
    /**
     * onSizeChanged calls this first, then widthListener, then every entry of
     * relativeSizeChangedListener.
     */
    var containerCallback: (Int, Int) -> Unit = { _, _ -> }
    var clickCallback: (() -> Unit)? = null
    /**
     * A linked map, so the suspend listeners run in insertion order, each one finishing before the
     * next starts inside the same coroutine.
     */
    var relativeSizeChangedListener: MutableMap<Int, suspend (Int, Int) -> Unit> = linkedMapOf()

    /**
     * Together with currentWidth, holds the last non-empty size that onSizeChanged handled; it
     * lets repeated sizes be ignored.
     */
    @Volatile
    var currentHeight = 0

    @Volatile
    var currentWidth = 0

    @Volatile
    var container: ContainerView? = null

    lateinit var view: View
    private var overlay: View? = null
    private var border: View? = null
    /**
     * Mask for the current size and radii, or null until dispatchDraw or onSizeChanged builds one;
     * it goes back to the shared cache when the radii or elevation change and on detach.
     */
    private var outlineBitmap: Bitmap? = null
    private var innerFeedbackEnabled = false
    private var innerHasActions = false
    private var innerBorderConfig: OverlayViewModel.BorderConfig? = null
    private var innerShadowElevation = 0f

    /**
     * Reads the view's own elevation, so setShadowElevation must set it first. With radii 8,8,8,8
     * and elevation 4 no clipping is needed; with radii 8,8,0,0 and elevation 4, or with any
     * positive radius at elevation 0, the mask is used.
     */
    private fun checkIfNeedsClipping() {
        val borderConfig = innerBorderConfig
        needsClipping = if (borderConfig != null && (
                    borderConfig.topLeftRadius > 0 ||
                            borderConfig.topRightRadius > 0 ||
                            borderConfig.bottomLeftRadius > 0 ||
                            borderConfig.bottomRightRadius > 0
                    )
        ) {
            // when there is only one radius with a shadow model, we don't need to clip
            elevation == 0f || borderConfig.topLeftRadius != borderConfig.topRightRadius ||
                    borderConfig.topLeftRadius != borderConfig.bottomLeftRadius ||
                    borderConfig.topLeftRadius != borderConfig.bottomRightRadius ||
                    borderConfig.topRightRadius != borderConfig.bottomLeftRadius ||
                    borderConfig.topRightRadius != borderConfig.bottomRightRadius ||
                    borderConfig.bottomLeftRadius != borderConfig.bottomRightRadius
        } else false

        // The mask goes back to the shared cache for other views of the same size. When clipping
        // is on, dispatchDraw builds a new one with the current radii.
        outlineBitmap?.let { cache.add(SoftReference(it)) }
        outlineBitmap = null
    }

    /**
     * Pins all four edges of the target to the content view, so a MATCH_CONSTRAINT child covers
     * the content exactly; the content needs an id, which addView(View, Boolean) guarantees.
     */
    private fun connectToView(constraints: ConstraintSet, target: View) {
        constraints.connect(target.id, ConstraintSet.START, view.id, ConstraintSet.START)
        constraints.connect(target.id, ConstraintSet.END, view.id, ConstraintSet.END)
        constraints.connect(target.id, ConstraintSet.TOP, view.id, ConstraintSet.TOP)
        constraints.connect(target.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM)
    }

    /**
     * Creates the overlay only once; it is added last, so it draws above the content and border
     * and receives touches first.
     */
    private fun getTheOverlayInner(): View {
        val existingOverlay = overlay
        if (existingOverlay != null) return existingOverlay

        val new = View(context).apply {
            id = View.generateViewId()
        }

        overlay = new
        addView(
            new,
            LayoutParams(
                LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT
            )
        )

        val constraints = ConstraintSet()
        // Cloning copies the constraints of every current child, which requires each child to have
        // an id, hence generateViewId above.
        constraints.clone(this)
        connectToView(constraints, new)
        constraints.applyTo(this)

        return new
    }

    /**
     * Only an Activity context gets a real border child; otherwise an error is logged and a
     * detached view is returned, so the caller can still set its background but nothing is shown.
     */
    private fun getTheBorder(): View {
        val existing = border
        if (existing != null) return existing

        val activityContext: Context = context
        if (activityContext is Activity) {
            if (border != null) return border!!

            val new = View(context).apply {
                id = View.generateViewId()
            }
            // The overlay is taken out and re-added after the border, so the border stays below
            // the overlay in drawing and touch order.
            val oldOverlay = overlay
            border = new
            if (oldOverlay != null) {
                removeView(oldOverlay)
            }
            addView(
                new,
                LayoutParams(
                    LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT
                )
            )
            // Reusing the overlay's layoutParams carries its earlier constraints back with it.
            if (oldOverlay != null) addView(oldOverlay, oldOverlay.layoutParams)

            val constraints = ConstraintSet()
            constraints.clone(this)
            connectToView(constraints, new)
            constraints.applyTo(this)

            return new
        }
        Logger.e("No activity for border")
        return View(context)
    }

    /**
     * Replaces every child with the given content, which then becomes the anchor for
     * connectToView. An id of -1 (View.NO_ID) is replaced with a generated one.
     */
    fun addView(view: View, centerVertical: Boolean) {
        this.view = view
        if (view.id == -1) {
            view.id = View.generateViewId()
        }
        removeAllViews()
        val constraints = ConstraintSet()
        // Width matches the parent and height wraps the content; pinning both top and bottom to
        // the parent centers it vertically.
        if (centerVertical) {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = 0
                leftMargin = rightMargin
            }
            addView(view, params)
            constraints.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraints.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            ).apply {
                rightMargin = 0
                leftMargin = rightMargin
                topMargin = leftMargin
                bottomMargin = topMargin
            }
            addView(view, params)
        }

        // Existing border and overlay are re-added after the content, border first, and re-pinned
        // to the new content's edges.
        border?.let {
            addView(it, it.layoutParams)
            connectToView(constraints, it)
        }
        overlay?.let {
            addView(it, it.layoutParams)
            connectToView(constraints, it)
        }
        constraints.applyTo(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skip unchanged or empty sizes
        if (w == currentWidth && h == currentHeight || w * h == 0) return
        currentWidth = w
        currentHeight = h
        val activity = context as? BaseActivity
        // The mask is built synchronously here; it is null when no clipping is needed.
        outlineBitmap = generateOutlineBitmap(w, h)
        // Callbacks only run when the context is a BaseActivity; otherwise the size change is
        // recorded but nobody is told.
        activity?.coroutineScope?.launch {
            containerCallback(w, h)
            widthListener(w)
            relativeSizeChangedListener.values.forEach { it.invoke(w, h) }
        }
    }

    /**
     * Clears the field immediately, so a later getTheOverlayInner builds a fresh overlay; the
     * child is only detached, on the main dispatcher, when the context is a NodeActivity.
     */
    @Synchronized
    fun removeOverlay() {
        val oldOverlay = overlay
        if (oldOverlay != null) {
            overlay = null
            val activityContext = context
            if (activityContext is NodeActivity) {
                activityContext.coroutineScope.launch(Dispatchers.Main) {
                    removeView(oldOverlay)
                }
            }
        }
    }

    /**
     * Works like removeOverlay, for the border child.
     */
    @Synchronized
    fun removeBorder() {
        val oldBorder = border
        if (oldBorder != null) {
            border = null
            val activityContext = context
            if (activityContext is NodeActivity) {
                activityContext.coroutineScope.launch(Dispatchers.Main) {
                    removeView(oldBorder)
                }
            }
        }
    }

    /**
     * Layout errors are logged instead of being thrown.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        try {
            super.onLayout(changed, left, top, right, bottom)
        } catch (e: Exception) {
            Logger.e(e, "Error during layout")
        }
    }

    /**
     * The offscreen layer at full alpha 0xFF collects the children's drawing so the DST_OUT mask
     * erases only their pixels outside the rounded rectangle, not whatever lies beneath this view;
     * restoreToCount then composites the layer back. A saveCount of -1 means no layer was saved
     * and nothing is restored.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Draw into an offscreen layer so the outline can be cut out afterwards
        var saveCount = -1
        if (needsClipping) {
            saveCount = canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), 0xFF)
        }
        try {
            super.dispatchDraw(canvas)
        } catch (e: StackOverflowError) {
            // Retry drawing shortly
            handler.postDelayed({ invalidate() }, 1)
        } catch (e: RuntimeException) {
            Logger.e(e, "Error in dispatch draw")
        }
        // The following drawing code should only be executed when we have
        // something to draw
        if (needsClipping && canvas.width * canvas.height > 0) {
            (outlineBitmap ?: generateOutlineBitmap(canvas.width, canvas.height))?.let { bitmap ->
                outlineBitmap = bitmap
                // DST_OUT keeps the destination only where the mask is transparent, that is inside
                // the rounded rectangle; anti-aliased mask edges fade the corners.
                val p = Paint(Paint.ANTI_ALIAS_FLAG)
                p.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                canvas.drawBitmap(bitmap, 0f, 0f, p)
            }
        }
        if (saveCount >= 0) canvas.restoreToCount(saveCount)
    }

    // Last successful measurement, reused when measuring fails
    private var ownMeasuredWidth = 0
    private var ownMeasuredHeight = 0
    /**
     * If measuring throws, the last successful size is reported, which is 0x0 when no measurement
     * has succeeded yet.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            ownMeasuredWidth = super.getMeasuredWidth()
            ownMeasuredHeight = super.getMeasuredHeight()
        } catch (_: Exception) {
            setMeasuredDimension(ownMeasuredWidth, ownMeasuredHeight)
        }
    }

    /**
     * A missing config counts as radius 0 for every corner, and each corner gets equal x and y
     * radii, so corners are circular arcs.
     */
    private fun generateOutlineBitmap(width: Int, height: Int): Bitmap? {
        if (!needsClipping) return null

        val rTopLeft = innerBorderConfig?.topLeftRadius ?: 0f
        val rTopRight = innerBorderConfig?.topRightRadius ?: 0f
        val rBottomRight = innerBorderConfig?.bottomRightRadius ?: 0f
        val rBottomLeft = innerBorderConfig?.bottomLeftRadius ?: 0f
        val r = Path()

        r.addRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(),
            floatArrayOf(
                // top left
                rTopLeft, rTopLeft,
                // top right
                rTopRight, rTopRight,
                // bottom right
                rBottomRight, rBottomRight,
                // bottom left
                rBottomLeft, rBottomLeft
            ),
            Path.Direction.CW
        )

        // A recycled bitmap may still hold an old mask, which the full-rectangle fill below
        // overwrites.
        val bitmap = getBitmap(width, height)
        val canvas = Canvas(bitmap)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // Fills every pixel opaque; the default paint is opaque black.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), p)
        // SRC_OUT keeps the source only where the destination is transparent, so drawing the path
        // clears its inside and leaves the corners opaque, the inverse of the shape.
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        canvas.drawPath(r, p)
        return bitmap
    }

    /**
     * The mask returns to the shared cache; after a re-attach dispatchDraw builds a new one on the
     * next draw.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        outlineBitmap?.let {
            cache.add(SoftReference(it))
            outlineBitmap = null
        }
    }

    /**
     * The config is stored first because checkIfNeedsClipping and generateOutlineBitmap read it. A
     * border appears only when the width rounds to at least one pixel: 0.4 rounds to 0 and removes
     * an existing border, while 0.5 rounds to 1.
     */
    fun setBorderConfig(borderConfig: OverlayViewModel.BorderConfig?) {
        innerBorderConfig = borderConfig
        if (borderConfig != null && borderConfig.borderWidth.roundToInt() > 0) {
            val border = getTheBorder()
            val drawable = GradientDrawable()
            drawable.setStroke(borderConfig.borderWidth.roundToInt(), borderConfig.borderColor)
            drawable.cornerRadii = floatArrayOf(
                // top left
                borderConfig.topLeftRadius, borderConfig.topLeftRadius,
                // top right
                borderConfig.topRightRadius, borderConfig.topRightRadius,
                // bottom right
                borderConfig.bottomRightRadius, borderConfig.bottomRightRadius,
                // bottom left
                borderConfig.bottomLeftRadius, borderConfig.bottomLeftRadius
            )
            border.background = drawable
        } else if (border != null) {
            val activityContext = context
            if (activityContext is NodeActivity) {
                removeBorder()
            }
        }
        if (borderConfig != null && (
                    borderConfig.topLeftRadius > 0.0f ||
                            borderConfig.topRightRadius > 0.0f ||
                            borderConfig.bottomRightRadius > 0.0f ||
                            borderConfig.bottomLeftRadius > 0.0f
                    )
        ) {
            // When every radius is zero, an empty default shape model is set instead.
            setShapeModel(
                ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(borderConfig.topLeftRadius)
                    .setTopRightCornerSize(borderConfig.topRightRadius)
                    .setBottomRightCornerSize(borderConfig.bottomRightRadius)
                    .setBottomLeftCornerSize(borderConfig.bottomLeftRadius)
                    .build()
            )
        } else {
            setShapeModel(ShapeAppearanceModel.builder().build())
        }
        invalidateOutline()
        // Also drops the old mask, so the next draw rebuilds it with the new radii.
        checkIfNeedsClipping()
    }

    /**
     * A null elevation becomes 0, and at 0 any rounded corner is clipped through the mask.
     */
    fun setShadowElevation(shadowElevation: Float?) {
        innerShadowElevation = shadowElevation ?: 0.0f
        this.elevation = shadowElevation ?: 0.0f
        checkIfNeedsClipping()
    }

    /**
     * True creates the overlay or reuses it, replacing its click listener; false or null removes
     * it, but only under a NodeActivity.
     */
    fun setHasActions(hasActions: Boolean?) {
        innerHasActions = hasActions ?: false
        if (hasActions == true) {
            val overlay = getTheOverlayInner()
            overlay.setOnClickListener {
                // The feedback flag is read at tap time, so later setFeedbackEnabled calls take
                // effect without rebuilding the listener.
                if (innerFeedbackEnabled) {
                    try {
                        overlay.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    } catch (error: Exception) {
                        Logger.e(error, "Error performing haptic feedback")
                    }
                }
                if (!actionRunning) clickCallback?.invoke()
            }

            // Applies the current feedback setting to a newly created overlay, since
            // setFeedbackEnabled can run before the overlay exists.
            if (innerFeedbackEnabled) {
                overlay.setBackgroundResource(R.drawable.touch_bg)
                overlay.isHapticFeedbackEnabled = true
            } else {
                overlay.setBackgroundResource(android.R.color.transparent)
                overlay.isHapticFeedbackEnabled = false
            }
        } else if (overlay != null) {
            val activityContext = context
            if (activityContext is NodeActivity) {
                removeOverlay()
            }
        }
    }

    /**
     * Changes only an existing overlay right away; the stored flag is applied when setHasActions
     * creates one later.
     */
    fun setFeedbackEnabled(feedbackEnabled: Boolean?) {
        innerFeedbackEnabled = feedbackEnabled ?: false
        if (feedbackEnabled == true) {
            overlay?.setBackgroundResource(R.drawable.touch_bg)
            overlay?.isHapticFeedbackEnabled = true
        } else {
            overlay?.setBackgroundResource(android.R.color.transparent)
            overlay?.isHapticFeedbackEnabled = false
        }
    }

    var isLoaded = false

    /** Set while the actions of a tap run; a tap meanwhile is not passed on. */
    private var actionRunning = false

    /**
     * Calls must pair with endAction; in between, taps on the overlay still give haptic feedback
     * but skip clickCallback.
     */
    fun startAction() {
        actionRunning = true
    }

    fun endAction() {
        actionRunning = false
    }
}
