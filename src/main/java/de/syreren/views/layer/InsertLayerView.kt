package de.syreren.views.layer

import androidx.lifecycle.LiveData
import de.syreren.JSON
import de.syreren.TemplateManager
import de.syreren.layers.Layer
import de.syreren.layers.SourceParams
import de.syreren.layers.subLayer.InsertLayer
import de.syreren.net.NetworkOptions
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.form.picker.PickerLayerView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * An insert layer inside a grid: it adds one grid cell per entry of its source — the rows of a
 * query, the entries of a node loaded from a url, or the files of a picker — each the source's
 * layout filled from the entry (through the template if set), sized by columnSpan, aspectRatio
 * and height.
 */
class InsertLayerView(context: LayerContext, layer: InsertLayer) : LayerView(context, layer) {

    /** One entry of the source and the cell made for it. */
    class Spec(val data: JSON, var container: ContainerView?)

    var url: String? = null
    var headers: MutableMap<String, String>? = null
    var additionalHeaders: List<NetworkOptions.AdditionalHeader>? = null
    var picker: PickerLayerView? = null
    val specListLock = Any()
    var specsList: List<Spec> = listOf()
    /** Cells of the previous entries, reused for entries with the same data. */
    var cache: List<ContainerView> = listOf()
    var lastLiveData: LiveData<out List<JSON>>? = null

    /** The cells this layer adds to its grid, in order. */
    val containers: List<ContainerView>
        get() = synchronized(specListLock) { specsList.mapNotNull { it.container } }

    override val overlayViewNeeded: Boolean = false

    override val initJob: Deferred<Unit>? = context.activity.coroutineScope.async {
        baseInitJob?.await()
        init(layer)
    }

    private val params: SourceParams?
        get() = (layer as? InsertLayer)?.sourceParams

    private suspend fun init(layer: InsertLayer) {
        val params = layer.sourceParams ?: return
        url = params.url
        headers = params.headers
        additionalHeaders = params.additionalHeaders
        val activity = activity.get() ?: return
        when {
            url != null -> updateFromUrl()
            params.table != null && params.query != null -> {
                val liveData = backendService.database?.registerLiveData(
                    params.table!!, params.query!!, params.queryParams?.toTypedArray(), activity
                )
                withContext(Dispatchers.Main) {
                    lastLiveData?.removeObservers(activity)
                    liveData?.observe(activity, QueryObserver(this@InsertLayerView, activity))
                    lastLiveData = liveData
                }
            }
            params.name != null -> grid?.let { findPicker(it, params.name!!) }
        }
    }

    /** Loads the node at [url] (with the headers); its entries become the cells. */
    suspend fun updateFromUrl() {
        val url = url ?: return
        val options = NetworkOptions().apply {
            this.url = url
            this.headers = this@InsertLayerView.headers
            this.additionalHeaders = this@InsertLayerView.additionalHeaders
        }
        val layer = layer as? InsertLayer
        backendService.nodeManager?.getNode(options, SpecsNodeCallback(this, layer?.startIndex, layer?.endIndex))
    }

    /** Makes the cells from the loaded [node]'s content (a list of entries), from [startIndex] to [endIndex]. */
    suspend fun addFromNode(startIndex: Int?, endIndex: Int?) {
        val entries = JSON(node.content).toListJSON()
        val from = (startIndex ?: 0).coerceIn(0, entries.size)
        val to = ((endIndex ?: entries.size - 1) + 1).coerceIn(from, entries.size)
        synchronized(specListLock) {
            cache = specsList.mapNotNull { it.container }
        }
        setEntries(entries.subList(from, to))
    }

    suspend fun onQueryResult(list: List<JSON>?) {
        synchronized(specListLock) {
            cache = specsList.mapNotNull { it.container }
        }
        setEntries(list ?: emptyList())
    }

    /** The picker's files changed: one cell per file. */
    suspend fun pickerUpdated() {
        val picker = picker ?: return
        synchronized(specListLock) {
            cache = specsList.mapNotNull { it.container }
        }
        setEntries(picker.getFileInfo(this))
    }

    private suspend fun setEntries(entries: List<JSON>) {
        val params = params ?: return
        val activity = activity.get() ?: return
        val template = params.template?.let { backendService.templateStore?.getTemplate(it) }
        val reuse = cache.toMutableList()
        val specs = entries.map { entry ->
            val data = template?.let { JSON(TemplateManager.applyTemplateJson(it, entry)) } ?: entry
            val cellContext = context.copy().apply { this.data = data }
            val old = reuse.firstOrNull { it.context.data.toString() == data.toString() }?.also { reuse.remove(it) }
            val cell = old ?: ContainerView(cellContext, params.layout).apply {
                aspectRatio = params.aspectRatio
                height = params.height?.let { UnitSize(it, activity.systemHelper) }
                columnSpan = params.columnSpan ?: 12
            }
            Spec(data, cell)
        }
        specs.forEach {
            it.container?.baseInitJob?.await()
            it.container?.initJob?.await()
        }
        synchronized(specListLock) {
            specsList = specs
            cache = listOf()
        }
        reuse.forEach { it.onDestroy() }
        grid?.refreshElements()
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val prev = this.layer
        super.update(context, layer)
        if (layer != prev && layer is InsertLayer) init(layer)
    }

    override suspend fun checkState() {
        super.checkState()
        // A picker beside the grid is published by its container only after this layer's init.
        if (picker == null) params?.name?.let { name -> grid?.let { findPicker(it, name) } }
    }

    override suspend fun layerAction(parameter: JSON) {
        applyLayerAction(parameter)
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        activity.get()?.let { lastLiveData?.removeObservers(it) }
        containers.forEach { it.onDestroy() }
    }
}
