/*
 * Builds a paged gallery whose pages are ContainerViews. Pages come from the layer's gallery
 * items, or from the rows of a database query observed through LiveData. initJob first waits for
 * the base init, then writes timer, circular scrolling, page size and the index and click
 * callbacks into the shared model before making pages. setPages waits for each page's init jobs,
 * swaps the pages into the model on the main thread, destroys the replaced ones and re-checks the
 * views that read childCount. getField registers callers as weak listeners, and lifecycle calls
 * are passed on to the current pages.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.databinding.LayerGalleryBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.GalleryLayer
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerGalleryViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A gallery layer: one page per gallery item (a named layout), or per row of its query (the
 * layout filled from the row through the template); pages are swiped, advance on a timer, and a
 * pagination layer can follow them.
 */
open class GalleryLayerView(context: LayerContext, layer: GalleryLayer) : LayerView(context, layer) {
    /**
     * Bound to the inflated layout in inflate(), so every setting written in init reaches the view
     * through this model.
     */
    val model = LayerGalleryViewModel()
    override val childModel: LayerGalleryViewModel
        get() = model

    /** Views that read "index" or "childCount" of this gallery; checked again when it changes. */
    var indexListener: List<WeakReference<LayerView>> = emptyList()
    /**
     * Weak references; setPages drops the entries whose view has been collected and calls
     * checkState on the rest.
     */
    var childCountListener: List<WeakReference<LayerView>> = emptyList()
    var scrollEvent: String? = null
    var oldIndex = -1
    var offscreenCount = 0
    var lastLiveData: LiveData<out List<JSON>>? = null
    /**
     * Goes into each goDelta value. Two calls with the same delta then still give different
     * values, e.g. goDelta(1) twice sets (1, 0) and then (1, 1).
     */
    private var iteration = 0
    private var template: String? = null

    /**
     * Awaiting baseInitJob starts that lazy job, so state and constraints are read before the
     * gallery is set up.
     */
    override val initJob: Deferred<Unit>? = context.activity.coroutineScope.async {
        baseInitJob?.await()
        init(context, layer)
    }

    override val innerView: View
        get() = inflate()

    /**
     * Each call inflates a new binding; LayerView reads innerView once through viewSync and keeps
     * the result.
     */
    protected open fun inflate(): View {
        val activity = activity.get() as NodeActivity
        val binding = DataBindingUtil.inflate<LayerGalleryBinding>(
            activity.layoutInflater, R.layout.layer_gallery, activity.rootView as ViewGroup?, false
        )
        binding.data = model
        binding.lifecycleOwner = activity
        return binding.root
    }

    private suspend fun init(context: LayerContext, layer: GalleryLayer) {
        // Without an activity init returns early and the gallery gets no pages.
        val activity = activity.get() ?: return
        val helper = activity.systemHelper
        scrollEvent = layer.scrollEvent
        model.timerInterval.set(layer.timerInterval)
        model.scrollCircular.set(layer.scrollCircular ?: false)
        model.pageConfiguration.set(
            LayerGalleryViewModel.PageConfiguration(
                layer.galleryPageWidth?.let { UnitSize(it, helper) },
                layer.galleryPageOffset?.let { UnitSize(it, helper) }
            )
        )
        val onIndex = indexCallback()
        // The listener cannot suspend, so stateChanged is launched on the activity's scope after
        // the index callback runs.
        model.indexListener.set { onIndex(); activity.coroutineScope.launch { stateChanged() } }
        model.onClickListener.set(clickCallback())

        val table = layer.table
        val query = layer.query
        template = layer.template
        // A query needs both table and query; with only one of them set, the static gallery items
        // are used.
        if (table != null && query != null) {
            val liveData = backendService.database?.registerLiveData(
                table, query, layer.queryParams?.toTypedArray(), activity
            )
            // LiveData must be observed on the main thread. Removing the old observer first keeps
            // a re-init from leaving two queries that both build pages.
            withContext(Dispatchers.Main) {
                lastLiveData?.removeObservers(activity)
                liveData?.observe(activity, QueryObserver(this@GalleryLayerView, activity))
                lastLiveData = liveData
            }
        } else {
            val pages = layer.galleryItems.map { item ->
                ContainerView(context.copy().apply { container = this@GalleryLayerView.container }, item.layoutName)
            }
            setPages(pages)
        }
    }

