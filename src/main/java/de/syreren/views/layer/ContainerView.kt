/*
 * Turns a list of layers into child LayerViews, publishes them to a LayerContainerViewModel and
 * fans lifecycle calls out to them. The list comes either directly from a constructor or, when
 * that is null, from the LayoutStore by layout name, which initJob loads after the base init.
 * setLayers styles, merges and translates every child, reuses a child's view when its raw layer is
 * unchanged, and waits for each child's init. It then destroys the dropped views, publishes the
 * new list on the main thread and finally sets ready and drains waitingForChildren. getViewByName
 * searches children first, then nested finders, then the enclosing container or grid, using the
 * exclude argument so that a search never walks back into the caller.
 */
package de.syreren.views.layer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.utils.SystemHelper
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.NonSuckingZoomLayout
import de.syreren.utils.context.EventContext
import de.syreren.enums.LayerScroll
import de.syreren.layers.Layer
import de.syreren.layers.enums.LayerType
import de.syreren.layers.subLayer.BarcodeRendererLayer
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.layers.subLayer.ChatLayer
import de.syreren.layers.subLayer.ColorLayer
import de.syreren.layers.subLayer.ContainerLayer
import de.syreren.layers.subLayer.GalleryLayer
import de.syreren.layers.subLayer.GoniometerLayer
import de.syreren.layers.subLayer.GradientLayer
import de.syreren.layers.subLayer.GridLayer
import de.syreren.layers.subLayer.HandwritingRecognitionLayer
import de.syreren.layers.subLayer.ImageLayer
import de.syreren.layers.subLayer.LayoutLayer
import de.syreren.layers.subLayer.LevelLayer
import de.syreren.layers.subLayer.MapLayer
import de.syreren.layers.subLayer.MultiLayoutLayer
import de.syreren.layers.subLayer.PDFLayer
import de.syreren.layers.subLayer.PaginationLayer
import de.syreren.layers.subLayer.ProgressBarLayer
import de.syreren.layers.subLayer.RulerLayer
import de.syreren.layers.subLayer.RoutingLayer
import de.syreren.layers.subLayer.TextLayer
import de.syreren.layers.subLayer.VideoLayer
import de.syreren.layers.subLayer.WebLayer
import de.syreren.layers.subLayer.YouTubeLayer
import de.syreren.layers.subLayer.MapListLayer
import de.syreren.layers.subLayer.SmartListLayer
import de.syreren.layers.subLayer.form.BarcodeLayer
import de.syreren.layers.subLayer.form.CheckBoxLayer
import de.syreren.layers.subLayer.form.DatePickerLayer
import de.syreren.layers.subLayer.form.FormLayer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.layers.subLayer.form.SegmentedLayer
import de.syreren.layers.subLayer.form.SelectBoxLayer
import de.syreren.layers.subLayer.form.SliderLayer
import de.syreren.layers.subLayer.form.SpeechRecognitionLayer
import de.syreren.layers.subLayer.form.TextBoxLayer
import de.syreren.layers.subLayer.form.TouchLayer
import de.syreren.utils.UnitSize
import de.syreren.views.layer.form.BarcodeLayerView
import de.syreren.views.layer.form.CameraLayerView
import de.syreren.views.layer.form.CheckBoxLayerView
import de.syreren.views.layer.form.DatePickerLayerView
import de.syreren.views.layer.form.SegmentedLayerView
import de.syreren.views.layer.form.SelectBoxLayerView
import de.syreren.views.layer.form.SliderLayerView
import de.syreren.views.layer.form.SpeechRecognition
import de.syreren.views.layer.form.TextBoxLayerView
import de.syreren.views.layer.form.TouchLayerView
import de.syreren.views.layer.form.picker.PickerLayerView
import de.syreren.views.layer.mapList.MapListLayerView
import de.syreren.views.layer.smartList.SmartList
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerContainerViewModel
import de.syreren.views.layer.form.FormLayerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A layer holding a list of layers: a container layer, a named layout (from the LayoutStore), a
 * layout layer or a plain list. Makes each child's view ([getLayerView]), lays them out in a
 * LayerContainerView by their constraints and finds them by name.
 */
