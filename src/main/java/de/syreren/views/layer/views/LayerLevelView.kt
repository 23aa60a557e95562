/*
 * Draws a spirit-level style indicator: an optional filled background, optional crosshair axes,
 * and a bubble pushed away from the center by the acceleration values. Every input is a public
 * mutable property. Each color part is drawn only when its String property is non-null, but it is
 * painted with the matching Int value, so both must be set together. Setting properties does not
 * redraw the view; setViewIteration requests the redraw.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class LayerLevelView : View {
	private val paint = Paint()
	var xEnabled = true
	var yEnabled = true
	var accelerationX = 0f
	var accelerationY = 0f
	var backgroundColor: String? = null
	var backgroundColorValue = 0
	var axisColor: String? = null
	var axisColorValue = 0
	var bubbleColor: String? = null
	var bubbleColorValue = 0
	var bubbleImage: String? = null
	var bubbleBitmap: Bitmap? = null
	var bubbleBitmapHalfWidth = 0f
	var bubbleBitmapHalfHeight = 0f


	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

	override fun onDraw(canvas: Canvas)
	{
		super.onDraw(canvas)

		val height = this.height
		val width = this.width

		backgroundColor?.let {
			paint.color = backgroundColorValue
			canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
		}

		axisColor?.let {
			paint.color = axisColorValue
			// Each axis is a 4-pixel-wide bar centered on the view's midline.
			canvas.drawRect(width / 2f - 2, 0f, width / 2f + 2, height.toFloat(), paint)
			canvas.drawRect(0f, height / 2f - 2, width.toFloat(), height / 2f + 2, paint)
		}

		// Bubble moves from the center by 20% of the half size per unit of acceleration, clamped to the view bounds
		var px: Float = if (xEnabled) (width / 2f) * (1f + 0.2f * accelerationX) else width / 2f
		// Y is subtracted so a positive accelerationY moves the bubble up; e.g. height 200 and
		// accelerationY 2 give py = 100 * 0.6 = 60. At ±5 the bubble reaches an edge, and larger
		// values are clamped below.
		var py: Float = if (yEnabled) (height / 2f) * (1f - 0.2f * accelerationY) else height / 2f

		if (px < 0) {
			px = 0f
		} else if (px > width) {
			px = width.toFloat()
		}

		if (py < 0) {
			py = 0f
		} else if (py > height) {
			py = height.toFloat()
		}

		val bitmap = bubbleBitmap
		// A bitmap takes precedence over the colored circle, and it is shifted by its half sizes
		// so it is centered on the bubble point.
		if (bubbleColor != null && bitmap == null) {
			paint.color = bubbleColorValue
			canvas.drawCircle(px, py, 20f, paint)
		} else if (bitmap != null) {
			canvas.drawBitmap(bitmap, px - bubbleBitmapHalfWidth, py - bubbleBitmapHalfHeight, paint)
		}
	}

	/**
	 * The value is ignored; any call only schedules a redraw.
	 */
	fun setViewIteration(value : Int?) {
		invalidate()
	}
}
