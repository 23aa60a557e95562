package de.syreren.views.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.RoutingLayer
import de.syreren.net.NetworkOptions
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import routing.Network
import routing.Point
import routing.Routing

/**
 * The routing layer: the floor plan ([RoutingLayer.image]) with the route from the position to the
 * target drawn over it, found on the cost grid (the mesh) loaded from [RoutingLayer.meshUrl].
 *
 * The mesh is what [Network] takes: a JSON array of columns of cell costs, costs[x][y], a negative
 * cost blocks the cell. With [RoutingLayer.meshName] the file is an object and the mesh stands under
 * that name. The grid is laid over the whole plan. The position ([RoutingLayer.position]) and the
 * target (the layer's value) are cells "x,y". The lock, info and compass buttons are toggles showing
 * their checked or unchecked image; their states are the fields "lock", "info" and "compass".
 */
class RoutingLayerView(context: LayerContext, layer: RoutingLayer) : LayerView(context, layer) {
    private var routingLayer: RoutingLayer = layer
    @Volatile internal var network: Network? = null
    @Volatile internal var position: Point? = null
    @Volatile internal var target: Point? = null
    @Volatile internal var route: List<Point>? = null
    private var targetValue: String? = null
    internal val toggles = linkedMapOf("lock" to false, "info" to false, "compass" to false)
    internal val buttons = mutableMapOf<String, ImageView>()
    private var plan: ImageView? = null
    private var routeView: View? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val internalInitJob = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        init(layer)
    }

    override val initJob: Deferred<Unit>? get() = internalInitJob

    override val innerView: View get() {
        val nodeActivity = activity.get() ?: return View(activity.get())
        val helper = nodeActivity.systemHelper
        val frame = FrameLayout(nodeActivity)
        plan = ImageView(nodeActivity).apply { scaleType = ImageView.ScaleType.FIT_XY }
        frame.addView(plan, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        routeView = object : View(nodeActivity) {
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                drawRoute(canvas, width, height)
            }
        }
        frame.addView(routeView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val barHeight = routingLayer.buttonBarHeight?.let { UnitSize(it, helper).getSize(1.0).toInt() }
            ?: SystemHelper.dpToPx(nodeActivity, 48)
        val bar = LinearLayout(nodeActivity).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(SystemHelper.parseColor(routingLayer.buttonBarColor, 0))
        }
        toggles.keys.forEach { name ->
            val button = ImageView(nodeActivity).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                if (name == "compass") setBackgroundColor(SystemHelper.parseColor(routingLayer.compassToggleButtonBackgroundColor, 0))
                setOnClickListener {
                    toggles[name] = toggles[name] != true
                    showToggle(name)
                }
            }
            buttons[name] = button
            bar.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        frame.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM))
        showImages()
        return frame
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val old = this.layer
        super.update(context, layer)
        if (layer == old) return
        if (layer is RoutingLayer) {
            init(layer)
            withContext(Dispatchers.Main) { showImages() }
        }
    }

    private suspend fun init(layer: RoutingLayer) {
        baseInitJob?.await()
        routingLayer = layer
        linePaint.color = SystemHelper.parseColor(layer.lineColor, "#0000FF")
        targetPaint.color = linePaint.color
        pointPaint.color = SystemHelper.parseColor(layer.positionPointColor, "#FF0000")
        linePaint.strokeWidth = UnitSize((layer.lineWidth ?: 4).toString(), activity.get()?.systemHelper).getSize(1.0).toFloat()
        position = cell(layer.position)
        targetValue = getDynamicValue(layer.value)
        target = cell(targetValue)
        // The mesh may be large: the screen does not wait for it, the route follows once it is there.
        activity.get()?.coroutineScope?.launch {
            network = layer.meshUrl?.let { loadMesh(it, layer.meshName) }
            reroute()
        }
    }

    private suspend fun loadMesh(url: String, name: String?): Network? = try {
        val content = backendService.networkManager?.getDataSynchronous(NetworkOptions(url))?.content
        content?.let { bytes ->
            val json = JSON(String(bytes, Charsets.UTF_8))
            val columns = if (name != null) json.getListJSON(name) else json.toListJSON()
            columns?.let { Network(it.map { column -> column.toList()?.map { cost -> (cost as Number).toInt() } ?: emptyList() }) }
        }
    } catch (e: Exception) {
        Logger.e(e, "Error loading the mesh $url")
        null
    }

    private fun reroute() {
        val net = network
        val from = position
        val to = target
        route = if (net != null && from != null && to != null) Routing.route(net, from, to) else null
        routeView?.postInvalidate()
    }

    /** The target is the layer's value: a new value routes anew. */
    override suspend fun setValue(value: String?) {
        super.setValue(value)
        targetValue = value
        target = cell(value)
        reroute()
    }

    override suspend fun getField(field: String, caller: LayerView?): String? = when (field) {
        "value" -> targetValue
        in toggles.keys -> toggles[field].toString()
        else -> super.getField(field, caller)
    }

    private fun drawRoute(canvas: Canvas, width: Int, height: Int) {
        val net = network ?: return
        if (net.width == 0 || net.height == 0) return
        val cellWidth = width.toFloat() / net.width
        val cellHeight = height.toFloat() / net.height
        fun x(p: Point) = (p.x + 0.5f) * cellWidth
        fun y(p: Point) = (p.y + 0.5f) * cellHeight
        val helper = activity.get()?.systemHelper
        route?.takeIf { it.size > 1 }?.let { points ->
            val path = Path()
            path.moveTo(x(points[0]), y(points[0]))
            points.drop(1).forEach { path.lineTo(x(it), y(it)) }
            canvas.drawPath(path, linePaint)
        }
        target?.let { canvas.drawCircle(x(it), y(it), (helper?.toScaledPx(routingLayer.targetPointRadius ?: 6.0) ?: 6.0).toFloat(), targetPaint) }
        position?.let { canvas.drawCircle(x(it), y(it), (helper?.toScaledPx(routingLayer.positionPointRadius ?: 6.0) ?: 6.0).toFloat(), pointPaint) }
    }

    private fun showImages() {
        val nodeActivity = activity.get() ?: return
        val helper = nodeActivity.systemHelper ?: return
        val view = plan ?: return
        routingLayer.image?.let { ImageHelper.setImage(view, it, nodeActivity, helper) }
        toggles.keys.forEach { showToggle(it) }
    }

    private fun showToggle(name: String) {
        val nodeActivity = activity.get() ?: return
        val helper = nodeActivity.systemHelper ?: return
        val button = buttons[name] ?: return
        val checked = toggles[name] == true
        val l = routingLayer
        val image = when (name) {
            "lock" -> if (checked) l.lockButtonCheckedImage else l.lockButtonUncheckedImage
            "info" -> if (checked) l.infoButtonCheckedImage else l.infoButtonUncheckedImage
            else -> if (checked) l.compassToggleButtonCheckedImage else l.compassToggleButtonUncheckedImage
        }
        button.isSelected = checked
        image?.let { ImageHelper.setImage(button, it, nodeActivity, helper) }
    }

    companion object {
        /** A grid cell from "x,y"; null for anything else. */
        private fun cell(value: String?): Point? =
            value?.split(",")?.map { it.trim().toIntOrNull() }?.takeIf { it.size == 2 && it.all { c -> c != null } }
                ?.let { Point(it[0]!!, it[1]!!) }
    }
}