open class ContainerView private constructor(
    context: LayerContext,
    layer: Layer,
    private val startLayers: List<Layer>?,
    var layoutName: String?,
    private val scrollable: Boolean,
) : LayerView(context, layer), LayerViewFinder {

    /**
     * A container layer without children gets an empty list.
     */
    constructor(context: LayerContext, layer: ContainerLayer, scrollable: Boolean) :
        this(context, layer, layer.children ?: emptyList(), null, scrollable)

    /**
     * A null start list means the layers are looked up by the layer's layout name in loadLayers.
     */
    constructor(context: LayerContext, layer: LayoutLayer) :
        this(context, layer, null, null, false)

    /**
     * A bare Layer typed container stands in as this view's layer for a plain list of children.
     */
    constructor(context: LayerContext, layers: List<Layer>, scrollable: Boolean = false) :
        this(context, Layer().apply { type = LayerType.container }, layers, null, scrollable)

    /**
     * Starts with no children; a multiLayout's rows are set later.
     */
    constructor(context: LayerContext, layer: MultiLayoutLayer) :
        this(context, layer, emptyList(), null, false)

    /** The layers of the layout called [layoutName]. */
    constructor(context: LayerContext, layoutName: String?) :
        this(context, Layer().apply { type = LayerType.container }, null, layoutName, false)

    /**
     * The raw list last passed to setLayers, before styling and merging; update's default branch
     * rebuilds from it.
     */
    var layers: List<Layer> = emptyList()
    /**
     * Set before the children's inits are awaited, so that a child can already find its siblings
     * by name.
     */
    var layerViews: List<LayerView> = emptyList()
    /**
     * Keyed by the raw child layer, so reuse depends on that layer's equality: an equal layer in
     * the next list keeps its view.
     */
    var layerToLayerView: Map<Layer, LayerView> = emptyMap()
    val views: List<LayerView>
        get() = layerViews
    val cachedContainers: MutableMap<Int, ContainerView> = mutableMapOf()
    /**
     * Run once after a setLayers finishes, then cleared. An entry added after that runs only on
     * the next setLayers, so callers check isContainerReady first.
     */
    val waitingForChildren: MutableList<suspend () -> Unit> = mutableListOf()
    /**
     * Set after the first setLayers completes and never reset.
     */
    private var ready = false

    /** Set once the screen's navbar layout and this container know each other. */
    var navbarReady = false
        private set

    fun navbarIsReady() {
        navbarReady = true
    }

    /** Grid cell settings, used when this container is a grid's element. */
    var aspectRatio: Double? = null
    var height: UnitSize? = null
    var columnSpan: Int = 12

    /** A gallery page's own auto-advance interval in seconds; null takes the gallery's. */
    var galleryTimer: Double? = null

    private val model = LayerContainerViewModel()
    override val childModel: LayerContainerViewModel
        get() = model

    /**
     * Runs in the activity's scope; awaiting baseInitJob first makes sure the base fields exist
     * before the children are built.
     */
    override val initJob: Deferred<Unit>? = context.activity.coroutineScope.async {
        baseInitJob?.await()
        loadLayers(context)
    }

    private suspend fun loadLayers(context: LayerContext) {
        // With no start list, the name is the LayoutLayer's dynamic value or else layoutName, and
        // it is written back to layoutName. An unknown layout or a missing store gives no
        // children.
        val list = startLayers ?: run {
            val name = (layer as? LayoutLayer)?.let { getDynamicValue(it.value) } ?: layoutName
            layoutName = name
            backendService.layoutStore?.getLayout(name)?.layers ?: emptyList()
        }
        setLayers(context, list)
    }

    /**
     * Each access inflates a new binding. The layout is chosen in priority order: zoom, then
     * swipe, then vertical, then horizontal scroll, then plain. A container with minScale and
     * vertical scroll therefore gets the zoom layout, and its scroll is ignored.
     */
    override val innerView: View
        get() {
            val activity = activity.get() as NodeActivity
            // Scroll counts only when this view was built as scrollable; otherwise it is null and
            // no scroll layout is chosen.
            val scroll = (layer as? ContainerLayer)?.scroll.takeIf { scrollable }
            val layout = when {
                (layer as? ContainerLayer)?.minScale != null || (layer as? ContainerLayer)?.maxScale != null -> R.layout.layer_container_zoom
                (layer as? ContainerLayer)?.swipeLeftActions != null || (layer as? ContainerLayer)?.swipeRightActions != null -> R.layout.layer_container_swipe
                scroll == LayerScroll.vertical -> R.layout.layer_container_vertical
                scroll == LayerScroll.horizontal -> R.layout.layer_container_horizontal
                else -> R.layout.layer_container
            }
            (layer as? ContainerLayer)?.let { l ->
                model.zoomable.set(l.minScale != null || l.maxScale != null)
                // The 1.0 defaults apply when only one bound is set, since zoomable is true with
                // either.
                model.minZoom.set(l.minScale ?: 1.0)
                model.maxZoom.set(l.maxScale ?: 1.0)
                // doubleTapScale is a string; an unparsable value gives 1.0.
                model.doubleTapScale.set(l.doubleTapScale?.toDoubleOrNull() ?: 1.0)
                // The boolean tells the left swipe model (true) from the right one (false).
                model.swipeLeftActions.set(l.swipeLeftActions?.let { LayerContainerViewModel.SwipeActionModel(it, true, null, null) })
                model.swipeRightActions.set(l.swipeRightActions?.let { LayerContainerViewModel.SwipeActionModel(it, false, null, null) })
                // a swipe button's tap runs that button's actions
                model.setClickListener.set { v, list -> v.setOnClickListener { activity.coroutineScope.launch { list?.forEach {
                    // Actions run against the parent view's data and fall back to this node when
                    // there is no parent node.
                    AFEventHandling.handleAction(EventContext(it.type, it.params, activity, parentView as NodeTaskHandler?, parentNode ?: node, this@ContainerView, parentView?.mData, parentView?.mData))
                } } } }
            }
            model.node.set(node)
            model.parentNode.set(parentNode)
            model.parentView.set(parentView)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                activity.layoutInflater, layout, activity.rootView as ViewGroup?, false
            )
            // The layouts differ in binding class, so the model is set through the generic data
            // variable.
            binding.setVariable(de.syreren.BR.data, model)
            (binding.root as? NonSuckingZoomLayout)?.initialScale = (layer as? ContainerLayer)?.initialScale
            binding.lifecycleOwner = activity
            return binding.root
        }

    /** Makes the children's views, reusing those whose layer is unchanged. */
    private suspend fun setLayers(context: LayerContext, list: List<Layer>) {
        // The children get a copy of the context whose container is this view, so they can reach
        // it without changing the caller's context.
        val childContext = context.copy().apply { container = this@ContainerView }
        val activity = activity.get() ?: return
        val old = layerToLayerView
        val newMap = mutableMapOf<Layer, LayerView>()
        // mapNotNull drops children whose type has no view.
        val newViews = list.mapNotNull { child ->
            val merged = mergeLayer(context.data, styleLayer(child, backendService.layerStyleStore, activity), activity, parentView)
            // Translation uses the device language and happens only when a translation store
            // exists.
            backendService.translationStore?.let { merged.translate(it, SystemHelper.getLanguage(activity, true)) }
            // A reused view is updated with the newly merged layer; otherwise a new view is made
            // for it.
            val view = old[child]?.also { it.update(childContext, merged) }
                ?: getLayerView(childContext, merged)
            view?.also { newMap[child] = it }
        }
        // the children find their siblings by name while they init (a layerStatus value)
        layerViews = newViews
        // The inits are awaited one by one in list order, each base init before its own init.
        newViews.forEach {
            it.baseInitJob?.await()
            it.initJob?.await()
        }
        // Old views not reused are destroyed only after the new ones have finished init.
        old.values.filter { it !in newViews }.forEach { it.onDestroy() }
        layers = list
        layerToLayerView = newMap
        // The model is bound to views, so the new list is set on the main thread.
        withContext(Dispatchers.Main) {
            model.childLayers.set(newViews)
        }
        // States are checked after the views are published.
        newViews.forEach { it.checkState() }
        ready = true
        // The queue is copied and cleared before running, so a callback that adds an entry queues
        // it for the next setLayers instead of changing the list being walked.
        val waiting = waitingForChildren.toList()
        waitingForChildren.clear()
        waiting.forEach { it() }
    }

    fun isContainerReady(): Boolean = ready

    /** The children's views as placed (only those made so far). */
    val layerToView: Map<LayerView, WeakReference<View>>
        get() = layerViews.mapNotNull { v -> v.viewIfCreated?.let { v to WeakReference(it) } }.toMap()

    /** The child whose layer has the transition name [name]. */
    fun getViewByTransitionName(name: String?): LayerView? {
        // Direct children are checked first, then child containers depth first; only ContainerView
        // children are searched.
        name ?: return null
        return layerViews.firstOrNull { it.layer.transitionName == name }
            ?: layerViews.filterIsInstance<ContainerView>().firstNotNullOfOrNull { it.getViewByTransitionName(name) }
    }

    /** Adds every form layer below this container to [list]. */
    fun getFormLayers(list: MutableList<FormLayerView>) {
        // Depth first, collecting form views and descending only into ContainerView children.
        layerViews.forEach {
            if (it is FormLayerView) list.add(it)
            (it as? ContainerView)?.getFormLayers(list)
        }
    }

    /** Shows the layout called [layoutName]. */
    suspend fun loadLayout(context: LayerContext, layoutName: String?) = update(context, layoutName)

    /**
     * A ContainerLayer rebuilds from its own children, a LayoutLayer reloads by name, and any
     * other layer rebuilds from the current raw list.
     */
    override suspend fun update(context: LayerContext, layer: Layer) {
        super.update(context, layer)
        when (layer) {
            is ContainerLayer -> setLayers(context, layer.children ?: emptyList())
            is LayoutLayer -> loadLayers(context)
            // a multiLayout's rows come from its query (MultiLayoutLayerView.update)
            is MultiLayoutLayer -> Unit
            else -> setLayers(context, layers)
        }
    }

    /**
     * Keeps this view's own layer and only replaces the children.
     */
    suspend fun update(context: LayerContext, layers: List<Layer>) {
        super.update(context, layer)
        setLayers(context, layers)
    }

    /**
     * A name with no layout in the store clears all children.
     */
    suspend fun update(context: LayerContext, layoutName: String?) {
        super.update(context, layer)
        this.layoutName = layoutName
        setLayers(context, backendService.layoutStore?.getLayout(layoutName)?.layers ?: emptyList())
    }

    /**
     * Bumps a counter the layout watches; an unset value counts as 0, so the first call sets 1.
     */
    fun shouldRelayout() {
        model.layoutIteration.set((model.layoutIteration.get() ?: 0) + 1)
    }

    /** Forgets the children's state names, back to their layers' initial states. */
    suspend fun resetState() {
        // Each child goes back to its layer's initial state, and its state is then checked again.
        layerViews.forEach {
            it.currentState = it.layer.state
            it.checkState()
        }
    }

    /**
     * This view's own state is checked first, then each child's.
     */
    override suspend fun checkState() {
        super.checkState()
        layerViews.forEach { it.checkState() }
    }

    /**
     * Every child receives the same width and height as this container.
     */
    override suspend fun setWidthAndHeight(width: Int, height: Int) {
        super.setWidthAndHeight(width, height)
        layerViews.forEach { it.setWidthAndHeight(width, height) }
    }

    override suspend fun onResume() {
        super.onResume()
        layerViews.forEach { it.onResume() }
    }

    override suspend fun onPause() {
        super.onPause()
        layerViews.forEach { it.onPause() }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        layerViews.forEach { it.onDestroy() }
    }

    override suspend fun dataUpdated() {
        super.dataUpdated()
        layerViews.forEach { it.dataUpdated() }
    }

    /**
     * Only forwarded to the children; the base class is not called.
     */
    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        layerViews.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Only forwarded to the children; the base class is not called.
     */
    override fun setInFrame(inFrame: Boolean) {
        layerViews.forEach { it.setInFrame(inFrame) }
    }

    /**
     * Searches by name: direct children first, then each child that can search its own children.
     * Those receive this view as exclude and false so they never search back up. Last, the
     * container or grid above is asked with this view excluded, so it does not search into this
     * subtree again.
     */
    override suspend fun getViewByName(name: String?, exclude: LayerView?, searchParents: Boolean): LayerView? {
        name ?: return null
        layerViews.firstOrNull { it !== exclude && it.name == name }?.let { return it }
        layerViews.forEach { child ->
            if (child !== exclude && child is LayerViewFinder) {
                child.getViewByName(name, this, false)?.let { return it }
            }
        }
        if (!searchParents) return null
        val parent = container ?: grid
        return parent?.takeIf { it !== exclude }?.getViewByName(name, this, true)
    }

    /**
     * getLayerView picks the view class by layer type. Most branches cast with as, so a layer
     * whose class does not match its type throws. Container and layout check the class and give
     * null instead.
     */
    companion object {
        /** The view for [layer] by its type; null for a type without a view. */
        suspend fun getLayerView(context: LayerContext, layer: Layer): LayerView? = when (layer.type) {
            LayerType.color -> ColorLayerView(context, layer as ColorLayer)
            LayerType.image -> ImageLayerView(context, layer as ImageLayer)
            LayerType.text -> TextLayerView(context, layer as TextLayer)
            // Containers made here are scrollable, so their scroll setting takes effect.
            LayerType.container -> if (layer is ContainerLayer) ContainerView(context, layer, true) else null
            LayerType.layout -> if (layer is LayoutLayer) ContainerView(context, layer) else null
            LayerType.multiLayout -> MultiLayoutLayerView(context, layer as MultiLayoutLayer)
            LayerType.grid -> GridLayerView(context, layer as GridLayer)
            LayerType.gallery -> GalleryLayerView(context, layer as GalleryLayer)
            LayerType.autoPlayGallery -> AutoPlayGalleryLayerView(context, layer as GalleryLayer)
            LayerType.pagination -> PaginationLayerView(context, layer as PaginationLayer)
            LayerType.video -> VideoLayerView(context, layer as VideoLayer)
            LayerType.youTube -> YouTubeLayerView(context, layer as YouTubeLayer)
            LayerType.web -> WebLayerView(context, layer as WebLayer)
            LayerType.map -> MapLayerView(context, layer as MapLayer)
            LayerType.level -> LevelLayerView(context, layer as LevelLayer)
            LayerType.ruler -> RulerLayerView(context, layer as RulerLayer)
            LayerType.goniometer -> GoniometerLayerView(context, layer as GoniometerLayer)
            LayerType.barcodeRenderer -> BarcodeRendererLayerView(context, layer as BarcodeRendererLayer)
            LayerType.gradient -> GradientLayerView(context, layer as GradientLayer)
            LayerType.progressBar -> ProgressBarLayerView(context, layer as ProgressBarLayer)
            LayerType.pdf -> PDFLayerView(context, layer as PDFLayer)
            LayerType.calendar -> CalendarLayerView(context, layer as CalendarLayer)
            LayerType.chat -> ChatLayerView(context, layer as ChatLayer)
            LayerType.textBox -> TextBoxLayerView(context, layer as TextBoxLayer)
            LayerType.checkBox -> CheckBoxLayerView(context, layer as CheckBoxLayer)
            LayerType.selectBox -> SelectBoxLayerView(context, layer as SelectBoxLayer)
            LayerType.segmented -> SegmentedLayerView(context, layer as SegmentedLayer)
            LayerType.slider -> SliderLayerView(context, layer as SliderLayer)
            LayerType.datePicker -> DatePickerLayerView(context, layer as DatePickerLayer)
            // Pickers are created through PickerLayerView.getLayer instead of a constructor.
            LayerType.picker -> PickerLayerView.getLayer(context, layer as PickerLayer)
            LayerType.barcode -> BarcodeLayerView(context, layer as BarcodeLayer)
            // Camera views take the base FormLayer type.
            LayerType.camera -> CameraLayerView(context, layer as FormLayer)
            LayerType.touch -> TouchLayerView(context, layer as TouchLayer)
            LayerType.speechRecognition -> SpeechRecognition(context, layer as SpeechRecognitionLayer)
            LayerType.smartList -> SmartList(context, layer as SmartListLayer)
            LayerType.mapList -> MapListLayerView(context, layer as MapListLayer)
            LayerType.routing -> RoutingLayerView(context, layer as RoutingLayer)
            LayerType.handwritingRecognition -> HandwritingRecognitionLayerView(context, layer as HandwritingRecognitionLayer)
            else -> null
        }
    }
}
