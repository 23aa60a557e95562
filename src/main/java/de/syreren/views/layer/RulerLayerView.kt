/*
 * Draws an on-screen ruler whose tick spacing comes from the display's physical DPI, in
 * millimetres or sixteenths of an inch, and lets the user calibrate its scale by tapping minus and
 * plus markers drawn on it. init copies the RulerLayer settings into private fields, which the
 * view's onDraw reads on every frame; factor (customFactor times displayFactor) is the pixel
 * distance between neighbouring ticks. The calibration value lives in the shared preference
 * "displayCustomFactor": plus and minus write it and fire an event under that name, and while
 * resumed this view listens for that event and re-reads the preference. The touch listener undoes
 * the same rotation that onDraw applies to the canvas, so the tap zones line up with the drawn
 * markers.
 */
package de.syreren.views.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import de.syreren.NodeActivity
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.RulerLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import java.util.Locale

class RulerLayerView(context: LayerContext, layer: RulerLayer) : LayerView(context, layer) {
    private val paint = Paint()
    private var fontSize = 0.0
    private var colorValue = 0
    private var inch = false
    private var typeface: Typeface? = null
    /**
     * Pixels per tick taken from DPI alone, for example 400 dpi gives about 15.75 px per
     * millimetre, or 25 px per sixteenth of an inch.
     */
    private var displayFactor = 10f
    /**
     * User calibration multiplier, 1 by default and stepped by 0.01 through the markers.
     */
    private var customFactor = 1f
    private var factor = 1f
    /**
     * Quarter turns from 0 to 3; other values draw unrotated and make taps miss both markers.
     */
    private var rotation = 0
    /**
     * Latest view built by innerView, kept so calibration changes can redraw it.
     */
    private var rulerView: View? = null

    /**
     * Runs after the field defaults above are set, so init overwrites them; eventCallback is
     * declared below and is not yet assigned here, and init does not use it.
     */
    init {
        init(layer)
    }

    /**
     * Registered under "displayCustomFactor" while resumed, so a fired change re-reads the stored
     * calibration.
     */
    private val eventCallback = object : Runnable {
        override fun run() {
            updateFactor()
        }
    }

