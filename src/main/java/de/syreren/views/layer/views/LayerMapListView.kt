/*
 * Shows a Google map of entries alongside a sticky-header list and a row of filter toggle icons,
 * all inside one CoordinatorLayout. setDisableGestures picks the mode. With gestures disabled, it
 * hides the interactive map, locks the app bar and list scrolling, and loads a lite-mode map into
 * a placeholder on attach. Otherwise it hides the placeholder and binds the existing map fragment.
 * Both paths end in onMap, which builds the cluster manager, wires marker and camera listeners
 * that write into the shared state, and pushes the entries. Settings given before the map arrives
 * are stored in fields and applied in onMap, while location updates start only once a map exists
 * and permissions are granted.
 */
package de.syreren.views.layer.views

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.maps.android.clustering.ClusterManager
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.R
import de.syreren.custom.NoScrollStickyLayoutManager
import de.syreren.utils.ImageHelper
import de.syreren.views.layer.mapList.ClusterRenderer
import de.syreren.views.layer.mapList.Filter
import de.syreren.views.layer.mapList.FixedMapFragment
import de.syreren.views.layer.mapList.MapListAdapter
import de.syreren.views.layer.mapList.MapListEntry
import kotlinx.coroutines.launch

class LayerMapListView : CoordinatorLayout {

    /**
     * The one- and two-argument constructors delegate down the chain, so every inflation path
     * reaches the same three-argument super constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * After attaching, it removes the view with R.id.map_list_map from wherever it sits in the
     * whole hierarchy, then resumes location updates if they had been started before.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Walk up to the topmost parent, then find the map view there and detach it
        var root: ViewParent? = parent
        // The loop stops at the first parent whose own parent is null. If that topmost parent is
        // not a ViewGroup, or the view has no parent at all, the lookup below yields null and
        // nothing is removed.
        var searching = true
        while (searching) {
            val next = root?.parent
            if (next != null) {
                root = next
            } else {
                searching = false
            }
        }
        val map = (root as? ViewGroup)?.findViewById<View?>(R.id.map_list_map)
        (map?.parent as? ViewGroup)?.removeView(map)
        // locationCallback is set only by enablePosition after permissions pass.
        // onDetachedFromWindow removes the updates but keeps the field, so a later attach
        // re-requests them through enablePosition.
        if (locationCallback != null) {
            enablePosition()
        }
    }

    /**
     * Updates are removed with the same callback instance they were registered with, so nothing is
     * delivered while the view is detached.
     */
    override fun onDetachedFromWindow() {
        locationCallback?.let {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(it)
        }
        super.onDetachedFromWindow()
    }

    private var locationCallback: LocationCallback? = null

    /**
     * Does nothing until an adapter is set, because both sticky managers take the adapter as their
     * header handler. The unchecked cast throws if the adapter does not implement
     * StickyHeaderHandler. It is called from both setAdapter and setDisableGestures, so whichever
     * runs last decides the final manager.
     */
    private fun updateLayoutManager() {
        // Layout Manager
        adapter ?: return
        val listView = findViewById<View>(R.id.list) as? RecyclerView
        if (disableGestures) {
            listView?.layoutManager = NoScrollStickyLayoutManager(
                    context,
                    adapter as StickyHeaderHandler
            )
        } else {
            listView?.layoutManager = StickyLayoutManager(
                    context,
                    adapter as StickyHeaderHandler
            )
            (listView?.layoutManager as StickyLayoutManager).elevateHeaders(true)
        }
    }

    /**
     * Read by updateLayoutManager and by the marker click listener in onMap, so set it before the
     * map and adapter are wired.
     */
    private var disableGestures: Boolean = false

