/*
 * Shows the rows of one backend database table as a filterable, searchable and sortable list
 * layer, with optional section headers, ad rows, a tile mode and favorite markers. Construction
 * wires the view model's refresh, load and filter callbacks to this class and starts an
 * asynchronous init that copies the layer configuration into fields and into the adapter.
 * getContent builds the query, filter and search, registers paged LiveData and swaps in an
 * observer; each page passes through transformContent and then sort before it reaches the adapter.
 * A pageSize of -1 is shared state that means the whole result is in memory; client-side sorting
 * and the setSort action wait for it. Other layers read values through getField, which also
 * registers them weakly for empty-state, sort and tile-mode notifications, and search, filter and
 * sort state can be saved to and restored from database settings.
 */
package de.syreren.views.layer.smartList

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.camera2.CameraAccessException
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.databinding.LayerSmartListBinding
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.Action
import de.syreren.layers.subLayer.ImageCruncherComplexConfig
import de.syreren.layers.subLayer.SmartListLayer
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.GeoHelper
import de.syreren.utils.LayerStyleHelper
import de.syreren.utils.Optional
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView
import de.syreren.views.layer.views.LayerSmartListView
import de.syreren.views.layer.views.LayerSmartListViewModel
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.ranges.IntRange
import kotlin.text.replace
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartList(
    val layerContext: LayerContext,
    layer: SmartListLayer
) : LayerView(layerContext, layer) {
    /**
     * True until the first onResume, so only later resumes are treated as returning to the screen.
     */
    private var first: Boolean = true
    /**
     * The query, filter and search of the load now in progress; getContent compares them to skip
     * an identical overlapping call and clears them when that load finishes.
     */
    private var currentCustomQuery: String? = null
    private var currentSearch: String? = null
    private var currentFilter: String? = null
    /**
     * Stop action of the load now in progress, invoked before the next load installs its own.
     */
    private var stopCurrent: (() -> Unit)? = null
    /**
     * Incremented once per getContent; a page is applied only while its request id still equals
     * this value, so pages from a replaced load are dropped.
     */
    val currentRequest: AtomicInteger = AtomicInteger(0)
    private var imageCruncherConfig: ImageCruncherComplexConfig? = null
    private var displaysSectionsOnRight: Boolean = false
    private var fallbackImage: String? = null
    private var idField: String? = null
    private var imageField: String? = null
    private var sectionField: String? = null
    private var favoriteField: String? = null
    private var layoutField: String? = null
    private var rightImageField: String? = null
    private var unreadField: String? = null
    private var imageTextField: String? = null
    private var title: String? = null
    private var subTitle: String? = null
    private var contentField: String? = null
    private var rightTextField: String? = null
    private var centerImageField: String? = null
    private var centerFirstLineField: String? = null
    private var centerSecondLineField: String? = null
    private var leftImageField: String? = null
    private var unreadImageField: String? = null
    private var sortField: String? = null
    private var latitudeField: String? = null
    private var longitudeField: String? = null
    private var trackingKeyField: String? = null
    private var table: String? = null
    private var query: String? = null
    private var showNode: String? = null
    private var itemActions: List<JSON>? = null
    private var rightImageActions: List<JSON>? = null
    private var activeFavoriteImage: String? = null
    private var inactiveFavoriteImage: String? = null
    private var adUrl: String? = null
    /**
     * Search and filter modes taken from the layer; 0 leaves that part out of the database search
     * arguments, and the value is passed to the filter state's generators.
     */
    private var searchType: Int = 1
    private var filterType: Int = 1
    private var searchSetting: String? = null
    private var filterSetting: String? = null
    private var sortSetting: String? = null
    private var sortOrderSetting: String? = null
    /**
     * Filter and search of the previous load; when either changes, the list scrolls back to the
     * top on the next page.
     */
    private var oldFilter: String? = null
    private var oldSearch: String? = null
    /**
     * Rows per page, with 100 used when unset; -1 marks that the whole result is loaded, which
     * client-side sorting and setSort require.
     */
    private var pageSize: Int? = null
    private var scrollEvent: String? = null
    /**
     * Count of pages delivered for the current load; reset to 0 when a page turns out empty.
     */
    var iteration: Int = 0
    var lastContent: Int = 0
    /**
     * The LiveData last observed, kept on the instance and handed together with the new source to
     * SmartListObserverSwap.
     */
    var lastLiveData: LiveData<Optional<Iterator<List<JSON>>>>? = null
    private var fullyVisible: Boolean? = null
    /**
     * Visible row range at the last scroll-tracking check; a scroll event is raised only when the
     * range differs from it.
     */
    var oldIndices: IntRange? = null
    /**
     * Set by a resume after the first one so the next load runs without the updating indicator and
     * registers the LiveData with notFromResume false.
     */
    private var fromResume = false
    /**
     * Sort mode 0 natural, 1 by the sort field, 2 by distance; sortOrder 1 reverses the result,
     * and any other value keeps ascending order.
     */
    private var sort: Int? = null
    private var sortOrder: Int? = null
    /**
     * Time in milliseconds of the last location-permission prompt, used to allow at most one
     * prompt every five seconds.
     */
    private var lastRequest: Long = 0

    // Callbacks
    var tileModeListener: List<WeakReference<LayerView>> = emptyList()
    /**
     * Layers that asked for the "empty" or "sort"/"sortOrder" field; held weakly so this list
     * never keeps them alive, and cleared references are pruned on each registration or
     * notification.
     */
    var emptyListener: List<WeakReference<LayerView>> = emptyList()
    var sortListener: List<WeakReference<LayerView>> = emptyList()

    // Re-sorts the content once the location permissions were granted
    // The `listener` field keeps it strongly reachable for as long as this SmartList exists,
    // because registration holds it only through a WeakReference.
    private val listener: (Array<String>, IntArray) -> Unit = SmartListListener(this)

    /**
     * Bound to the inflated layout in innerView; holds the adapter, filter state and every flag
     * the view renders.
     */
    val model: LayerSmartListViewModel = LayerSmartListViewModel()

    /**
     * Runs before the async init declared further down, so the adapter and callbacks exist before
     * configuration is copied into them.
     */
    init {
        // The adapter is created only when a parent view exists, and that parent must be a
        // NodeTaskHandler or the cast throws; without a parent, init finds no adapter to
        // configure.
        parentView?.let {
            model.adapter.set(SmartListAdapter(layerContext.activity, this, it as NodeTaskHandler))
        }
        model.refreshListener.set(UpdateTableLauncher(this))
        model.getContent.set(ContentLoadLauncher(this))
        model.filterModel.getContent.set(ContentReloadLauncher(this))
        // Lets the filter model replace the default no-data text, for example with the text of the
        // selected filter.
        model.filterModel.noDataTextCallback.set { noDataText: String ->
            model.standardNoDataText.set(noDataText)
        }
        // The scrollListener getter builds a new object on each access, so this one instance is
        // what the list uses.
        model.scrollListener.set(scrollListener)
    }

    override val childModel get() = model

    /**
     * Writes the current search, filter indices, sort and sort order into database settings, only
     * for the setting keys the layer configured. Sort codes become "field" (1), "distance" (2) or
     * "natural" (anything else), and order 1 becomes "desc", any other "asc"; loadSettings maps
     * these strings back.
     */
    suspend fun runSaveSettingsRunnable() {
        // Set current state

        val searchSetting = searchSetting
        val filterSetting = filterSetting
        val sortSetting = sortSetting
        val sortOrderSetting = sortOrderSetting

        // Nothing is written when no setting key is configured; a null search or null filter
        // indices is stored as an empty string.
        if (searchSetting != null || filterSetting != null || sortSetting != null || sortOrderSetting != null) {
            val state = model.filterModel.state

            val application = (activity.get() as? NodeActivity?)?.application

            if (application is Mos) {
                // Without a backend service nothing is saved; a missing database leaves each write
                // a no-op through the safe calls.
                val backend = application.getBackendService {} ?: return
                val database = backend.database
                if (searchSetting != null) {
                    database?.setSetting(searchSetting, state.search ?: "")
                }
                if (filterSetting != null) {
                    database?.setSetting(filterSetting, state.filterIndices ?: "")
                }
                if (sortSetting != null) {
                    database?.setSetting(
                        sortSetting,
                        when (sort) {
                            1 -> "field"
                            2 -> "distance"
                            else -> "natural"
                        }
                    )
                }
                if (sortOrderSetting != null) {
                    database?.setSetting(sortOrderSetting, if (sortOrder == 1) "desc" else "asc")
                }
            }
        }
    }

    /**
     * Copies the layer configuration into the adapter, the fields and the view model; getContent
     * relies on table, query and the field names being set here. Runs once from the
     * internalInitJob started during construction.
     */
    suspend fun init(layer: SmartListLayer) {
        // Registrations from a previous configuration are dropped; layers re-register by reading
        // the "empty" field again.
        emptyListener = emptyList()
        val styles = layer.styles

        // Init adapter
        val adapter = model.adapter.get()
        if (adapter != null) {
            adapter.layerContext = layerContext
            // The ad interval is at least 2: an unset interval becomes max(0, 2) = 2, and 5 stays
            // 5.
            adapter.adInterval = maxOf(layer.adInterval ?: 0, 2)
            adapter.adOffset = layer.adOffset
            adapter.hasAdUrl = layer.adUrl != null
            adapter.cellActions = layer.cellActions
            adapter.cellActionsAlignment = layer.cellActionsAlignment ?: 3
            adapter.centerImageAlpha = layer.centerImageAlpha ?: 1.0
            adapter.imageCruncherConfig = layer.imageCruncherConfig
            adapter.imagePaddingBottom = layer.imagePaddingBottom
            adapter.imagePaddingLeft = layer.imagePaddingLeft
            adapter.imagePaddingTop = layer.imagePaddingTop
            adapter.imageScaleType = layer.imageScaleType
            adapter.node = node
            adapter.parentNode = parentNode
            adapter.overlayAlign = layer.overlayAlign ?: 2
            adapter.overlayColor = SystemHelper.parseColor(layer.overlayColor, Color.WHITE)
            // Recomputed after the overlay settings above are assigned.
            adapter.calculateLayeredHeight()
            adapter.template = layer.template
            // Text sizes are evaluated for each style against the activity's system helper before
            // the styles reach the adapter; this is skipped when the activity is not a
            // NodeActivity.
            if (styles != null) {
                val activity = (activity.get() as? NodeActivity?)
                val helper = activity?.systemHelper
                if (helper != null) {
                    styles.forEach {
                        it.getTextSize(helper)
                    }
                }
            }
            adapter.styles = layer.styles
            adapter.layerContext = layerContext
            adapter.swipeLeftActions = layer.swipeLeftActions
            adapter.swipeRightActions = layer.swipeRightActions
            // Image URLs go through the cruncher config when one exists and fall back to the raw
            // value when it returns null or is absent; the same pattern applies to every image
            // below.
            adapter.unreadImage = imageCruncherConfig?.getImageUrl(layer.unreadImage, 3) ?: layer.unreadImage
        }

        model.filterModel.styles.set(styles)

        // Init values
        imageCruncherConfig = layer.imageCruncherConfig
        val values = layer.valueMap
        idField = values.idField
        imageField = values.image
        fallbackImage = values.fallbackImage
        imageTextField = values.imageText
        unreadField = values.isUnread
        favoriteField = values.isFavorite
        title = values.title
        subTitle = values.subTitle
        contentField = values.text
        rightTextField = values.rightText
        centerImageField = values.centerImage
        centerFirstLineField = values.centerImageFirstLine
        centerSecondLineField = values.centerImageSecondLine
        leftImageField = values.leftImage
        unreadImageField = values.unreadImage
        sectionField = values.section
        rightImageField = values.rightImage
        sortField = values.sortField
        latitudeField = values.latitude
        longitudeField = values.longitude
        trackingKeyField = values.trackingKey

        rightImageActions = layer.rightImageActions
        model.layout.set(layer.standardLayout)
        layoutField = layer.layoutField

        table = layer.table
        query = layer.query
        showNode = layer.showNode

        itemActions = layer.itemActions
        activeFavoriteImage = imageCruncherConfig?.getImageUrl(layer.activeFavoriteImage, 2) ?: layer.activeFavoriteImage
        inactiveFavoriteImage = imageCruncherConfig?.getImageUrl(layer.inactiveFavoriteImage, 2) ?: layer.inactiveFavoriteImage
        adUrl = layer.adUrl
        model.standardNoDataText.set(layer.noDataText)
        // Both modes default to 1 when the layer leaves them out.
        searchType = layer.searchType ?: 1
        filterType = layer.filterType ?: 1
        // The filter bar gets the layer's own filter type (default 1) only in filter mode 1; any
        // other filter mode sets it to 0.
        model.filterModel.filterType.set(if (filterType == 1) layer.filterOptions.filterType ?: 1 else 0)
        model.filterModel.filterStyle.set(layer.filterOptions.filterStyle ?: 0)
        // Each configured filter is copied into a view Filter, with its colors parsed against the
        // given defaults.
        model.filterModel.filters.set(layer.filters?.map {
            de.syreren.views.layer.smartFilter.Filter(it.display, it.filter, it.filterQuery, it.unreadQuery, it.showNode, it.noDataText, SystemHelper.parseColor(it.primaryColor, "#0094D4"), SystemHelper.parseColor(it.secondaryColor, "#FFFFFF"), it.initiallySelected, it.isSingleFilter, 0)
        })
        // The filter state takes the same list and rebuilds its query right away, so the first
        // getContent already uses the initially selected filters.
        model.filterModel.state.filters = model.filterModel.filters.get()
        model.filterModel.state.updateQuery()
        model.filterModel.hideFilters.set(layer.hideFilters == true)
        model.filterModel.searchEnabled.set(layer.searchEnabled ?: false)
        model.filterModel.searchHint.set(layer.searchHint)
        model.filterModel.instantSearch.set(layer.instantSearch == true)
        model.filterModel.minSearchCharacters.set(layer.minSearchCharacters ?: 0)
        model.filterModel.node.set(node)
        parentView?.let {
            model.filterModel.parent.set(WeakReference(it))
        }
        displaysSectionsOnRight = layer.displaysSectionsOnRight ?: false
        model.displaysSectionsOnRight.set(displaysSectionsOnRight)
        // An empty list turns the right-side section index on; null turns it off, and
        // transformContent only fills it when it is on.
        model.sections.set(if (displaysSectionsOnRight) emptyList() else null)
        model.itemStyle.set(layer.itemStyle)
        model.pullToRefreshEnabled.set(layer.isPullToRefreshEnabled ?: true)
        searchSetting = layer.searchSetting
        filterSetting = layer.filterSetting
        sortSetting = layer.sortSetting
        sortOrderSetting = layer.sortOrderSetting
        pageSize = layer.pageSize
        sort = layer.sort
        sortOrder = layer.sortOrder
        scrollEvent = layer.scrollEvent
        fullyVisible = layer.fullyVisible
        model.tileLayout.set(layer.tileLayout)
        // Tile mode is on when initialMode is "tile" and off for any other given mode; with no
        // mode it is on only when a tile layout exists and the string resource "type" equals
        // "tab10".
        model.isTileMode.set(layer.initialMode?.equals("tile") ?: run {
            if (model.tileLayout.get() != null) {
                val props = (activity.get() as? NodeActivity?)?.resources?.getString(R.string.type)
                "tab10".equals(props)
            } else {
                false
            }
        })
        // The tile width is converted with the activity's system helper, or with null when the
        // activity is not a NodeActivity.
        layer.tileWidth?.let {
            model.tileWidth.set(UnitSize(it, (activity.get() as? NodeActivity)?.systemHelper))
        }

        // NoData style
        (activity.get() as? NodeActivity)?.let {
            // The noData style is resolved with an evaluation context for the activity and left
            // unset without a NodeActivity.
            model.noDataStyle.set(LayerStyleHelper.getNullableStyle(styles, "noData", null, EvaluateContext(it)))
        }
    }

    /**
     * Inflates a new bound list layout on each access. scrollToTop is set to -1 first, and the
     * root view is passed only for layout parameters, not attached. Without a NodeActivity an
     * empty View is returned.
     */
    override val innerView: View get() {
        model.scrollToTop.set(-1)
        val activity = activity.get() as? NodeActivity
        if (activity != null) {
            // The binding uses the activity as lifecycle owner, so observable fields update the
            // view while that activity is alive.
            val binder = DataBindingUtil.inflate<LayerSmartListBinding>(activity.layoutInflater, R.layout.layer_smart_list, activity.rootView as ViewGroup, false)
            binder.data = model
            binder.lifecycleOwner = activity
            val root = binder.root
            (root as? LayerSmartListView)?.initViews()

            return root
        } else {
            return View(this@SmartList.activity.get())
        }
    }

    /**
     * Loads the ad node in the activity's coroutine scope without blocking the caller; nothing
     * happens when there is no NodeActivity or scope.
     */
    fun getAdNode(container: ContainerView, view: FrameLayout) {
        val activity = (activity.get() as? NodeActivity?)

        activity?.coroutineScope?.launch {
            SmartListAdNodeLoader(this@SmartList, container, view).load()
        }
    }

    /**
     * Fetches the node at the layer's ad URL through the backend node manager, suspending until
     * the callback answers. Returns null when no ad URL is set, the application is not Mos, or
     * there is no backend service.
     */
    suspend fun getAdNode(): AFNode? {
        val adUrl = adUrl
        val application = (activity.get() as? NodeActivity)?.application
        if (adUrl != null && application is Mos) {
            val backend = application.getBackendService() ?: return null
            // Resumes with the node, or with null on error.
            return suspendCoroutine { continuation ->
                backend.nodeManager?.getNode(NetworkOptions(adUrl), SmartListNodeCallback(continuation))
            }
        }
        return null
    }

    /**
     * Works out which rows are on screen and starts tracking only when that range differs from the
     * last one. It needs both a list manager and a configured scroll event, and fullyVisible
     * chooses between completely and partly visible positions.
     */
    private fun scrollTracking() {
        val manager = model.state.listManager?.get() ?: return
        val scrollEvent = scrollEvent ?: return
        val indices = if (fullyVisible == true) IntRange(manager.findFirstCompletelyVisibleItemPosition(), manager.findLastCompletelyVisibleItemPosition()) else IntRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
        if (indices != oldIndices) {
            (activity.get() as? NodeActivity?)?.let { activity ->
                // Fires the scroll event for the rows that came into view, then keeps the range.
                activity.coroutineScope?.launch {
                    ScrollTrackingHandler(indices, scrollEvent, activity, this@SmartList, manager).track()
                }
            }
        }
    }

    /**
     * Starts init(layer) as soon as the object is built, on the activity's coroutine scope; it
     * stays null when there is no NodeActivity or scope, and initJob exposes it.
     */
    private val internalInitJob = (activity.get() as? NodeActivity)?.coroutineScope?.async {
        init(layer)
    }

    override val initJob: Deferred<Unit>?
    get() = internalInitJob

    /**
     * Sorts rows on the client, and only when the whole result is loaded (pageSize -1) and a sort
     * mode other than natural is set; otherwise the content comes back unchanged. A missing
     * sortOrder counts as 0, ascending.
     */
    internal suspend fun sort(content: List<SmartListItem>?): List<SmartListItem>? {
        val sortField = sort ?: 0
        val sortAscenting = sortOrder ?: 0
        if (pageSize != -1 || sortField == 0 || content == null) {
            return content
        }
        var sorted: List<SmartListItem> = content
        if (sortField == 1) {
            // Restores the original right text, which a distance sort may have replaced, then
            // orders by the sort string; rows with a null sort value come first.
            sorted = content.map {
                it.rightText = it.rightOriginalText
                it
            }.sortedBy { it.sort }
        } else if (sortField == 2) {
            val activity = activity.get() as? NodeActivity
            // Both fine and coarse location permissions are required; when either is missing, a
            // throttled prompt is shown and the rows keep their order for now.
            if (activity == null || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                askForPermission()
                return content
            }

            val activity2 = this@SmartList.activity.get() as? NodeActivity
            if (activity2 == null || activity2.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                askForPermission()
                return content
            }

            val activity3 = this@SmartList.activity.get() as? NodeActivity ?: return content

            // Requests a medium-accuracy position with a 10000 ms limit; when no location comes
            // back, the rows are not reordered, though order 1 still reverses them.
            val result = GeoHelper.getLocation(activity3, "medium", 10000L)
            val geoLocation: Location? = result.location

            if (geoLocation != null) {
                sorted = content.map {
                    val location = Location(LocationManager.GPS_PROVIDER)
                    location.latitude = it.latitude ?: 0.0
                    location.longitude = it.longitude ?: 0.0
                    // A row at 0.0, 0.0 or without coordinates gets distance -1 and sorts before
                    // every located row in ascending order.
                    val distance = if (location.latitude == 0.0 && location.longitude == 0.0) -1.0f else geoLocation.distanceTo(location)
                    it.distance = distance.roundToInt()
                    if (it.rightOriginalText == null) {
                        // Distance text is filled in only when the row has no right text of its
                        // own: 1500 m rounds to "2 km", 750 m gives "750 m", and -1 gives an empty
                        // string.
                        it.rightText = if (distance > 1000) {
                            (distance / 1000).roundToInt().toString() + " km"
                        } else if (distance >= 0 && distance <= 1000) {
                            distance.roundToInt().toString() + " m"
                        } else {
                            ""
                        }
                    }
                    it
                }.sortedBy { it.distance }
            }
        }
        // Order 1 reverses the already sorted list, making it descending.
        if (sortAscenting == 1) {
            sorted = sorted.reversed()
        }
        return sorted
    }

    /**
     * Scroll tracking runs when the list comes to rest, not on every scrolled pixel.
     */
    private val scrollListener: RecyclerView.OnScrollListener
        get() = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A call with no movement, such as the one RecyclerView makes after a layout pass,
                // is handled as idle so rows shown without scrolling are tracked too.
                if (dx == 0 && dy == 0) {
                    onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollTracking()
                }
            }
        }

    /**
     * Loads the table for the current query, filter and search and delivers it page by page to the
     * adapter. Each call replaces the previous load: its stop action runs, a new request id makes
     * older pages be ignored, and a new observer is swapped in on the main thread. Errors set the
     * error flag and clear the updating flag.
     */
    internal suspend fun getContent() {
        val currentQuery = (model.filterModel.state.query ?: query) ?: ""
        val currentFilter = model.filterModel.state.generateFilter(filterType)
        val currentSearch = model.filterModel.state.generateSearch(searchType)

        // An overlapping call with exactly the same query, search and filter returns at once;
        // these fields are set only while a load is running, because the finally block clears
        // them.
        if (currentCustomQuery != null && this.currentFilter != null && this.currentSearch != null) {
            if (currentCustomQuery == currentQuery && this.currentSearch == currentSearch && this.currentFilter == currentFilter) {
                return
            }
        }

        // The previous load's stop action runs before this load installs its own.
        stopCurrent?.invoke()
        stopCurrent = null

        val activity = activity.get() as? NodeActivity ?: return

        // The flag shared with this load's stop action; at the end, stopCurrent is cleared only
        // when the flag is still unset.
        val stopped = Ref.BooleanRef()

        stopCurrent = SmartListStopAction(stopped)

        val table = table ?: return

        model.error.set(false)
        // Only loads not caused by a resume show the updating indicator; a resume load clears
        // fromResume here so that later loads show it again.
        val notFromResume = !fromResume
        if (fromResume) {
            fromResume = false
        } else {
            model.updating.set(true)
        }

        val application = activity.application as? Mos ?: return
        val backend = application.getBackendService {} ?: return
        currentCustomQuery = currentQuery
        this.currentSearch = currentSearch
        this.currentFilter = currentFilter
        // True on the first load or when filter or search changed; the first page of such a load
        // scrolls the list back to the top.
        val sortDifferent = oldFilter == null || oldSearch == null || oldFilter != currentFilter || oldSearch != currentSearch
        oldFilter = currentFilter
        oldSearch = currentSearch

        try {
            // Without a database, loading ends here with the updating indicator cleared.
            backend.database ?: run {
                model.updating.set(false)
                return
            }

            // Search arguments follow the modes: both 0 gives none, filter 0 only the search,
            // search 0 only the filter, and otherwise the filter then the search.
            val search = when {
                filterType == 0 && searchType == 0 -> arrayOf<String>()
                filterType == 0 -> arrayOf(currentSearch)
                searchType == 0 -> arrayOf(currentFilter)
                else ->  arrayOf(currentFilter, currentSearch)
            }

            // Bind async to main thread
            val requestId = currentRequest.incrementAndGet()
            // Handles each emission of the paged LiveData. A null iterator only marks the list as
            // showing cached data. An exhausted iterator means everything is loaded, so pageSize
            // becomes -1. Otherwise the next page is read on the activity scope, but only while
            // this request is still current.
            val observer = Observer<Optional<Iterator<List<JSON>>>> { it ->
                val iterator = it.value
                if (iterator == null) {
                    activity.coroutineScope?.launch {
                        model.error.set(false)
                        model.showingCached.set(true)
                    }
                } else if (iterator.hasNext()) {
                    activity.coroutineScope?.launch {
                        if (requestId == this@SmartList.currentRequest.get()) {
                            val content2 = iterator.next()
                            // A first page larger than the page size (100 when unset) means the
                            // source returned everything at once: with pageSize 20 and a first
                            // page of 35 rows, pageSize becomes -1.
                            if (iteration == 0 && pageSize != -1 && content2.size > (pageSize ?: 100)) {
                                this@SmartList.pageSize = -1
                            }
                            // An empty remembered range is dropped so the next scroll check fires
                            // again.
                            if (oldIndices?.isEmpty() == true) {
                                oldIndices = null
                            }
                            var list: List<SmartListItem>? = transformContent(content2)
                            list = sort(list)
                            // Cached display stays on once set for this load and turns on when any
                            // page carries a stale timestamp.
                            model.showingCached.set((model.showingCached.get() ?: false) || it.staleTimestamp != null)
                            // The scroll reset and the adapter update run on the main thread
                            // because they touch the RecyclerView.
                            if (sortDifferent) withContext(Dispatchers.Main) {
                                model.state.listManager?.get()?.scrollToPositionWithOffset(0, 0)
                            }
                            model.updating.set(false)
                            model.error.set(false)
                            // An empty page shows the no-data text, resets the page count and
                            // tells the empty listeners.
                            if (list.isNullOrEmpty()) {
                                model.showNoDataText.set(true)
                                iteration = 0
                                informEmptyListener()
                            } else {
                                model.layout.set(model.layout.get())
                                model.showNoDataText.set(false)
                                withContext(Dispatchers.Main) {
                                    model.adapter.get()?.update(list)
                                }
                                // When this was the last page, pageSize becomes -1, which allows
                                // sorting; otherwise the page count goes up.
                                if (iterator.hasNext()) {
                                    iteration++
                                } else {
                                    pageSize = -1
                                }
                                informEmptyListener()
                            }
                        }
                    }
                } else {
                    this@SmartList.pageSize = -1
                }
            }

            // Registers the paged query with the page size, or 100 when unset; a null result
            // leaves the observer without a source.
            val liveData = backend.database?.registerIterableLiveData(table, currentQuery, search, this.pageSize ?: 100, activity, notFromResume)

            withContext(Dispatchers.Main) {
                // The observer swap runs on the main thread, as LiveData observers must be added
                // there.
                SmartListObserverSwap(this@SmartList, activity, liveData, observer).swap()
            }

            this.currentCustomQuery = null
            this.currentSearch = null
            this.currentFilter = null
        } catch (e: Exception) {
            Logger.e(e, "Error getting content")
            model.error.set(true)
            model.updating.set(false)
        } finally {
            this.currentCustomQuery = null
            this.currentSearch = null
            this.currentFilter = null
        }

        // When the flag is still unset, the stop action is cleared so a later load does not invoke
        // it.
        if (!stopped.element) {
            stopCurrent = null
        }
    }

    /**
     * Turns raw JSON rows into list items by reading each configured field, applying templates to
     * actions and the show node, and inserting section header items. Null input gives null. When
     * the section index is on, it also publishes the sections, each with its adapter position.
     */
    internal fun transformContent(content: List<JSON>?): List<SmartListItem>? {
        return content?.let {
            val idField = idField
            val favoriteField = favoriteField
            val layoutField = layoutField
            // Counts adapter positions, headers included, so each section records where its header
            // sits.
            var counter = 0
            val items = mutableListOf<SmartListItem>()
            val sections = mutableListOf<SmartListItemSection>()
            val sectionList = mutableListOf<String>()
            var lastSectionName: String? = null
            it.forEach { item ->
                val smartListItem = SmartListItem()
                smartListItem.json = item
                // An empty image value is skipped; a non-empty one goes through the cruncher when
                // that yields a URL.
                imageField?.let { field -> item.getString(field) }?.let { image ->
                    if (image.isNotEmpty()) {
                        imageCruncherConfig?.getImageUrl(image, 1)?.let {
                            smartListItem.image = it
                        } ?: run {
                            smartListItem.image = image
                        }
                    }
                }
                smartListItem.fallbackImage = imageCruncherConfig?.getImageUrl(fallbackImage, 1) ?: fallbackImage
                // Favorite markers need both images, an id field and a favorite field; a favorite
                // value above 0 (missing counts as 0) picks the active image, and the id has the
                // form table.id.
                if (inactiveFavoriteImage != null && activeFavoriteImage != null && idField != null && favoriteField != null) {
                    val id = table + "." + item.getString(idField)
                    val favorite = item.getInteger(favoriteField) ?: 0
                    smartListItem.favoriteId = id

                    if (favorite > 0) {
                        // Favorite
                        smartListItem.favoriteImage = activeFavoriteImage
                    } else {
                        // Not favorite
                        smartListItem.favoriteImage = inactiveFavoriteImage
                    }
                }
                smartListItem.rightImage = rightImageField?.let { field -> item.getString(field) }
                unreadField?.let {
                    smartListItem.isUnread = (item.getInteger(it) ?: 0) > 0
                }
                smartListItem.imageText = imageTextField?.let { field -> item.getString(field) }
                smartListItem.subTitle = subTitle?.let { field -> item.getString(field) }
                smartListItem.title = title?.let { field -> item.getString(field) }
                smartListItem.text = contentField?.let { field -> item.getString(field) }
                smartListItem.rightText = rightTextField?.let { field -> item.getString(field) }
                // The original right text is kept so a field sort can restore it after a distance
                // sort has replaced it.
                smartListItem.rightOriginalText = smartListItem.rightText
                sortField?.let { field -> smartListItem.sort = item.getString(field) }
                latitudeField?.let { smartListItem.latitude = item.getDouble(it) }
                longitudeField?.let { smartListItem.longitude = item.getDouble(it) }
                trackingKeyField?.let { smartListItem.trackingKey = item.getString(it) }
                // The first and second center lines are read only when the row has a center image.
                centerImageField?.let { field -> item.getString(field) }?.let {
                    smartListItem.centerImage = imageCruncherConfig?.getImageUrl(it, 4) ?: it
                    smartListItem.centerFirstLine = centerFirstLineField?.let { field -> item.getString(field) }
                    smartListItem.centerSecondLine = centerSecondLineField?.let { field -> item.getString(field) }
                }
                leftImageField?.let { field -> item.getString(field) }?.let {
                    smartListItem.leftImage = imageCruncherConfig?.getImageUrl(it, 6) ?: it
                }
                unreadImageField?.let { field -> item.getString(field) }?.let {
                    smartListItem.unreadImage = imageCruncherConfig?.getImageUrl(it, 3) ?: it
                }
                // The id keeps the table prefix, for example "news.42", and stays unset when the
                // row has no id value.
                idField?.let { item.getString(it)?.let { idString -> smartListItem.id = "$table.$idString" } }
                if (showNode != null) {
                    smartListItem.showNode = TemplateManager.applyTemplate(showNode!!, item.toMap())
                }
                itemActions?.let {
                    smartListItem.itemActions = it.map {
                        // Action JSON is filled from the row with both {{ }} and {[ ]}
                        // placeholders before each Action is built.
                        Action(JSON(TemplateManager.applyTemplateJson(it, item.toMap(), listOf(Pair("{{", "}}"), Pair("{[", "]}")))))
                    }
                }
                rightImageActions?.let {
                    smartListItem.rightImageActions = it.map {
                        Action(JSON(TemplateManager.applyTemplateJson(it, item.toMap(), listOf(Pair("{{", "}}"), Pair("{[", "]}")))))
                    }
                }

                if (layoutField != null) {
                    smartListItem.layout = item.getString(layoutField)
                }

                sectionField?.let {
                    // A header is added when a non-empty section name differs from the previous
                    // header's name, so only runs of equal names are grouped: rows with sections
                    // A, A, B give header A at 0, rows at 1 and 2, header B at 3 and the next row
                    // at 4. Rows without a section name leave the last name unchanged, so A, none,
                    // A gives only one header.
                    item.getString(it)?.let { name ->
                        if (name.isNotEmpty() && name != lastSectionName) {
                            val section = SmartListItemSection(name, counter)
                            items.add(section)
                            // The right-side index lists each name once, at its first header, even
                            // when the name appears again later in the list.
                            if (displaysSectionsOnRight && !sectionList.contains(name)) {
                                sectionList.add(name)
                                sections.add(section)
                            }
                            lastSectionName = name
                            counter++
                        }
                    }
                }
                items.add(smartListItem)
                counter++
            }

            if (displaysSectionsOnRight) {
                model.sections.set(sections)
            }

            items
        }
    }

    /**
     * Asks for fine and coarse location so sorting by distance can work, at most once every five
     * seconds; the permission result reaches the stored listener through the request code.
     */
    private fun askForPermission() {
        val time = System.currentTimeMillis()
        if (time - lastRequest < 5000) {
            return
        }

        lastRequest = time
        val activity = activity.get() as? NodeActivity ?: return

        // Ask permission
        val requestCode = Random().nextInt() and 255

        // The request code is a random value from 0 to 255 that pairs the result with this list's
        // registered callback.
        SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
        PermissionHelper.askForPermission((activity) as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                requestCode,
                activity.getString(R.string.sortPermissionQuestion))
    }

    /**
     * Restores the search, filter indices, sort and sort order from database settings, for the
     * keys the layer configured. With no database, search and filter indices become null. Unknown
     * sort or order strings give null and leave the current value as it is.
     */
    suspend fun loadSettings() {
        val searchSetting = searchSetting
        val filterSetting = filterSetting
        val sortSetting = sortSetting
        val sortOrderSetting = sortOrderSetting

        // Without any setting key there is nothing to read.
        if (searchSetting == null && filterSetting == null && sortSetting == null && sortOrderSetting == null) {
            return
        }

        val activity = (activity.get() as? NodeActivity)
        val application = activity?.application
        if (application is Mos) {
            val backend = application.getBackendService {} ?: return
            val database = backend.database
            if (searchSetting != null) {
                val search = model.filterModel.search
                if (database != null) {
                    search.set(database.getSettingString(searchSetting))
                } else {
                    search.set(null)
                }
            }
            if (filterSetting != null) {
                val search = model.filterModel.filterIndices
                if (database == null) {
                    search.set(null)
                } else {
                    search.set(database.getSettingString(filterSetting))
                }
            }
            val sort = if (sortSetting == null || database == null) null else {
                when (database.getSettingString(sortSetting)) {
                    "natural" -> 0
                    "distance" -> 2
                    "field" -> 1
                    else -> null
                }
            }
            val sortOrder = if (sortOrderSetting == null || database == null) null else {
                when (database.getSettingString(sortOrderSetting)) {
                    "asc" -> 0
                    "desc" -> 1
                    else -> null
                }
            }
            // A stored sort or order overrides the current one; a re-sort is launched only when
            // neither a search setting nor a filter setting is configured.
            if (sort != null || sortOrder != null) {
                if (sort != null) {
                    this.sort = sort
                }
                if (sortOrder != null) {
                    this.sortOrder = sortOrder
                }
                if (searchSetting == null && filterSetting == null) {
                    (this@SmartList.activity.get() as? NodeActivity)?.coroutineScope?.launch {
                        resortAfterLoadSettings()
                    }
                }
            }
        }
    }

    /**
     * Handles each entry of the action list by its "type" key, or by "action" when type is
     * missing, and then passes the whole parameter to the base class. saveSettings and
     * loadSettings run inline. setSort and toggleTileMode start their follow-up work on the
     * activity scope.
     */
    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        parameter.toListJSON().forEach {
            when (it.getString("type") ?: it.getString("action")) {
                "saveSettings" -> {
                    saveSettings()
                }
                "loadSettings" -> {
                    loadSettings()
                }
                "setSort" -> {
                    // Unknown or missing sort and order strings give null, which leaves that part
                    // unchanged.
                    val sort = when (it.getString("params", "sort")) {
                        "field" -> 1
                        "distance" -> 2
                        "natural" -> 0
                        else -> null
                    }
                    val sortOrder = when (it.getString("params", "sortOrder")) {
                        "asc" -> 0
                        "desc" -> 1
                        else -> null
                    }
                    // Sorting is changed only when the whole list is loaded and the request
                    // differs from the current state: with pageSize -1 and sort 0, "distance" sets
                    // sort 2 and starts a re-sort, while a partly loaded list ignores the action.
                    if (pageSize == -1 && ((sort != null && sort != this.sort) || (sortOrder != null && sortOrder != this.sortOrder))) {
                        if (sort != null) {
                            this.sort = sort
                        }
                        if (sortOrder != null) {
                            this.sortOrder = sortOrder
                        }
                        (activity.get() as? NodeActivity?)?.coroutineScope?.launch {
                            resortAfterSetSort()
                        }
                    }
                }
                "toggleTileMode" -> {
                    // Flips tile mode, then notifies the registered tile-mode layers
                    // asynchronously.
                    model.isTileMode.set(!model.isTileMode.get())
                    (activity.get() as? NodeActivity?)?.coroutineScope?.launch {
                        notifyTileModeListeners()
                    }
                }
            }
        }

        super.layerAction(parameter)
    }

    /**
     * Skips the save entirely when no setting key is configured.
     */
    suspend fun saveSettings() {
        if (searchSetting == null && filterSetting == null && sortSetting == null && sortOrderSetting == null) {
            return
        }

        runSaveSettingsRunnable()
    }

    /**
     * Asks the database to refresh the table and reloads the content in its completion callback;
     * nothing happens when no table is configured, the application is not Mos, or there is no
     * backend service or database.
     */
    suspend fun updateTable() {
        val table = table ?: return
        val application = (activity.get() as? NodeActivity)?.application
        if (application is Mos) {
            val backend = application.getBackendService {} ?: return
            backend.database?.updateTable(table, false) {
                getContent()
            }
        }
    }

    /**
     * Every resume reloads the content. Resumes after the first one are marked fromResume so the
     * reload runs without the updating indicator.
     */
    override suspend fun onResume() {
        super.onResume()
        if (first) {
            first = false
        } else {
            fromResume = true
        }
        getContent()
    }

    /**
     * Answers field lookups from other layers; unknown names go to the base class. "empty",
     * "sort", "sortOrder" and "tileMode" also register the caller once, weakly, so it is notified
     * later. Sort values are "natural" and "asc" unless the whole list is loaded.
     */
    override suspend fun getField(field: String, caller: LayerView?): String? {
        val value = when (field) {
            "filter" -> {
                model.filterModel.state.generateFilter()
            }
            "search" -> {
                // Doubles the backslash before \Q and \E in the generated search: a\Qb becomes
                // a\\Qb.
                model.filterModel.state.generateSearch().replace("\\Q", "\\\\Q").replace("\\E", "\\\\E")
            }
            "filterIndices" -> {
                model.filterModel.filterIndices.get()
            }
            "searchRaw" -> {
                model.filterModel.search.get()
            }
            "empty" -> {
                // Registers the caller once, pruning cleared references on the way; the result is
                // "true" when the adapter holds rows, "false" when it holds none, and "null" when
                // there is no adapter or content.
                if (caller != null) {
                    var flag = false
                    // The flag turns true at the first reference that matches the caller or has
                    // been cleared, and stays true for the rest of the list.
                    emptyListener = emptyListener.filter {
                        val c = it.get()
                        if (!flag && c != caller) {
                            flag = false
                        } else {
                            flag = true
                        }
                        c != null
                    }
                    if (!flag) {
                        emptyListener = emptyListener + WeakReference(caller)
                    }
                }
                (model.adapter.get()?.content?.isNotEmpty()).toString()
            }
            "sort" -> {
                // Reading sort or sortOrder registers the caller for sort notifications in the
                // same way.
                if (caller != null) {
                    var flag = false
                    sortListener = sortListener.filter {
                        val c = it.get()
                        if (!flag && c != caller) {
                            flag = false
                        } else {
                            flag = true
                        }
                        c != null
                    }
                    if (!flag) {
                        sortListener = sortListener + WeakReference(caller)
                    }
                }
                // Reports the active mode only when the whole list is loaded, because sort()
                // changes nothing before then.
                when (pageSize) {
                    -1 -> {
                        when (sort) {
                            1 -> {
                                "field"
                            }
                            2 -> {
                                "distance"
                            }
                            else -> {
                                "natural"
                            }
                        }
                    }
                    else -> {
                        "natural"
                    }
                }
            }
            "sortOrder" -> {
                if (caller != null) {
                    var flag = false
                    sortListener = sortListener.filter {
                        val c = it.get()
                        if (!flag && c != caller) {
                            flag = false
                        } else {
                            flag = true
                        }
                        c != null
                    }
                    if (!flag) {
                        sortListener = sortListener + WeakReference(caller)
                    }
                }
                when (pageSize) {
                    -1 -> {
                        when (sortOrder) {
                            1 -> {
                                "desc"
                            }
                            else -> {
                                "asc"
                            }
                        }
                    }
                    else -> {
                        "asc"
                    }
                }
            }
            "tileMode" -> {
                // Same one-time registration as above, written with a single branch.
                if (caller != null) {
                    var flag = false
                    tileModeListener = tileModeListener.filter {
                        val c = it.get()
                        if (!(!flag && c != caller)) {
                            flag = true
                        }
                        c != null
                    }
                    if (!flag) {
                        tileModeListener = tileModeListener + WeakReference(caller)
                    }
                }
                // Reports tile mode as "true" or "false".
                model.isTileMode.get().toString()
            }
            else -> {
                super.getField(field, caller)
            }
        }
        return value
    }

    /**
     * Runs checkState on each layer still referenced, on the activity scope, and drops the cleared
     * references.
     */
    fun informEmptyListener() {
        (activity.get() as? NodeActivity?)?.coroutineScope?.launch {
            emptyListener = emptyListener.filter {
                val c = it.get()
                c?.checkState()
                c != null
            }
        }
    }

    /**
     * Row view type codes: eleven distinct values from 0 to 10, declared out of numeric order, so
     * match them by name.
     */
    companion object {
        const val NATIVE_BIG = 0
        const val NATIVE_AD = 1
        const val LAYERED = 2
        const val HEADER = 4
        const val NATIVE_SMALL = 3
        const val NATIVE_BIG_ACTION = 5
        const val NATIVE_BIG_IMAGE = 7
        const val NATIVE_TEXT_IMAGE = 8
        const val NATIVE_SMALL_ROUNDED = 9
        const val NATIVE_SMALL_ACTION = 6
        const val NATIVE_SMALL_ACTION_RIGHT = 10
    }
}
