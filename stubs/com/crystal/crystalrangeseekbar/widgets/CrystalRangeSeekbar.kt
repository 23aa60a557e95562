// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which Maven Central does not
// serve. A two-thumb bar drawn on a plain View: min, max, steps and both start values take effect
// on apply(); dragging the thumb nearest to the touch moves it (the left one never passes the right
// one), and every change of either value, by hand or by apply(), is told to the listener.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * XML attributes are not read in this stub: it passes attrs only to View, unlike the library,
 * which reads its own attributes such as bar colours and min and max values, so here every setting
 * must come through the setters.
 */
class CrystalRangeSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scale = SeekbarScale()
    private var minStartValue = 0f
    private var maxStartValue = 100f
    private var leftStep = 0
    private var rightStep = 0
    private var listener: OnRangeSeekbarChangeListener? = null

    private var barColor = Color.LTGRAY
    private var barHighlightColor = Color.DKGRAY
    private var leftThumbColor = Color.DKGRAY
    private var rightThumbColor = Color.DKGRAY
    private var leftThumbHighlightColor = Color.BLACK
    private var rightThumbHighlightColor = Color.BLACK

    /** 0 none, 1 the left thumb, 2 the right thumb. */
    private var pressedThumb = 0

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10f * density
    private val barHeight = 4f * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDataType(dataType: Int) {
        scale.dataType = dataType
    }

    /**
     * These setters return nothing in this stub, unlike the library, whose setters return the bar
     * so that calls can be chained before apply().
     */
    fun setMinValue(value: Float) {
        scale.min = value
    }

    fun setMaxValue(value: Float) {
        scale.max = value
    }

    fun setSteps(value: Float) {
        scale.steps = value
    }

    fun setMinStartValue(value: Float) {
        minStartValue = value
    }

    fun setMaxStartValue(value: Float) {
        maxStartValue = value
    }

    fun setOnRangeSeekbarChangeListener(listener: OnRangeSeekbarChangeListener?) {
        this.listener = listener
    }

    /** Lays the scale out on the bar and moves both thumbs to their start values. */
    fun apply() {
        leftStep = scale.stepOf(minStartValue)
        rightStep = maxOf(leftStep, scale.stepOf(maxStartValue))
        notifyChanged()
        invalidate()
    }

    fun setBarColor(color: Int) {
        barColor = color
        invalidate()
    }

    fun setBarHighlightColor(color: Int) {
        barHighlightColor = color
        invalidate()
    }

    fun setLeftThumbColor(color: Int) {
        leftThumbColor = color
        invalidate()
    }

    fun setRightThumbColor(color: Int) {
        rightThumbColor = color
        invalidate()
    }

    fun setLeftThumbHighlightColor(color: Int) {
        leftThumbHighlightColor = color
        invalidate()
    }

    fun setRightThumbHighlightColor(color: Int) {
        rightThumbHighlightColor = color
        invalidate()
    }

    private fun notifyChanged() {
        listener?.valueChanged(scale.report(scale.valueAt(leftStep)), scale.report(scale.valueAt(rightStep)))
    }

    private val trackStart: Float get() = paddingLeft + thumbRadius
    private val trackEnd: Float get() = width - paddingRight - thumbRadius

    private fun xOf(step: Int): Float {
        val count = scale.stepCount
        return if (count == 0) trackStart else trackStart + (trackEnd - trackStart) * step / count
    }

    private fun stepAt(x: Float): Int {
        val length = trackEnd - trackStart
        if (length <= 0f) return 0
        val fraction = ((x - trackStart) / length).coerceIn(0f, 1f)
        return (fraction * scale.stepCount).roundToInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (2 * thumbRadius).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val left = xOf(leftStep)
        val right = xOf(rightStep)
        paint.color = barColor
        canvas.drawRect(trackStart, cy - barHeight / 2, trackEnd, cy + barHeight / 2, paint)
        paint.color = barHighlightColor
        canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, paint)
        paint.color = if (pressedThumb == 1) leftThumbHighlightColor else leftThumbColor
        canvas.drawCircle(left, cy, thumbRadius, paint)
        paint.color = if (pressedThumb == 2) rightThumbHighlightColor else rightThumbColor
        canvas.drawCircle(right, cy, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val dLeft = abs(event.x - xOf(leftStep))
                val dRight = abs(event.x - xOf(rightStep))
                // Thumbs on one spot: move the one on the side the finger went to.
                pressedThumb = when {
                    dLeft < dRight -> 1
                    dRight < dLeft -> 2
                    event.x < xOf(leftStep) -> 1
                    else -> 2
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveThumb(event.x)
                pressedThumb = 0
                invalidate()
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
            else -> return false
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveThumb(x: Float) {
        val step = stepAt(x)
        val changed = when (pressedThumb) {
            1 -> step.coerceAtMost(rightStep).let { s -> (s != leftStep).also { leftStep = s } }
            2 -> step.coerceAtLeast(leftStep).let { s -> (s != rightStep).also { rightStep = s } }
            else -> false
        }
        if (changed) {
            notifyChanged()
        }
        invalidate()
    }
}
