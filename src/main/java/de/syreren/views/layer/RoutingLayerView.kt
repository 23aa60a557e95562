package de.syreren.views.layer

import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.events.AFEventManager
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.RoutingLayer
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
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
 * target (the layer's value) are cells "x,y". The lock, info, compass and navigation buttons are toggles
 * showing their checked or unchecked image; their states are the fields "lock", "info", "compass" and
 * "navigation". The route shows while navigation is on; with a route box ([RoutingLayer.routeToTargetText])
 * navigation starts off and the box asks for each target. Info on shows the info bar
 * ([RoutingLayer.shopInformation]), for infoBarHideAfter seconds when that is set.
 *
 * On the same grid: the border ([RoutingLayer.borderUrl], a JSON array of cells "x,y") is drawn closed
 * in encirclingColor; the line in its type ("dashed", "dotted", else solid); the view arc, a quarter
 * circle of viewArcRadius in viewArcColor around the position, opens where the device's rotation
 * sensor points (0 = the plan's top). The plan and the route start turned by initialMapRotation
 * degrees. The clickable areas ([RoutingLayer.clickableAreasUrl]) are a grid as the mesh is, of area
 * numbers (negative: no area), laid over the whole plan: a tap on an area fires onAreaClicked with
 * "area" and "cell". onServerError fires (with "url") when a URL gives no answer or an error status,
 * onPositioningError when the position is set but lies on no passable cell of the mesh, and
 * onBluetoothError when Android reports Bluetooth off (or no adapter) as the layer starts.
 */
class RoutingLayerView(context: LayerContext, layer: RoutingLayer) : LayerView(context, layer) {
    private var routingLayer: RoutingLayer = layer
    @Volatile internal var network: Network? = null
    @Volatile internal var position: Point? = null
    @Volatile internal var target: Point? = null
    @Volatile internal var route: List<Point>? = null
    private var targetValue: String? = null
    internal val toggles = linkedMapOf("lock" to false, "info" to false, "compass" to false, "navigation" to (layer.routeToTargetText == null))
    internal val buttons = mutableMapOf<String, ImageView>()
    private var plan: ImageView? = null
    private var routeView: View? = null
    private var routeBox: View? = null
    private var infoBar: TextView? = null
    /** The target the route box was answered for: it asks once per target. */
    private var answered: String? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @Volatile private var areas: Network? = null
    @Volatile private var border: List<Point>? = null
    @Volatile private var heading = 0f
    private val sensors get() = activity.get()?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val compass = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val matrix = FloatArray(9).also { SensorManager.getRotationMatrixFromVector(it, event.values) }
            heading = Math.toDegrees(SensorManager.getOrientation(matrix, FloatArray(3))[0].toDouble()).toFloat()
            routeView?.postInvalidate()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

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
                    onToggled(name)
                }
            }
            buttons[name] = button
            bar.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            styleButton(name, button)
        }
        frame.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM))
        addBoxes(frame, barHeight)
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
        initMore(layer)
        position = cell(layer.position)
        targetValue = getDynamicValue(layer.value)
        target = cell(targetValue)
        // The mesh may be large: the screen does not wait for it, the route follows once it is there.
        activity.get()?.coroutineScope?.launch {
            network = layer.meshUrl?.let { loadMesh(it, layer.meshName) }
            loadMore(layer)
            reroute()
        }
    }

    private suspend fun loadMesh(url: String, name: String?): Network? = try {
        val content = fetch(url)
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
        route = if (net != null && from != null && to != null && toggles["navigation"] == true) Routing.route(net, from, to) else null
        routeView?.postInvalidate()
        showRouteBox()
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
        drawMore(canvas, ::x, ::y)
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
        showMore()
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
            "navigation" -> if (checked) l.navigationButtonCheckedImage else l.navigationButtonUncheckedImage
            else -> if (checked) l.compassToggleButtonCheckedImage else l.compassToggleButtonUncheckedImage
        }
        button.isSelected = checked
        image?.let { ImageHelper.setImage(button, it, nodeActivity, helper) }
    }

    /** buttonHeight is each bar button's height, centred in the bar; the compass button takes its radius and padding. */
    private fun styleButton(name: String, button: ImageView) {
        val helper = activity.get()?.systemHelper
        val l = routingLayer
        l.buttonHeight?.let { (button.layoutParams as LinearLayout.LayoutParams).apply { height = UnitSize(it, helper).getSize(1.0).toInt(); gravity = Gravity.CENTER_VERTICAL } }
        if (name != "compass") return
        l.compassToggleButtonRadius?.let { button.background = GradientDrawable().apply {
            setColor(SystemHelper.parseColor(l.compassToggleButtonBackgroundColor, 0)); cornerRadius = UnitSize(it, helper).getSize(1.0).toFloat() } }
        l.compassToggleButtonPadding?.let { UnitSize(it, helper).getSize(1.0).toInt().let { p -> button.setPadding(p, p, p, p) } }
    }

    /** The info bar (shopInformation, at the top, hidden) and the route box (routeToTargetText with yes and no, above the button bar). */
    private fun addBoxes(frame: FrameLayout, barHeight: Int) {
        val nodeActivity = activity.get() ?: return
        val helper = nodeActivity.systemHelper
        val l = routingLayer
        fun size(s: String?) = s?.let { UnitSize(it, helper).getSize(1.0).toInt() } ?: 0
        fun shape(color: String?, radii: List<String?>, borderColor: String? = null, borderWidth: String? = null) = GradientDrawable().apply {
            setColor(SystemHelper.parseColor(color, "#FFFFFF"))
            cornerRadii = radii.flatMap { r -> size(r).toFloat().let { listOf(it, it) } }.toFloatArray()
            setStroke(size(borderWidth), SystemHelper.parseColor(borderColor, "#00000000"))
        }
        fun text(value: String?, font: String?, color: String?, fontSize: String?) = TextView(nodeActivity).apply {
            text = value
            gravity = Gravity.CENTER
            setTextColor(SystemHelper.parseColor(color, "#000000"))
            helper?.setFontSize(this, fontSize)
            backendService.typefaceManager?.setTypeface(this, font)
        }
        l.shopInformation?.let { info ->
            infoBar = text(info, l.infoBarFont, l.infoBarFontColor, l.infoBarFontSize).apply {
                background = shape(l.infoBarBackgroundColor, listOf(l.infoBarTopLeftRadius, l.infoBarTopRightRadius, l.infoBarBottomRightRadius, l.infoBarBottomLeftRadius))
                setPadding(size(l.infoBarPaddingLeft), size(l.infoBarPaddingTop), size(l.infoBarPaddingRight), size(l.infoBarPaddingBottom))
                visibility = View.GONE
            }
            frame.addView(infoBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP).apply {
                setMargins(size(l.infoBarMarginLeft), size(l.infoBarMarginTop), size(l.infoBarMarginRight), 0) })
        }
        val question = l.routeToTargetText ?: return
        fun button(label: String?, color: String?, fontColor: String?, border: String?, borderWidth: String?, icon: String?, yes: Boolean) =
            LinearLayout(nodeActivity).apply {
                gravity = Gravity.CENTER
                background = shape(color, List(4) { null }, border, borderWidth)
                val textView = text(label, l.routeBoxFont, fontColor ?: l.routeBoxFontColor, l.routeBoxFontSize)
                icon?.let { url -> addView(ImageView(nodeActivity).also { v -> helper?.let { ImageHelper.setImage(v, url, nodeActivity, it) } },
                    LinearLayout.LayoutParams((textView.textSize * 1.5f).toInt(), (textView.textSize * 1.5f).toInt())) }
                addView(textView)
                setOnClickListener { answered = targetValue; if (yes) toggles["navigation"] = true; reroute() }
            }
        val row = LinearLayout(nodeActivity)
        row.addView(button(l.routeBoxYesButtonText, l.routeBoxYesButtonColor, l.routeBoxYesFontColor, l.routeBoxYesBorderColor, l.routeBoxYesBorderWidth, l.routeBoxYesIcon, true), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(button(l.routeBoxNoButtonText, l.routeBoxNoButtonColor, l.routeBoxNoFontColor, l.routeBoxNoBorderColor, l.routeBoxNoBorderWidth, l.routeBoxNoIcon, false), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        routeBox = LinearLayout(nodeActivity).apply {
            orientation = LinearLayout.VERTICAL
            background = shape(l.routeBoxBackgroundColor, listOf(l.routeBoxTopLeftRadius, l.routeBoxTopRightRadius, l.routeBoxBottomRightRadius, l.routeBoxBottomLeftRadius))
            // the buttons keep inside the rounded bottom corners
            val inset = maxOf(size(l.routeBoxBottomLeftRadius), size(l.routeBoxBottomRightRadius)) / 2
            setPadding(inset, 0, inset, inset)
            addView(text(question, l.routeBoxFont, l.routeBoxFontColor, l.routeBoxFontSize), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            visibility = View.GONE
        }
        frame.addView(routeBox, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l.routeBoxHeight?.let { size(it) } ?: ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            setMargins(size(l.routeBoxMarginLeft), 0, size(l.routeBoxMarginRight), barHeight + size(l.routeBoxMarginBottom)) })
        showRouteBox()
    }

    /** The route box shows while a target waits for its answer and navigation is off. */
    private fun showRouteBox() {
        val box = routeBox ?: return
        box.post {
            showToggle("navigation")
            box.visibility = if (target != null && toggles["navigation"] != true && answered != targetValue) View.VISIBLE else View.GONE
        }
    }

    private val hideInfo = Runnable { toggles["info"] = false; showToggle("info"); onToggled("info") }

    /** Navigation on routes, off takes the route away; info shows or hides the info bar, hidden again after infoBarHideAfter seconds. */
    private fun onToggled(name: String) {
        if (name == "navigation") reroute()
        val bar = infoBar?.takeIf { name == "info" } ?: return
        bar.visibility = if (toggles["info"] == true) View.VISIBLE else View.GONE
        bar.removeCallbacks(hideInfo)
        routingLayer.infoBarHideAfter?.takeIf { toggles["info"] == true }?.let { bar.postDelayed(hideInfo, it * 1000L) }
    }

    /** The line's type, the border's and the view arc's paints; fires onBluetoothError when Bluetooth is off. */
    private fun initMore(layer: RoutingLayer) {
        val w = linePaint.strokeWidth
        linePaint.pathEffect = when (layer.lineType) {
            "dashed" -> DashPathEffect(floatArrayOf(3 * w, 2 * w), 0f)
            "dotted" -> DashPathEffect(floatArrayOf(0f, 2 * w), 0f)
            else -> null
        }
        borderPaint.color = SystemHelper.parseColor(layer.encirclingColor, "#000000")
        borderPaint.strokeWidth = w
        arcPaint.color = SystemHelper.parseColor(layer.viewArcColor, pointPaint.color)
        sensors?.unregisterListener(compass)
        if (layer.viewArcRadius != null) sensors?.let { s -> s.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let { s.registerListener(compass, it, SensorManager.SENSOR_DELAY_UI) } }
        val bluetooth = (activity.get()?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (runCatching { bluetooth?.isEnabled != true }.getOrDefault(true)) fire(layer.onBluetoothError)
    }

    /** The border and the clickable areas; fires onPositioningError when the position lies on no passable cell of the mesh. */
    private suspend fun loadMore(layer: RoutingLayer) {
        border = layer.borderUrl?.let { url -> fetch(url)?.let { JSON(String(it, Charsets.UTF_8)).toList()?.mapNotNull { c -> cell(c as? String) } } }
        areas = layer.clickableAreasUrl?.let { loadMesh(it, null) }
        if (layer.position != null && (position?.let { network?.getCost(it.x, it.y) } ?: -1) < 0) fire(layer.onPositioningError)
    }

    /** The content at [url]; null, and onServerError fired, when there is no answer or an error status. */
    private suspend fun fetch(url: String): ByteArray? {
        val entry = backendService.networkManager?.getDataSynchronous(NetworkOptions(url))
        val content = entry?.content?.takeIf { entry.meta.statusCode < 400 }
        if (content == null) fire(routingLayer.onServerError, mapOf("url" to url))
        return content
    }

    private fun fire(event: String?, data: Map<String, Any?> = emptyMap()) {
        val nodeActivity = activity.get() ?: return
        (nodeActivity.application as? Mos)?.eventsScope?.launch {
            AFEventManager.fireEvent(event ?: return@launch, nodeActivity, parentView as NodeTaskHandler?, node, null, JSON(data), this@RoutingLayerView)
        }
    }

    private fun drawMore(canvas: Canvas, x: (Point) -> Float, y: (Point) -> Float) {
        border?.takeIf { it.size > 1 }?.let { points ->
            val path = Path()
            path.moveTo(x(points[0]), y(points[0]))
            points.drop(1).forEach { path.lineTo(x(it), y(it)) }
            path.close()
            canvas.drawPath(path, borderPaint)
        }
        val p = position ?: return
        val r = routingLayer.viewArcRadius?.let { activity.get()?.systemHelper?.toScaledPx(it) ?: it }?.toFloat() ?: return
        canvas.drawArc(x(p) - r, y(p) - r, x(p) + r, y(p) + r, heading - 135f, 90f, true, arcPaint)
    }

    /** Turns the plan and the route by initialMapRotation; a finger on a clickable area fires onAreaClicked. */
    private fun showMore() {
        val rotation = routingLayer.initialMapRotation?.toFloat() ?: 0f
        plan?.rotation = rotation
        routeView?.rotation = rotation
        routeView?.setOnTouchListener { v, event ->
            val grid = areas ?: return@setOnTouchListener false
            val x = (event.x / v.width * grid.width).toInt()
            val y = (event.y / v.height * grid.height).toInt()
            val area = grid.getCost(x, y)
            if (area >= 0 && event.actionMasked == MotionEvent.ACTION_UP) fire(routingLayer.onAreaClicked, mapOf("area" to area, "cell" to "$x,$y"))
            area >= 0
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        sensors?.unregisterListener(compass)
    }

    companion object {
        /** A grid cell from "x,y"; null for anything else. */
        private fun cell(value: String?): Point? =
            value?.split(",")?.map { it.trim().toIntOrNull() }?.takeIf { it.size == 2 && it.all { c -> c != null } }
                ?.let { Point(it[0]!!, it[1]!!) }
    }
}
