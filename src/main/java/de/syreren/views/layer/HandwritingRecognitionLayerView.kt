/*
 * Collects touch strokes as lists of points and draws each stroke as a path in a custom View. A
 * touch down cancels any pending read and starts a stroke. Moves add points, including the batched
 * historical ones. A touch up posts recognize on the main-looper Handler after timeTillClear.
 * Paint and background come from init, which runs when the view is made and is posted to the view
 * after updates; onDestroy removes a read still pending.
 */
package de.syreren.views.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.HandwritingRecognitionLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import handwriting.HandwritingRecognizer
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The handwriting layer: the user writes on it in strokes of strokeColor and strokeWidth on its
 * backgroundColor. timeTillClear seconds after the last stroke the strokes are read
 * ([HandwritingRecognizer]), textRecognizedEvent is fired with the text as "text", and the strokes
 * are cleared.
 */
class HandwritingRecognitionLayerView(context: LayerContext, layer: HandwritingRecognitionLayer) : LayerView(context, layer) {
    /**
     * Changed by touch events and recognize and read by onDraw, all on the main thread.
     */
    private val strokes = mutableListOf<MutableList<PointF>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * Uses the main looper, so recognize runs on the same thread as the touch events that change
     * strokes.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable instance is needed so removeCallbacks can cancel the pending read.
     */
    private val clear = Runnable { recognize() }
    /**
     * Set when innerView is read; until then init only changes the paint.
     */
    private var drawing: View? = null

    override val innerView: View
        @SuppressLint("ClickableViewAccessibility")
        get() = object : View(activity.get()) {
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                strokes.forEach { stroke ->
                    val path = Path()
                    stroke.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
                    canvas.drawPath(path, paint)
                }
            }

            override fun onTouchEvent(event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Cancelling here means strokes written within the delay of each other are
                        // read together.
                        handler.removeCallbacks(clear)
                        strokes.add(mutableListOf(PointF(event.x, event.y)))
                    }
                    MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.let { stroke ->
                        for (i in 0 until event.historySize) stroke.add(PointF(event.getHistoricalX(i), event.getHistoricalY(i)))
                        stroke.add(PointF(event.x, event.y))
                    }
                    MotionEvent.ACTION_UP -> {
                        strokes.lastOrNull()?.add(PointF(event.x, event.y))
                        handler.postDelayed(clear, timeTillClear())
                    }
                }
                // Returning true keeps this view receiving the rest of the gesture.
                invalidate()
                return true
            }
        }.also {
            drawing = it
            // Runs after drawing is set, so the background colour reaches the new view.
            init(layer as HandwritingRecognitionLayer)
        }

    override suspend fun update(context: LayerContext, layer: Layer) {
        super.update(context, layer)
        // Posting runs init on the main thread; while drawing is null nothing is posted, and init
        // runs when the view is made.
        if (layer is HandwritingRecognitionLayer) drawing?.post { init(layer) }
    }

    private fun init(layer: HandwritingRecognitionLayer) {
        paint.color = SystemHelper.parseColor(layer.strokeColor, "#000000")
        paint.strokeWidth = UnitSize(layer.strokeWidth ?: "4", activity.get()?.systemHelper).getSize(1.0).toFloat()
        // Falls back to colour 0, which is fully transparent.
        drawing?.setBackgroundColor(SystemHelper.parseColor(layer.backgroundColor, 0))
        drawing?.invalidate()
    }

    /**
     * Seconds to milliseconds: "2.5" gives 2500, and a missing or non-numeric value gives 1000.
     */
    private fun timeTillClear(): Long =
        (((layer as HandwritingRecognitionLayer).timeTillClear?.toDoubleOrNull() ?: 1.0) * 1000).toLong()

    /** Reads the strokes, fires textRecognizedEvent with the text and clears them. */
    private fun recognize() {
        val text = HandwritingRecognizer.recognize(strokes)
        // Strokes are cleared even when no textRecognizedEvent is set.
        strokes.clear()
        drawing?.invalidate()
        val event = (layer as HandwritingRecognitionLayer).textRecognizedEvent ?: return
        val nodeActivity = activity.get() ?: return
        (nodeActivity.application as? Mos)?.eventsScope?.launch {
            AFEventManager.fireEvent(
                event, nodeActivity, parentView as NodeTaskHandler?, node, null,
                JSON(JSONObject().put("text", text)), this@HandwritingRecognitionLayerView
            )
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        // Drops a pending read so recognize does not run after the view is destroyed.
        handler.removeCallbacks(clear)
    }
}