    /**
     * This setter is the entry point that starts map loading in either mode: the placeholder path
     * when true, initMap when false.
     */
    fun setDisableGestures(disableGestures: Boolean) {
        this.disableGestures = disableGestures
        if (disableGestures) {
            val map = findViewById<View>(R.id.map_list_map)
            map.visibility = View.GONE
            val appBarLayout = findViewById<View>(R.id.app_bar)
            appBarLayout?.let {
                // A fresh behavior whose drag callback always refuses replaces the app bar's
                // behavior, so the user cannot drag the bar to collapse or expand it.
                val behavior = AppBarLayout.Behavior()
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return false
                    }
                })
                val layoutParams = it.layoutParams as? CoordinatorLayout.LayoutParams
                layoutParams?.behavior = behavior
            }
            val list = findViewById<View>(R.id.list)
            // With nested scrolling off, list scrolls no longer drive the coordinator or the app
            // bar.
            list.isNestedScrollingEnabled = false

            // The listener reads this captured variable lazily at attach time, so assigning the
            // lambda after registering the listener still works.
            var attachCallback: (() -> Unit)? = null
            addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    attachCallback?.invoke()
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
            // The placeholder is replaced only when the view is attached, and again on every later
            // attach, never directly by this call.
            attachCallback = {
                replacePlaceholder()
            }
        } else {
            // In interactive mode the lite-mode placeholder is hidden, and the map fragment
            // already in the layout is bound instead.
            val map = findViewById<View>(R.id.map_list_map_placeholder)
            map.visibility = View.GONE
            initMap()
        }
        updateLayoutManager()
    }

    private fun onMap(googleMap: GoogleMap) {
        Logger.e("On Map")
        this.googleMap = googleMap
        // When the context is not a FragmentActivity, the map is stored but no cluster manager or
        // listeners are created, so updateMarkers stays a no-op.
        val caller = context as? FragmentActivity ?: return
        val clustering = ClusterManager<MapListEntry>(caller, googleMap)
        this.clusterManager = clustering
        // The renderer gets the stored clustering flag and drawable right away, so
        // setDisableClustering and setClusterDrawable calls made before the map arrived still take
        // effect.
        val marker: ClusterRenderer = ClusterRenderer(caller, googleMap, clustering)
        clustering.renderer = marker
        (clustering.renderer as? ClusterRenderer)?.setDisableClustering(this.disableClustering)
        clusterDrawable?.let {
            (clustering.renderer as? ClusterRenderer)?.setClusterDrawable(it)
        }
        // On a tap, the previously active entry is deactivated and given its inactive icon, the
        // tapped one gets its active icon, and state records both. Returning true in
        // gesture-disabled mode consumes the event after showing the info window. Returning false
        // leaves the default handling to the cluster manager.
        clustering.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<MapListEntry> {
            override fun onClusterItemClick(selected: MapListEntry): Boolean {
                val lastEntry = state?.lastEntry
                lastEntry?.active = false
                lastEntry?.data?.iconBitmap?.set(lastEntry.inactiveImage)
                selected.active = true
                state?.activeEntry = selected
                if (lastEntry != null) {
                    try {
                        marker.getMarker(lastEntry)?.setIcon(lastEntry.inactiveMarker)
                    } catch (e: Exception) {
                        // The previous marker may no longer exist
                    }
                }
                marker.getMarker(selected)?.setIcon(selected.activeMarker)
                state?.lastEntry = selected
                if (disableGestures) {
                    marker.getMarker(selected)?.showInfoWindow()
                    return true
                }
                return false
            }
        })

        // Tapping an item's info window forwards that entry to mapEntryClicked.
        clustering.setOnClusterItemInfoWindowClickListener {
            mapEntryClicked?.invoke(it)
        }

        // The info window adapter, info window clicks and marker clicks (below) are all routed to
        // the cluster manager so its marker collections handle them.
        googleMap.setInfoWindowAdapter(clustering.markerManager)

        googleMap.setOnInfoWindowClickListener {
            clustering.onInfoWindowClick(it)
        }

        // Location starts only after the map has loaded. By then googleMap is assigned, so the
        // early return in enablePosition no longer applies.
        googleMap.setOnMapLoadedCallback {
            this.enablePosition()
        }

        googleMap.uiSettings.isZoomControlsEnabled = true
        val latitude = initialLatitude
        val longitude = initialLongitude
        val zoom = initialZoom
        // The camera moves only when all three initial values are set. For example, 52.5, 13.4 and
        // 12.0 give a camera at that point at zoom 12f. A failing move is logged, not rethrown.
        if (latitude != null && longitude != null && zoom != null) {
            try {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        LatLng(latitude, longitude),
                        zoom.toFloat()
                )
                googleMap.moveCamera(cameraUpdate)
            } catch (e: Exception) {
                Logger.e(e, "Error moving camera")
            }
        }
        mapStyle?.let {
            googleMap.setMapStyle(MapStyleOptions(it))
        }
        // On idle it reclusters, reapplies filterMarkers and snapshots the visible bounds and
        // target into state. The move listener below does the same minus reclustering, so
        // filtering follows the camera continuously while clustering waits for it to settle.
        googleMap.setOnCameraIdleListener {
            clustering.onCameraIdle()
            filterMarkers?.invoke()
            state?.bounds = googleMap.projection.visibleRegion.latLngBounds
            state?.target = googleMap.cameraPosition?.target
        }
        googleMap.setOnCameraMoveListener {
            filterMarkers?.invoke()
            state?.bounds = googleMap.projection.visibleRegion.latLngBounds
            state?.target = googleMap.cameraPosition?.target
        }

        googleMap.setOnMarkerClickListener {
            clustering.onMarkerClick(it)
        }
        // Records the starting view before any camera event, then adds any entries given to
        // setFilteredEntries before the map existed.
        state?.bounds = googleMap.projection.visibleRegion.latLngBounds
        state?.target = googleMap.cameraPosition?.target
        updateMarkers()
    }

    /**
     * activeEntries holds what is currently added to the cluster manager, and filteredEntries
     * holds what should be. updateMarkers reconciles the two.
     */
    private var activeEntries: List<MapListEntry> = emptyList()
    private var filteredEntries: List<MapListEntry> = emptyList()

    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MapListEntry>? = null
    private var clusterDrawable: Drawable? = null
    /**
     * askPermission is invoked when enablePosition finds a location permission missing.
     * calculateDistance receives locations only while mainEntry is null.
     */
    var askPermission: (() -> Unit)? = null
    var calculateDistance: ((Location?) -> Unit)? = null
    private var disableClustering: Boolean = false

    /**
     * Builds a lite-mode map fragment and commits it into the placeholder's container id. The
     * commit runs asynchronously, and onMap follows once the map is ready.
     */
    private fun replacePlaceholder() {
        val googleMapOptions = GoogleMapOptions().liteMode(true)
        val mapFragment = SupportMapFragment.newInstance(googleMapOptions)
        val caller = context as? FragmentActivity
        caller?.let {
            val fragmentManager = it.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            transaction
                    .replace(findViewById<View>(R.id.map_list_map_placeholder).id, mapFragment)
                    ?.commit()
        }
        mapFragment.getMapAsync {
            onMap(it)
            mapFragment.view?.isClickable = false
        }
    }

    // Find Map Fragment
    private fun initMap() {
        // Looks up the fragment registered under R.id.map_list_map in the activity's fragment
        // manager. Without a FragmentActivity context or that fragment, no map is ever delivered.
        val caller = context as? FragmentActivity ?: return
        val mapFragment = caller.supportFragmentManager.findFragmentById(R.id.map_list_map)
        mapFragment?.let {
            (mapFragment as? SupportMapFragment)?.getMapAsync {
                onMap(it)
            }
            (mapFragment as? FixedMapFragment)?.let {
                // On touch down, the parents are asked not to intercept touch events, so drags on
                // the map are not taken over by the surrounding scrolling.
                it.setOnTouchDown {
                    requestDisallowInterceptTouchEvent(true)
                }

                it.setOnTouchUp {
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        }
    }

    /**
     * Returns early until a map exists. It needs both fine and coarse permission, and otherwise
     * calls askPermission. The previous callback is removed before a new one is registered, so
     * repeated calls from map load and re-attach keep a single subscription, delivered on the main
     * looper.
     */
    fun enablePosition() {
        if (googleMap == null) {
            return
        }
        context?.let { context ->
            if (ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED) {
                val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
                val callback = object: LocationCallback() {
                    override fun onLocationResult(result: LocationResult?) {
                        super.onLocationResult(result)
                        if (mainEntry == null) {
                            // lastLocation in the result may be null, and it is passed on as is
                            // since calculateDistance accepts a nullable Location.
                            calculateDistance?.invoke(result?.lastLocation)
                        }
                    }
                }
                locationCallback = callback
                fusedLocationProviderClient.requestLocationUpdates(LocationRequest(), callback, Looper.getMainLooper())

                // The last known location gives an immediate value before the first update. It can
                // be null when none is known, and it too is suppressed while mainEntry is set.
                fusedLocationProviderClient.lastLocation.addOnSuccessListener {
                    if (mainEntry == null) {
                        calculateDistance?.invoke(it)
                    }
                }

                // The my-location layer is turned on only inside the branch where both permission
                // checks passed.
                googleMap?.isMyLocationEnabled = true
            } else {
                askPermission?.invoke()
            }

        }
    }

    var hideDivider: Any? = null

    var hideNoneVisibleMarkers: Any? = null

    var titleBarShowBack: Any? = null

    var titleBarShowNext: Any? = null

    var titleBarForeground: Any? = null

    var titleBarBackground: Any? = null

    var titleBarRightIcon: Any? = null

    var titleBarRightText: Any? = null

    var titleBarLeftIcon: Any? = null

    var titleBarLeftText: Any? = null

    var lettersOnPins: Any? = null

    var mainActions: Any? = null

    var itemActions: Any? = null

    /**
     * Shared with the listeners built in onMap: marker clicks read and write lastEntry and
     * activeEntry, and camera events write bounds and target. While it is null, those reads and
     * writes are skipped.
     */
    var state: MapListState? = null

    var makeRouteOfMarkers: Any? = null

    /**
     * The three initial camera values are read only inside onMap, so they take effect only if set
     * before the map becomes ready.
     */
    var initialLatitude: Double? = null

    var initialLongitude: Double? = null

    var initialZoom: Double? = null

    var layerRouteColor: Any? = null

    /**
     * Read only in onMap and passed to MapStyleOptions as a style JSON string, so it must be set
     * before the map is ready.
     */
    var mapStyle: String? = null

    var route: Any? = null

    var zoomToPoisCount: Any? = null

    var showTraffic: Any? = null

    /**
     * Invoked on every camera move and every camera idle event.
     */
    var filterMarkers: (() -> Unit)? = null

    var listItemType: Any? = null

    var mainHeadline: Any? = null

    var dividerBackgroundColor: Any? = null

    var dividerForegroundColor: Any? = null

    var mapEntryClicked: ((MapListEntry) -> Unit)? = null

    var mainLatitude: Any? = null

    var mainLongitude: Any? = null

    /**
     * While set, neither the update callback nor the last-location listener forwards positions to
     * calculateDistance.
     */
    var mainEntry: MapListEntry? = null

    var titleBarBackActions: Any? = null

    var titleBarNextActions: Any? = null

    /**
     * Invoked after a filter icon is toggled and repainted.
     */
    var filterWithFilters: (() -> Unit)? = null

    private var adapter: MapListAdapter? = null

    /**
     * A null adapter is stored, but the list keeps its previous adapter and layout manager.
     */
    fun setAdapter(adapter: MapListAdapter?) {
        this.adapter = adapter
        adapter ?: return
        val list = findViewById<View>(R.id.list) as? RecyclerView
        list?.adapter = adapter
        updateLayoutManager()
    }

    /**
     * Only the app bar's elevation depends on the title: null gives 10f, and any non-null title,
     * even an empty one, gives 0f.
     */
    fun setTitleBarTitle(titleBarTitle: String?) {
        val appBar = findViewById<View>(R.id.app_bar)
        appBar.elevation = when (titleBarTitle) {
            null -> 10f
            else -> 0f
        }
    }

    /**
     * Until setActiveColorInt is called this stays 0, which as an ARGB color int is fully
     * transparent.
     */
    private var activeColorInt = 0

    private var filters: List<Filter>? = null

    /**
     * The collapsing layout is hidden for both a null and an empty list, then the icon row is
     * rebuilt.
     */
    fun setFilters(filters: List<Filter>?) {
        this.filters = filters
        findViewById<View>(R.id.collapsing_layout)?.visibility =
                if (filters.isNullOrEmpty()) View.GONE else View.VISIBLE
        updateFilters()
    }

    /**
     * The filter row gets a white background with a 5 px border in the active color and 8 px
     * corners. The icons are then rebuilt so active ones pick up the new color.
     */
    fun setActiveColorInt(color: Int) {
        activeColorInt = color

        val border = GradientDrawable()
        border.setStroke(5, color)
        border.cornerRadius = 8.0f
        border.setColor(Color.WHITE)
        findViewById<View>(R.id.filter).background = border

        updateFilters()
    }

    fun setDataReady(dataReady: Boolean) {
        findViewById<View>(R.id.progress).visibility =
                if (dataReady) View.GONE else View.VISIBLE
    }

    /**
     * Clears the row and adds one image view per filter in list order, so child i always pairs
     * with filters[i], which updateFilterActive relies on. Without a BaseActivity context or its
     * systemHelper, the row stays empty.
     */
    private fun updateFilters() {
        val filterLayout = findViewById<View>(R.id.filter) as LinearLayout
        filterLayout.removeAllViews()
        filters?.let { filters ->
            val base = context as? BaseActivity ?: return
            base.systemHelper?.let { system ->
                filters.forEachIndexed { index, filter ->
                    val imageView = AppCompatImageView(context)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.setPadding(12, 12, 12, 12)
                    if (filter.active) {
                        // The radii array holds x/y pairs for the top-left, top-right,
                        // bottom-right and bottom-left corners, so 8,8,0,0,0,0,8,8 rounds only the
                        // left side. With a single filter, index 0 wins and only its left corners
                        // are rounded.
                        if (index == 0) {
                            val border = GradientDrawable()
                            border.setColor(activeColorInt)
                            border.setCornerRadii(
                                    floatArrayOf(8.0f, 8.0f, 0.0f, 0.0f, 0.0f, 0.0f, 8.0f, 8.0f)
                            )
                            imageView.background = border
                        } else if (index == filters.size - 1) {
                            val border = GradientDrawable()
                            border.setColor(activeColorInt)
                            border.setCornerRadii(
                                    floatArrayOf(0.0f, 0.0f, 8.0f, 8.0f, 8.0f, 8.0f, 0.0f, 0.0f)
                            )
                            imageView.background = border
                        } else {
                            imageView.setBackgroundColor(activeColorInt)
                        }
                        // The active image is shown, and the inactive one is preloaded on the
                        // activity's coroutine scope ahead of a toggle. The inactive branch below
                        // mirrors this.
                        filter.activeImage?.let {
                            ImageHelper.setImage(imageView, it, base, system, null, null)
                        }
                        filter.inactiveImage?.let {
                            base.coroutineScope.launch {
                                ImageHelper.preloadImage(it, base, system, null)
                            }
                        }
                    } else {
                        imageView.setBackgroundColor(Color.TRANSPARENT)
                        filter.inactiveImage?.let { image ->
                            ImageHelper.setImage(imageView, image, base, system, null, null)
                        }
                        filter.activeImage?.let {
                            base.coroutineScope.launch {
                                ImageHelper.preloadImage(it, base, system, null)
                            }
                        }
                    }
                    // WRAP_CONTENT width with weight 1 splits the leftover width equally among the
                    // icons, while each fills the row's height.
                    val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    lp.weight = 1.0f
                    filterLayout.addView(imageView, lp)
                    // A tap flips the filter, repaints the existing icons in place without
                    // rebuilding, then notifies through filterWithFilters.
                    imageView.setOnClickListener {
                        filter.active = !filter.active
                        updateFilterActive()
                        filterWithFilters?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Repaints each child from the filter at the same index, using the same corner rules as
     * updateFilters. Children without a matching filter are skipped, and every child is cast to
     * ImageView.
     */
    private fun updateFilterActive() {
        val filterLayout = findViewById<View>(R.id.filter) as LinearLayout
        val base = context as? BaseActivity ?: return
        base.systemHelper?.let { system ->
            for (i in 0 until filterLayout.childCount) {
                val v = filterLayout.getChildAt(i)
                val imageView = v as ImageView
                val filter = filters?.getOrNull(i) ?: continue
                if (!filter.active) {
                    imageView.setBackgroundColor(Color.TRANSPARENT)
                    filter.inactiveImage?.let {
                        ImageHelper.setImage(imageView, it, base, system, null, null)
                    }
                } else {
                    val count = filters?.size ?: 0
                    if (i == 0 || i == count - 1) {
                        val border = GradientDrawable()
                        border.setColor(activeColorInt)
                        border.setCornerRadii(
                                if (i == 0) floatArrayOf(8.0f, 8.0f, 0.0f, 0.0f, 0.0f, 0.0f, 8.0f, 8.0f)
                                else floatArrayOf(0.0f, 0.0f, 8.0f, 8.0f, 8.0f, 8.0f, 0.0f, 0.0f)
                        )
                        imageView.background = border
                    } else {
                        imageView.setBackgroundColor(activeColorInt)
                    }
                    filter.activeImage?.let {
                        ImageHelper.setImage(imageView, it, base, system, null, null)
                    }
                }
            }
        }
    }

    /**
     * Diffs wanted against current entries. For example, with activeEntries [A, B] and
     * filteredEntries [B, C], A is removed and C is added, then activeEntries becomes [B, C] and
     * the manager reclusters. Before a cluster manager exists nothing happens, so onMap's later
     * call adds every filtered entry.
     */
    private fun updateMarkers() {
        clusterManager?.let {
            activeEntries.forEach { instance ->
                if (!filteredEntries.contains(instance)) {
                    it.removeItem(instance)
                }
            }
            filteredEntries.forEach { instance ->
                if (!activeEntries.contains(instance)) {
                    it.addItem(instance)
                }
            }
            activeEntries = filteredEntries
            it.cluster()
        }
    }

    /**
     * The field is overwritten even with null, but a null never reaches an existing renderer,
     * which keeps its earlier drawable.
     */
    fun setClusterDrawable(drawable: Drawable?) {
        clusterDrawable = drawable
        drawable ?: return
        (clusterManager?.renderer as? ClusterRenderer)?.setClusterDrawable(drawable)
    }

    /**
     * The flag is stored for onMap and, if a renderer already exists, applied to it right away.
     */
    fun setDisableClustering(disable: Boolean) {
        disableClustering = disable
        (clusterManager?.renderer as? ClusterRenderer)?.setDisableClustering(disable)
    }

    /**
     * Null counts as an empty list, so it removes every marker currently on the map.
     */
    fun setFilteredEntries(mapEntries: List<MapListEntry>?) {
        filteredEntries = mapEntries ?: emptyList()
        updateMarkers()
    }
}
