/*
 * Records touch positions as fractions of the view's last drawn size and draws each stored point,
 * either as a loaded bitmap centred on it or as a filled circle. Construction starts an async job
 * that runs the base init, this class's init, afterInit and checkData in that order. Each
 * touch-down adds or rotates a point, then launches writeValues, which stores the point as form
 * data only when count is 1. The bitmap is loaded on init while active or on resume, and dropped
 * on pause.
 */
package de.syreren.views.layer.form

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View

import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.TouchLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TouchLayerView(
    context: LayerContext,
    layer: TouchLayer,
) : FormLayerView(context, layer) {
    private var internalInitJob: Deferred<Unit>? = null

    override val initJob: Deferred<Unit>? get() = internalInitJob

    private var keyX: String? = null
    private var keyY: String? = null
    private var count = 0
    private var radius = 0.0
    private var image: String? = null
    private var imageBitmap: Bitmap? = null
    private var imageBitmapHalfWidth = 0f
    private var imageBitmapHalfHeight = 0f
    private var colorValue = 0
    private val paint = Paint()

    /**
     * onDraw and writeValues iterate this list while the touch listener changes it; the
     * copy-on-write list gives each iteration a stable snapshot.
     */
    internal val points = CopyOnWriteArrayList<Coords>()

    /**
     * Both fields are fractions of the view size, so 0.5 means the middle regardless of the
     * current pixel size.
     */
    class Coords {
        var x = 0f
        var y = 0f
    }

    init {
        internalInitJob = (activity.get() as NodeActivity?)?.coroutineScope?.async {
            super.init(layer)
            init(layer)
            afterInit(layer)
            checkData(context)
        }
    }

    override val innerView: View get() {
        val mView = object: View(activity.get()) {
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                // The drawn size is kept so touches can be normalised; it stays 0 until the first
                // draw.
                this@TouchLayerView.height = canvas.height
                this@TouchLayerView.width = canvas.width
                val imageBitmap2 = imageBitmap
                if (image != null && imageBitmap2 != null) {
                    for (point in points)
                        // Subtracting the half sizes centres the bitmap: with width 200, x 0.25
                        // and a 40 px wide bitmap, the left edge is 50 - 20 = 30.
                        canvas.drawBitmap(imageBitmap2, point.x * width - imageBitmapHalfWidth, point.y * height - imageBitmapHalfHeight, paint)
                } else {
                    paint.color = colorValue
                    for (point in points)
                        canvas.drawCircle(point.x * width, point.y * height, radius.toFloat(), paint)
                }
            }

            override fun performClick(): Boolean {
                return super.performClick()
            }
        }

        mView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Points are stored relative to the last drawn size, so skip until the view has been drawn
                    if (height > 0 && width > 0) {
                        val coords = Coords()
                        coords.x = event.x / width
                        coords.y = event.y / height
                        // When the list is full it drops the oldest point and appends the new one,
                        // so with count 3 and 3 points the size stays 3. With count 0 nothing is
                        // ever stored, and a negative count appends without limit.
                        if (count >= 0 && points.size >= count) {
                            if (points.size > 0) {
                                points.removeAt(0)
                                points.add(coords)
                            }
                        } else {
                            points.add(coords)
                        }

                        (activity.get() as NodeActivity?)?.coroutineScope?.launch {
                            writeValues()
                        }
                    }
                    // Returning true for the down event keeps the rest of the gesture on this
                    // view; every other action returns false.
                    view.performClick()
                    return true
                } else {
                    return false
                }
            }
        })

        return mView
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // The layer is read before super.update, and init reruns only when a different TouchLayer
        // arrives.
        val currentLayer = this.layer
        super.update(context, layer)

        if (layer == currentLayer)
            return

        if (layer is TouchLayer)
            init(layer)
    }

    internal var width = 0
    internal var height = 0

    internal suspend fun writeValues() {
        // Only a single-point layer writes data: an empty list gives an empty string, otherwise
        // "x,y" such as "0.5,0.25", plus x and y under keyX and keyY when they are set.
        if (this.count != 1)
            return

        if (points.size <= 0) {
            putData("")
        } else {
            val point = points[0]
            putData(point.x.toString() + "," + point.y)

            if (keyX != null) {
                (getFormData() as JSON).put(point.x, keyX!!)
            }

            if (keyY != null) {
                (getFormData() as JSON).put(point.y, keyY!!)
            }
        }
    }

    private fun init(layer: TouchLayer) {
        // Clearing the bitmap first stops the previous image from being drawn. Missing values fall
        // back to count 0, radius 0.0 and black.
        imageBitmap = null
        count = layer.count ?: 0
        image = layer.image
        radius = layer.radius ?: 0.0
        colorValue = SystemHelper.parseColor(layer.color, "#000000")

        keyX = layer.keyX
        keyY = layer.keyY

        // While inactive, loading is left to onResume.
        if (isActive)
            getBitmap()
    }

    override suspend fun onResume() {
        super.onResume()
        getBitmap()
    }

    override suspend fun onPause() {
        super.onPause()
        // Dropping the reference makes onDraw fall back to circles until getBitmap reloads the
        // image.
        if (image != null && imageBitmap != null) {
            imageBitmap = null
        }
    }

    /**
     * Loads asynchronously and does nothing when there is no image, activity or system helper.
     * Only a BitmapDrawable is used, and its half sizes are cached for onDraw.
     */
    private fun getBitmap() {
        image?.let { image ->
            (activity.get() as NodeActivity?)?.let { activity ->
                activity.systemHelper?.let { systemHelper ->
                    activity.coroutineScope?.launch {
                        val drawable = ImageHelper.loadImage(image,
                            activity, systemHelper, null, null, true)
                        if (drawable is BitmapDrawable) {
                            imageBitmap = drawable.bitmap
                            imageBitmapHalfWidth = (imageBitmap?.width ?: 0) / 2f
                            imageBitmapHalfHeight = (imageBitmap?.height ?: 0) / 2f
                        }
                    }
                }
            }
        }
    }
}
