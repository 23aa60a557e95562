package de.syreren.views.layer

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.TemplateManager
import de.syreren.database.LayerStyleStore
import de.syreren.databinding.OverlayViewBinding
import de.syreren.evaluable.Evaluable
import de.syreren.evaluable.EvaluableLiveDataString
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.Action
import de.syreren.layers.Layer
import de.syreren.layers.LayerCondition
import de.syreren.utils.ConstraintHelpViews
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.AFView
import de.syreren.views.layer.views.LayerViewBaseModel
import de.syreren.views.layer.views.OverlayView
import de.syreren.views.layer.views.OverlayViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of every layer's view: holds the layer with its context (activity, node, parent view,
 * container, grid), wraps the inner view of the subclass in an [OverlayView] (border, shadow,
 * touch feedback), runs the layer's actions on tap, keeps the layer's state (hidden, opacity,
 * conditions) and feeds dynamic values ([Evaluable]) into the view.
 */
open class LayerView(context: LayerContext, layer: Layer) {
    var context: LayerContext = context
    val activity: WeakReference<NodeActivity> = WeakReference(context.activity)
    var node: AFNode = context.node
    var parentNode: AFNode? = context.parentNode
    var parentView: AFView? = context.view
    var backendService: BackendService = context.backendService
    @set:JvmName("setContainerField")
    var container: ContainerView? = context.container
    var grid: GridLayerView? = context.grid
    open var layer: Layer = layer

    val name: String?
        get() = layer.name
    var id: Int = -1
    var trackingKey: String? = layer.trackingKey

    /** The layer's actions; run on tap unless [disableActions] says otherwise. */
    var actions: List<Action> = layer.action ?: emptyList()
        private set
    /** Set when the view should run its tap handling even without own actions. */
    var alwaysClicked: (suspend () -> Unit)? = null

    open val innerView: View? = null
    open val initJob: Deferred<Unit>? = null
    open val childModel: LayerViewBaseModel? = null
    open val overlayViewNeeded: Boolean = true
    /** The inner view is centred vertically in its overlay instead of filling it. */
    var centerVertical = false
    val overlayViewModel = OverlayViewModel()
    var layouter: ConstraintLayouter? = ConstraintLayouter(this, layer)

    /** The layer's current state name (from "states"), hidden and opacity after conditions. */
    var currentState: String? = layer.state
    var currentOpacity: Float? = null
        private set
    private var hiddenByState = false
    private var stateListeners: List<suspend () -> Boolean> = emptyList()

    var currentTranslation = 0
        private set
    var translationListener: (suspend () -> Boolean)? = null

    private var innerViewSync: View? = null

    /** The view once made by [viewSync]; null before. */
    val viewIfCreated: View?
        get() = innerViewSync

    /**
     * Reads the layer's state and conditions once; starts when first awaited (after the subclass
     * is made), the subclass's [initJob] follows.
     */
    val baseInitJob: Deferred<Unit>? = context.activity.coroutineScope.async(start = CoroutineStart.LAZY) {
        layouter?.addConstraints(context.activity.systemHelper)
        checkState()
    }

    /** The view as placed into the container: the inner view, wrapped in an overlay if needed. */
    val viewSync: View
        get() = innerViewSync ?: createViewSync().also { innerViewSync = it }

    /** Same as [viewSync]; must run on the main thread. */
    fun createView(): View = viewSync

    private fun createViewSync(): View {
        val activity = activity.get()
        val inner = innerView ?: View(activity)
        if (!overlayViewNeeded || activity == null) return inner
        applyOverlay()
        val binding = OverlayViewBinding.inflate(activity.layoutInflater)
        binding.data = overlayViewModel
        binding.lifecycleOwner = activity
        return (binding.root as OverlayView).apply {
            this.container = this@LayerView.container
            this.view = inner
            addView(inner, centerVertical)
        }
    }

    /** The overlay around the view while it is shown; brackets the actions of a tap. */
    val root: OverlayView?
        get() = innerViewSync as? OverlayView