    /**
     * The getter builds a new View on every access and points rulerView at the newest one.
     */
    override val innerView: View?
        get() = object : View(activity!!.get() as Context) {
            @SuppressLint("DrawAllocation")
            override fun onDraw(c: Canvas) {
                super.onDraw(c)
                // rotation here is the layer's setting, not the view's own rotation
                val rotation = this@RulerLayerView.rotation.toFloat()
                if (rotation != 0f) {
                    val width = c.width
                    val height = c.height
                    val middle =
                        (if (width < height) width else height) / 2f
                    val middle2 =
                        (if (width > height) width else height) / 2f
                    // Rotating about half the shorter side turns the content a quarter, so the
                    // ruler's length runs along the canvas's other axis; width and height are
                    // swapped below to match.
                    if (rotation == 1f) {
                        c.rotate(
                            90f,
                            middle,
                            middle
                        )
                    } else if (rotation == 2f) {
                        c.rotate(
                            180f,
                            middle2,
                            middle2
                        )
                    } else if (rotation == 3f) {
                        c.rotate(
                            -90f,
                            middle2,
                            middle2
                        )
                    }
                }
                // For quarter turns the logical height and width are the canvas's width and height
                // swapped.
                val height = if (rotation == 1f || rotation == 3f) c.width else c.height
                val width = if (rotation == 1f || rotation == 3f) c.height else c.width
                paint.textSize = fontSize.toFloat()
                // Label baseline half a font size below the centre, so the digits sit roughly
                // centred.
                val middle = (height + fontSize.toFloat()) / 2f
                // Longest tick length, leaving a band of fontSize above and below the centre for
                // labels; with height 300 and fontSize 40 this gives 110, and 88, 66, 44 and 22
                // for the shorter ticks.
                val height2 = (height / 2.0 - fontSize).toFloat()
                val height80 = height2 * 0.8f
                val height60 = height2 * 0.6f
                val height40 = height2 * 0.4f
                val height20 = height2 * 0.2f
                // Start y of the matching tick drawn up from the bottom edge; for the numbers
                // above this is 300 - 110 = 190.
                val height2a = (height - height2).toFloat()
                val height80a = (height - height80).toFloat()
                val height60a = (height - height60).toFloat()
                val height40a = (height - height40).toFloat()
                val height20a = (height - height20).toFloat()
                paint.color = colorValue
                if (typeface != null) {
                    paint.typeface = typeface
                }
                // Each step i is one tick, and drawing stops once its position passes the ruler
                // width.
                var i = 0
                while (i * factor < width) {
                    val pos = i * factor
                    // Inch ticks are sixteenths: odd i gets the shortest tick, a multiple of 16
                    // gets a full tick with the inch number, 8 gets 80%, 4 gets 60% and other even
                    // values get 40%; for example i = 24 falls on the 8 branch.
                    if (inch) {
                        if (i % 2 != 0) {
                            // Every tick is 2 px wide around pos and is mirrored from the top and
                            // bottom edges.
                            c.drawRect(
                                pos - 1f,
                                0f,
                                pos + 1f,
                                height20,
                                paint
                            )
                            c.drawRect(
                                pos - 1f,
                                height20a,
                                pos + 1f,
                                height.toFloat(),
                                paint
                            )
                        } else {
                            if (i % 16 == 0) {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height2,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height2a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                                // Labels start at the tick position, using the paint's current
                                // alignment.
                                c.drawText(
                                    String.format(Locale.getDefault(), "%d", i / 16),
                                    pos,
                                    middle,
                                    paint
                                )
                            } else if (i % 8 == 0) {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height80,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height80a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                            } else if (i % 4 == 0) {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height60,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height60a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                            } else {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height40,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height40a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                            }
                        }
                    } else {
                        // Metric ticks are millimetres: a multiple of 10 gets a full tick labelled
                        // in centimetres, another multiple of 5 gets 60%, and the rest get 20%;
                        // for example i = 35 gets 60%.
                        if (i % 5 != 0) {
                            c.drawRect(
                                pos - 1f,
                                0f,
                                pos + 1f,
                                height20,
                                paint
                            )
                            c.drawRect(
                                pos - 1f,
                                height20a,
                                pos + 1f,
                                height.toFloat(),
                                paint
                            )
                        } else {
                            if (i % 10 == 0) {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height2,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height2a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                                c.drawText(
                                    String.format(Locale.getDefault(), "%d", i / 10),
                                    pos,
                                    middle,
                                    paint
                                )
                            } else {
                                c.drawRect(
                                    pos - 1f,
                                    0f,
                                    pos + 1f,
                                    height60,
                                    paint
                                )
                                c.drawRect(
                                    pos - 1f,
                                    height60a,
                                    pos + 1f,
                                    height.toFloat(),
                                    paint
                                )
                            }
                        }
                    }
                    i++
                }
                // Minus marker, a bar from x 40 to 80 that matches the tap zone in the touch
                // listener.
                val center = height / 2f
                c.drawRect(
                    40f,
                    center - 2f,
                    80f,
                    center + 2f,
                    paint
                )
                // The calibration readout is drawn at half the font size, centred horizontally and
                // just inside the inner end of the top ticks.
                paint.textSize = fontSize.toFloat() / 2f
                c.drawText(
                    String.format(
                        Locale.getDefault(),
                        "%.2f",
                        customFactor
                    ), width / 2f, height2 + fontSize.toFloat() / 2f, paint
                )
                // Plus marker, a horizontal bar from width-80 to width-40 crossed by a vertical
                // bar around width-60.
                c.drawRect(
                    (width - 80).toFloat(),
                    center - 2f,
                    (width - 40).toFloat(),
                    center + 2f,
                    paint
                )
                c.drawRect(
                    (width - 62).toFloat(),
                    center - 20f,
                    (width - 58).toFloat(),
                    center + 20f,
                    paint
                )
            }
        }.also {
            rulerView = it
            // Only ACTION_DOWN is handled, so one tap changes the calibration once.
            it.setOnTouchListener { touchView, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val viewHeight =
                        if (rotation == 1 || rotation == 3) touchView.width else touchView.height
                    val viewWidth =
                        if (rotation == 1 || rotation == 3) touchView.height else touchView.width
                    val x: Float
                    val y: Float
                    // Maps the touch back into unrotated ruler coordinates; with rotation 2 on a
                    // 1000 px wide view, a tap at x 950 becomes 50, which lands inside the minus
                    // zone.
                    when (rotation) {
                        0 -> {
                            x = event.x
                            y = event.y
                        }
                        1 -> {
                            x = (event.y)
                            y = (event.x)
                        }
                        2 -> {
                            x = (viewWidth - event.x)
                            y = (viewHeight - event.y)
                        }
                        3 -> {
                            x = (viewWidth - event.y)
                            y = (viewHeight - event.x)
                        }
                        else -> {
                            x = 0f
                            y = 0f
                        }
                    }
                    // Tap band of 20 px on each side of the centre; a view 300 high accepts y
                    // between 130 and 170.
                    if (y > viewHeight / 2.0 - 20 && y < viewHeight / 2.0 + 20) {
                        if (x > 40 && x < 80) {
                            minus()
                            return@setOnTouchListener true
                        } else if (x > viewWidth - 80 && x < viewWidth - 40) {
                            plus()
                            return@setOnTouchListener true
                        }
                    }
                }

                // Events the listener does not consume are passed on to other handlers.
                false
            }
        }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // The previous layer is captured before super.update replaces it, so the two can be
        // compared.
        val oldLayer = this.layer
        super.update(
            context,
            layer
        )
        // Settings are re-read only when the new layer differs from the previous one, so an equal
        // layer keeps the current factor.
        if (layer == null || layer != oldLayer) {
            if (layer is RulerLayer) {
                init(
                    (layer as RulerLayer?)!!
                )
            }
        }
    }

    /**
     * rotation and inch must be set first, because the choice of DPI axis and the tick unit depend
     * on them.
     */
    private fun init(layer: RulerLayer) {
        rotation = layer.rotation
        inch = layer.inch ?: false
        colorValue = SystemHelper.parseColor(layer.color ?: "#000000", "#000000")
        // With no font set, typeface becomes null and onDraw keeps the paint's previous typeface.
        typeface = layer.font?.let { backendService.typefaceManager?.getTypeface(it) }
        (activity!!.get() as NodeActivity?)?.systemHelper?.let {
            // fontSize keeps its previous value when the activity or its systemHelper is absent;
            // the unscaled default is 40.
            fontSize = it.toScaledPx(
                layer.fontSize ?: 40.0
            )
        }
        val metrics = DisplayMetrics()
        // API R and later read the real metrics of the activity's display; older versions read the
        // window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.get()?.display?.getRealMetrics(metrics)
        } else (activity?.get() as NodeActivity?)?.windowManager?.defaultDisplay?.getMetrics(metrics)

        // Quarter turns lay the ruler along the device's vertical axis, so ydpi is used there.
        val xdpi = if (rotation == 1 || rotation == 3) metrics.ydpi else metrics.xdpi

        displayFactor = xdpi / (if (inch) 16f else 25.4f)
        // Restores the saved calibration so the ruler keeps the same scale across layers and
        // restarts.
        customFactor = SystemHelper.getSharedPrefFloat(
            activity?.get() as Context?,
            "displayCustomFactor",
            1f
        )
        factor = customFactor * displayFactor
    }

    private fun updateFactor() {
        val factorV = SystemHelper.getSharedPrefFloat(
            activity?.get() as Context?,
            "displayCustomFactor",
            1f
        )
        // The view is redrawn only when the stored value actually changed; postInvalidate can also
        // be called off the UI thread.
        if (factorV != customFactor) {
            customFactor = factorV
            factor = customFactor * displayFactor
            rulerView?.postInvalidate()
        }
    }

    override suspend fun onResume() {
        // Registers the same Runnable instance that onPause removes, so unregistering matches it.
        super.onResume()
        (activity?.get() as NodeActivity?)?.registerEventCallback("displayCustomFactor", eventCallback)
    }

    override suspend fun onPause() {
        super.onPause()
        (activity?.get() as NodeActivity?)?.unregisterEventCallback("displayCustomFactor", eventCallback)
    }

    private fun plus() {
        // There is no upper limit on the calibration.
        customFactor += 0.01f
        factor = customFactor * displayFactor
        save()
    }

    private fun minus() {
        // Refuses a step that would go below 0.01, keeping factor above zero so the tick loop in
        // onDraw ends.
        if (customFactor - 0.01f < 0.01f) return
        customFactor -= 0.01f
        factor = customFactor * displayFactor
        save()
    }

    private fun save() {
        // The preference is stored before the event fires, so listeners read the new value; this
        // view's own callback then sees no change and skips a second redraw.
        SystemHelper.putSharedPrefFloat(
            activity?.get() as Context?,
            "displayCustomFactor",
            customFactor
        )
        (activity?.get() as NodeActivity?)?.fireEvent("displayCustomFactor")
        rulerView?.invalidate()
    }
}
