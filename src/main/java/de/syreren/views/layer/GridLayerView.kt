/*
 * Places a grid layer's children in a recycler grid where each row holds 12 spans. init builds one
 * view per child through initChildView with this grid in their context. It then sets the column
 * count and computes the cells in refreshElements, and writes scroll settings to the model on the
 * main thread. refreshElements gives a container child a span from its colSpan (rowSpan when
 * scrolling sideways) scaled to the column count. An insert layer adds each of its containers with
 * that container's columnSpan. State checks and lifecycle calls go to every child, and
 * getViewByName searches the children, then the parents.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.LayerScroll
import de.syreren.databinding.LayerGridBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.GridLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerGridViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * A grid layer: its children, each in a container of its own, in a recycler grid of `columns`
 * columns (12 spans per row); fires the scroll event for items that come into sight.
 */
class GridLayerView(context: LayerContext, layer: GridLayer) : LayerView(context, layer), LayerViewFinder {
    val model = LayerGridViewModel()
    override val childModel: LayerGridViewModel
        get() = model

    /** Ids of this grid's children start here (see initChildView). */
    val nextId: Int = (layer.id ?: 0) * 1000 + 1000
    val cachedContainers: MutableMap<Int, ContainerView> = mutableMapOf()
    val cachedInsertLayers: MutableMap<Int, InsertLayerView> = mutableMapOf()
    var views: List<LayerView> = emptyList()
    var scrollEvent: String? = null
    var fullyVisible: Boolean? = null
    var oldIndices: IntRange? = null
    /**
     * At least 1 after init, so 12 / columns cannot divide by zero.
     */
    private var columns = 1

    /**
     * Awaiting baseInitJob starts the base class's lazy job, so state and constraints are read
     * before the children are built.
     */
    override val initJob: Deferred<Unit>? = context.activity.coroutineScope.async {
        baseInitJob?.await()
        init(context, layer)
    }

    override val innerView: View
        get() {
            val activity = activity.get() as NodeActivity
            val binding = DataBindingUtil.inflate<LayerGridBinding>(
                activity.layoutInflater, R.layout.layer_grid, activity.rootView as ViewGroup?, false
            )
            binding.data = model
            binding.lifecycleOwner = activity
            // a paging grid settles on one cell at a time
            if ((layer as? GridLayer)?.isPagingEnabled == true) PagerSnapHelper().attachToRecyclerView(binding.root as RecyclerView)
            return binding.root
        }

    private suspend fun init(context: LayerContext, layer: GridLayer) {
        val activity = activity.get() ?: return
        scrollEvent = layer.scrollEvent
        fullyVisible = layer.fullyVisible
        // Children receive this grid in their context; insert layers use it to call
        // refreshElements when their cells change.
        val childContext = context.copy().apply { grid = this@GridLayerView }
        val store = backendService.translationStore
        val language = SystemHelper.getLanguage(activity, true)
        val children = layer.children ?: emptyList()
        // Children for which initChildView returns null are left out of views and of the grid.
        val childViews = children.mapIndexedNotNull { index, child ->
            initChildView(index, child, this, activity, childContext, store, language)
        }
        childViews.forEach { it.container = container }
        views = childViews
        // A missing, zero or negative column count becomes 1.
        columns = (layer.columns ?: 1).coerceAtLeast(1)
        refreshElements()
        withContext(Dispatchers.Main) {
            // Cell spans are twelfths of a row, so the grid always has 12 span columns whatever
            // the layer's column count.
            model.columnCount.set(12)
            model.scrollDirection.set(layer.scrollDirection)
            if (scrollEvent != null) model.scrollTracking.set { ScrollTrackingListener(this@GridLayerView).invoke(it) }
            // scrollOnAppear goes into the model as an IndexIteration whose iteration count is 0.
            layer.scrollOnAppear?.let { model.goToIndex.set(LayerGridViewModel.IndexIteration(it, 0)) }
        }
    }

    /** The grid's cells: each child's container, and the cells each insert layer adds. */
    suspend fun refreshElements() {
        // Keeps the order of the children, which becomes the order of the cells; a container added
        // twice keeps its first position.
        val spans = LinkedHashMap<ContainerView, Int>()
        // a child's colSpan (rowSpan in a sideways grid, whose spans are rows) in columns of the grid
        val sideways = (layer as? GridLayer)?.scrollDirection.let { it == LayerScroll.horizontal || it == LayerScroll.both }
        // Worked spans with 3 columns: colSpan "2" gives 2*12/3 = 8, no colSpan gives 12/3 = 4,
        // and "5" gives 20, clamped to 12. A non-numeric value is skipped and the next constraint
        // is tried.
        views.forEach { child ->
            when (child) {
                is ContainerView -> spans[child] = child.layer.constraints.firstNotNullOfOrNull { (if (sideways) it.rowSpan else it.colSpan)?.toIntOrNull() }
                    ?.let { (it * 12 / columns).coerceIn(1, 12) } ?: (12 / columns)
                is InsertLayerView -> child.containers.forEach { spans[it] = it.columnSpan }
                else -> {}
            }
        }
        // Spans are set before elements, so the span map already covers every new cell when the
        // list changes.
        withContext(Dispatchers.Main) {
            model.columnSpans.set(spans)
            model.elements.set(spans.keys.toList())
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val prev = this.layer
        super.update(context, layer)
        // init runs again only for a new layer, rebuilding every child view.
        if (layer != prev && layer is GridLayer) init(context, layer)
    }

    override suspend fun checkState() {
        super.checkState()
        views.forEach { it.checkState() }
    }

    override suspend fun onResume() {
        super.onResume()
        views.forEach { it.onResume() }
    }

    override suspend fun onPause() {
        super.onPause()
        views.forEach { it.onPause() }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        views.forEach { it.onDestroy() }
    }

    /**
     * exclude is the view the search came from; children are searched with searchParents false, so
     * the search does not climb back up through this grid.
     */
    override suspend fun getViewByName(name: String?, exclude: LayerView?, searchParents: Boolean): LayerView? {
        name ?: return null
        views.forEach { child ->
            if (child === exclude) return@forEach
            if (child.name == name || child.layer.name == name) return child
            (child as? LayerViewFinder)?.getViewByName(name, this, false)?.let { return it }
        }
        if (!searchParents) return null
        // The container is asked before the grid, and the view that made this call is skipped.
        return (container ?: grid)?.takeIf { it !== exclude }?.getViewByName(name, this, true)
    }
}