    private fun applyOverlay() {
        val l = layer
        val helper = activity.get()?.systemHelper
        fun size(s: String?) = s?.let { de.syreren.utils.UnitSize(it, helper).getSize(1.0).toFloat() } ?: 0f
        val radius = size(l.borderRadius)
        overlayViewModel.borderConfig.set(
            OverlayViewModel.BorderConfig(
                l.topLeftRadius?.let { size(it) } ?: radius,
                l.topRightRadius?.let { size(it) } ?: radius,
                l.bottomLeftRadius?.let { size(it) } ?: radius,
                l.bottomRightRadius?.let { size(it) } ?: radius,
                size(l.borderWidth),
                SystemHelper.parseColor(l.borderColor, "#00000000")
            )
        )
        overlayViewModel.shadowElevation.set(l.shadowElevation ?: 0f)
        overlayViewModel.feedbackEnabled.set(l.isTouchFeedback ?: true)
        // Views that take taps themselves (disableActions) set hasActions and clickCallback in their init.
        if (actions.isNotEmpty() && !disableActions()) {
            overlayViewModel.hasActions.set(true)
            overlayViewModel.clickCallback.set { onClick() }
        }
    }

    /** Runs the layer's actions on the activity's scope. */
    fun onClick() {
        val activity = activity.get() ?: return
        activity.coroutineScope.launch {
            ProcessActionsCoroutine(this@LayerView, activity).run(this)
        }
    }

    fun setActions(actions: List<Action>) {
        this.actions = actions
        overlayViewModel.hasActions.set(actions.isNotEmpty() && !disableActions())
        overlayViewModel.clickCallback.set(if (actions.isNotEmpty() && !disableActions()) ({ onClick() }) else null)
    }

    open fun disableActions(): Boolean = false

    open suspend fun update(context: LayerContext, layer: Layer) {
        this.context = context
        node = context.node
        parentNode = context.parentNode
        parentView = context.view ?: parentView
        container = context.container ?: container
        grid = context.grid ?: grid
        if (layer == this.layer) return
        this.layer = layer
        actions = layer.action ?: emptyList()
        trackingKey = layer.trackingKey
        layouter = ConstraintLayouter(this, layer).apply { addConstraints(context.activity.systemHelper) }
        checkState()
    }

    open suspend fun setValue(value: String?) {}

    open suspend fun getField(field: String, caller: LayerView?): String? =
        when (field) {
            "state" -> currentState
            "hidden" -> currentlyHidden().toString()
            "name" -> name
            else -> null
        }

    open suspend fun layerAction(parameter: JSON) {}

    /** True between onResume and onPause: the view is on screen. */
    var isActive = false
        private set

    open suspend fun onResume() {
        isActive = true
    }

    open suspend fun onPause() {
        isActive = false
    }
    open suspend fun onDestroy() {
        stateListeners = emptyList()
    }

    open suspend fun unload(view: View?) {}

    /** Lays the view out at the given size; containers pass it on to their children. */
    open suspend fun setWidthAndHeight(width: Int, height: Int) {
        layouter?.relativeWidth = width
        layouter?.relativeHeight = height
    }

    /** Called once the view stands in its parent. */
    open suspend fun load(view: View) {}

    open suspend fun dataUpdated() {
        checkState()
    }

    open suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** Whether the view is the one in sight inside a gallery (see [setInFrame]). */
    var visibleInGallery = false

    open fun setInFrame(inFrame: Boolean) {
        visibleInGallery = inFrame
    }

    open fun setContainer(container: ContainerView?) {
        this.container = container
        this.context.container = container
    }

    /** Handles the back key; true when used. */
    open fun onBackPressed(): Boolean = false

    /**
     * Lays this layer out again in [constraintLayout] (after a size it depends on changed) and
     * applies the result.
     */
    fun layout(
        context: Context,
        constraintLayout: ConstraintLayout,
        view: View?,
        containerId: Int,
        relayout: Boolean,
        layersByName: Map<String, LayerView>,
        helpViews: MutableMap<Int, ConstraintHelpViews>,
        allViews: Collection<View>,
        ids: Map<String, Int>
    ) {
        val layouter = layouter ?: return
        if (constraintLayout.id != containerId) return
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        if (relayout) layouter.sizeChanged = true
        layouter.layout(context, constraintLayout, view, this, constraintSet, ids, layersByName, helpViews, allViews)
        constraintSet.applyTo(constraintLayout)
    }

    fun sizeChanged() {
        container?.shouldRelayout()
    }

    fun isHidden(): Boolean = currentlyHidden()

    fun currentlyHidden(): Boolean = layer.isHidden || hiddenByState

