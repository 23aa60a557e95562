// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), which Maven
// Central does not serve. The view shows the image with the crop window over it; dragging moves the
// window (its size is set by the options: the largest window of the aspect ratio inside the padding).
// The request size options say how the cropped image is resized to the requested size.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.roundToInt

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    enum class RequestSizeOptions {
        /** Scaled down, keeping its aspect ratio, until it fits inside the requested size. */
        RESIZE_INSIDE,

        /** Scaled to exactly the requested size. */
        RESIZE_EXACT
    }

    private var bitmap: Bitmap? = null
    private val cropRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastX = 0f
    private var lastY = 0f

    internal var aspectRatio: Pair<Int, Int>? = null
    internal var paddingRatio = 0.1f
    internal var minWidth = 0
    internal var minHeight = 0

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    internal fun setImage(image: Bitmap) {
        bitmap = image
        setImageBitmap(image)
        resetCropRect()
    }

    private fun resetCropRect() {
        val image = bitmap ?: return
        val w = image.width.toFloat()
        val h = image.height.toFloat()
        var cw = w * (1 - 2 * paddingRatio)
        var ch = h * (1 - 2 * paddingRatio)
        aspectRatio?.let { (ax, ay) ->
            if (ax > 0 && ay > 0) {
                if (cw / ch > ax.toFloat() / ay) cw = ch * ax / ay else ch = cw * ay / ax
            }
        }
        cw = cw.coerceAtLeast(minWidth.toFloat()).coerceAtMost(w)
        ch = ch.coerceAtLeast(minHeight.toFloat()).coerceAtMost(h)
        cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2)
        invalidate()
    }

    /** The part of the image under the crop window. */
    internal fun croppedImage(): Bitmap? {
        val image = bitmap ?: return null
        val left = cropRect.left.roundToInt().coerceIn(0, image.width - 1)
        val top = cropRect.top.roundToInt().coerceIn(0, image.height - 1)
        val width = cropRect.width().roundToInt().coerceIn(1, image.width - left)
        val height = cropRect.height().roundToInt().coerceIn(1, image.height - top)
        return Bitmap.createBitmap(image, left, top, width, height)
    }

    private fun imageToView(): Matrix = Matrix(imageMatrix).apply {
        postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap == null) return
        val window = RectF(cropRect).also { imageToView().mapRect(it) }
        paint.style = Paint.Style.FILL
        paint.color = 0x99000000.toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), window.top, paint)
        canvas.drawRect(0f, window.bottom, width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(0f, window.top, window.left, window.bottom, paint)
        canvas.drawRect(window.right, window.top, width.toFloat(), window.bottom, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = resources.displayMetrics.density * 2
        paint.color = Color.WHITE
        canvas.drawRect(window, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val image = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val scale = FloatArray(9).also { imageToView().getValues(it) }[Matrix.MSCALE_X]
                if (scale > 0f) {
                    val dx = ((event.x - lastX) / scale)
                        .coerceIn(-cropRect.left, image.width - cropRect.right)
                    val dy = ((event.y - lastY) / scale)
                        .coerceIn(-cropRect.top, image.height - cropRect.bottom)
                    cropRect.offset(dx, dy)
                    invalidate()
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