    /** Called when the shown page changes. */
    protected open fun indexCallback(): () -> Unit = IndexListenerCallback(this)

    /** Called on a tap on a page: runs the gallery's actions. */
    protected open fun clickCallback(): (() -> Unit)? = if (actions.isNotEmpty()) ChildClickListener(this) else null

    /** One page per row: the gallery's layout, filled from the row (through the template if set). */
    suspend fun onQueryResult(list: List<JSON>?) {
        val activity = activity.get() ?: return
        val layer = layer as? GalleryLayer ?: return
        // A template name with no stored template, or no store, leaves each row unchanged as the
        // page data.
        val templateJson = template?.let { backendService.templateStore?.getTemplate(it) }
        // A null result gives zero pages, and setPages still destroys the old ones.
        val pages = (list ?: emptyList()).map { row ->
            val data = templateJson?.let { JSON(TemplateManager.applyTemplateJson(it, row)) } ?: row
            val pageContext = context.copy().apply {
                this.data = data
                container = this@GalleryLayerView.container
            }
            ContainerView(pageContext, layer.layout)
        }
        // When the activity is gone, the pages just built are not set.
        if (!activity.isDestroyed) setPages(pages)
    }

    private suspend fun setPages(pages: List<ContainerView>) {
        // Awaited one after another, so the model only ever receives fully initialised pages.
        pages.forEach {
            it.baseInitJob?.await()
            it.initJob?.await()
        }
        withContext(Dispatchers.Main) {
            val oldPages = model.childContainer.get()
            model.childContainer.set(pages)
            // Old pages are destroyed only after the new list is set, so the model never holds
            // destroyed pages.
            oldPages?.forEach { it.onDestroy() }
        }
        childCountListener = childCountListener.mapNotNull { ref ->
            ref.get()?.let {
                it.checkState()
                ref
            }
        }
    }

    /** Moves [delta] pages on. */
    fun goDelta(delta: Int) {
        model.goDelta.set(LayerGalleryViewModel.IndexIteration(delta, iteration++))
    }

    /** Lets the pagination layer follow this gallery's pages. */
    fun requestViewPager(pagination: PaginationLayerView) {
        model.paginationLayerView.set(pagination)
    }

    /**
     * Returning true stops the overlay from installing its tap handler; taps reach the actions
     * through model.onClickListener from clickCallback.
     */
    override fun disableActions(): Boolean = true

    override suspend fun update(context: LayerContext, layer: Layer) {
        val prev = this.layer
        super.update(context, layer)
        // Only a changed layer runs init again, which re-registers the query or rebuilds the
        // static pages.
        if (layer != prev && layer is GalleryLayer) init(context, layer)
    }

    /**
     * Field names are matched ignoring case here, so "ChildCount" also works; any other name goes
     * to the base class unchanged.
     */
    override suspend fun getField(field: String, caller: LayerView?): String? = when (field.lowercase()) {
        "index" -> {
            // The identity check stops the same caller from being added twice.
            caller?.let { c -> if (indexListener.none { it.get() === c }) indexListener += WeakReference(c) }
            model.state.currentIndex.toString()
        }
        "childcount" -> {
            caller?.let { c -> if (childCountListener.none { it.get() === c }) childCountListener += WeakReference(c) }
            (model.childContainer.get()?.size ?: 0).toString()
        }
        else -> super.getField(field, caller)
    }

    override suspend fun onResume() {
        super.onResume()
        model.childContainer.get()?.forEach { it.onResume() }
    }

    override suspend fun onPause() {
        super.onPause()
        model.childContainer.get()?.forEach { it.onPause() }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        // Detaching the query observer keeps a late result from building pages for a destroyed
        // gallery.
        activity.get()?.let { lastLiveData?.removeObservers(it) }
        model.childContainer.get()?.forEach { it.onDestroy() }
    }
}