    /** Re-reads state and conditions; tells the container and the state listeners on a change. */
    open suspend fun checkState() {
        val activity = activity.get() ?: return
        val state = currentState?.let { layer.states?.get(it) }
        var hidden = state?.hidden ?: false
        if (!hidden && !ConstraintLayouter.checkConditions(layer.conditions, activity, this)) hidden = true
        if (!hidden) {
            val key = layer.hideIfDataKeyEmpty
            if (key != null && this.context.data.getString(key).isNullOrEmpty()) hidden = true
        }
        val opacity = state?.opacity ?: layer.opacity
        val changed = hidden != hiddenByState || opacity != currentOpacity
        hiddenByState = hidden
        currentOpacity = opacity
        childModel?.alpha?.set(opacity ?: 1f)
        childModel?.isVisible?.set(!hidden)
        overlayViewModel.isVisible.set(!hidden)
        if (changed) {
            sizeChanged()
            stateChanged()
        }
    }

    /** Runs the state listeners (layerStatus values that name this layer); those that return false are dropped. */
    suspend fun stateChanged() {
        stateListeners = stateListeners.filter { it() }
    }

    fun registerStateListener(listener: suspend () -> Boolean) {
        stateListeners = stateListeners + listener
    }

    /** Switches to the first of [states] that follows the current one (cycling). */
    suspend fun switchStates(states: List<String>?, duration: Long) {
        if (states.isNullOrEmpty()) return
        val index = states.indexOf(currentState)
        currentState = states[(index + 1) % states.size]
        val view = innerViewSync
        val before = currentOpacity
        checkState()
        if (view != null && duration > 0 && before != currentOpacity) {
            withContext(Dispatchers.Main) {
                view.alpha = before ?: 1f
                view.animate().alpha(currentOpacity ?: 1f).setDuration(duration).start()
            }
        }
    }

    fun getEvaluateContext(): EvaluateContext? {
        val activity = activity.get() ?: return null
        return EvaluateContext(activity, null, parentView, this, this.context.data)
    }

    /** Evaluates [value] now. */
    suspend fun getDynamicValue(value: JSON?): String? {
        value ?: return null
        val context = getEvaluateContext() ?: return null
        return Evaluable(value).evaluate(context)
    }

    /** Calls [listener] whenever something [value] depends on changes. */
    suspend fun registerListener(value: JSON?, listener: suspend () -> Boolean) {
        value ?: return
        val context = getEvaluateContext() ?: return
        Evaluable(value).registerListener(context, listener)
    }

    /** Evaluates [value] into [liveData] now and again on every change it depends on. */
    suspend fun bindDynamicValue(value: JSON?, liveData: EvaluableLiveDataString, preserveObserver: Boolean = false) {
        liveData.reset()
        if (value == null) {
            liveData.evaluable = null
            liveData.postValue(null)
            return
        }
        val evaluable = Evaluable(value)
        liveData.evaluable = evaluable
        liveData.layer = WeakReference(this)
        liveData.update()
        getEvaluateContext()?.let { evaluable.registerListener(it, liveData.listener, preserveObserver) }
    }

    fun newTranslation(): Int = ++currentTranslation

    companion object {
        /** Fills the layer's templates ({{key}}) from the data, on a copy. */
        fun mergeLayer(data: JSON?, layer: Layer, activity: BaseActivity, parentView: AFView?): Layer {
            // the data's value under the layer's dataKey; the layer's own value stands in while that is empty
            layer.dataKey?.let { data?.getString(it) }?.takeIf { it.isNotEmpty() }?.let { return layer.copy().apply { value = JSON(mapOf("value" to it)) } }
            val json = layer.value?.toString() ?: return layer
            if (data == null || !json.contains("{{")) return layer
            return layer.copy().apply { value = JSON(TemplateManager.applyTemplateJson(JSON(json), data)) }
        }

        /**
         * Lays the styles of the layer's classes under its own fields: for class c the style ".c"
         * and its variants ".c(condition)" whose style condition holds, later ones over earlier.
         */
        suspend fun styleLayer(layer: Layer, store: LayerStyleStore?, activity: BaseActivity): Layer {
            var style: Layer? = null
            layer.classes?.forEach { c ->
                store?.getLayerStyle(".$c")?.forEach { s ->
                    val condition = s.name.substringAfter('(', "").substringBeforeLast(')')
                    if (condition.isEmpty() || store.getLayerStyleCondition(condition)?.let {
                            ConstraintLayouter.checkConditions(listOf(LayerCondition(it)), activity, null) } == true) {
                        val l = Layer.getLayer(JSON(s.layer).apply { layer.type?.let { put(it.name, "type") } })
                        style = style?.merge(l) ?: l
                    }
                }
            }
            return style?.merge(layer) ?: layer
        }

        @JvmStatic
        fun setVisibility(view: View, visible: Boolean?) {
            view.visibility = if (visible == false) View.GONE else View.VISIBLE
        }
    }
}
