/*
 * Shows a Google map layer whose markers come from the layer's configuration or from database rows
 * queried with the current filter and search state. Every marker list passes through setMarkers,
 * which can draw each icon inside a tinted pin, before landing in the shared LayerMapViewModel
 * that the inflated view binds to. Construction wires the model's callbacks to this object and
 * starts init asynchronously. init copies the configuration, sets the static markers, registers a
 * table listener and then queries. Device location flows from map readiness through
 * checkPermission to initMap, and innerActive, set by onResume and onPause, decides when location
 * updates run.
 */
package de.syreren.views.layer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraAccessException
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.orhanobut.logger.Logger
import de.syreren.Action
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.database.Database
import de.syreren.databinding.LayerMapBinding
import de.syreren.enums.ActionType
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.MapLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.smartFilter.Filter
import de.syreren.views.layer.views.LayerMapView
import de.syreren.views.layer.views.LayerMapViewModel
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Acts as the location listener for the device position and as the Maps info window adapter for
 * marker pop-ups.
 */
class MapLayerView(context: LayerContext, layer: MapLayer) : LayerView(context, layer), LocationListener,
    GoogleMap.InfoWindowAdapter {
    /**
     * Always null; the view from getInfoWindow replaces the whole window frame, not only its
     * contents.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * Set by initMap once both location permissions are granted; null before that.
     */
    private var locationManager: LocationManager? = null
    /**
     * Best enabled provider, chosen again on each registerUpdate.
     */
    private var provider: String? = null
    /**
     * Route polyline built by init and handed to LayerMapView when the view is inflated.
     */
    private var layerRouteOptions: PolylineOptions? = null
    /**
     * True when the layer's iconType is 0; setMarkers then draws icons inside a tinted pin.
     */
    private var imageInPin = false
    private var duration: String? = null
    /**
     * Actions templated with each row; when set they take precedence over showNode.
     */
    private var itemActions: List<JSON>? = null
    private var table: String? = null
    private var query: String? = null
    private var queryParams: List<String>? = null
    /**
     * Column names read from each table row; latitude, longitude and title must all be set before
     * a query runs.
     */
    private var latitudeField: String? = null
    private var longitudeField: String? = null
    private var titleField: String? = null
    private var colorField: String? = null
    private var hideField: String? = null
    private var iconField: String? = null
    /**
     * Template for a node URL, used only when itemActions is null.
     */
    private var showNode: String? = null
    /**
     * Setting keys under which saveSettings stores the search text and filter indices; both are
     * needed to save or load.
     */
    private var searchSetting: String? = null
    private var filterSetting: String? = null
    /**
     * 1 by default; 0 leaves that argument out of the generated query parameters.
     */
    private var searchType: Int = 1
    private var filterType: Int = 1

    private val model = LayerMapViewModel()
    /**
     * Kept as a field because the permission callback registry only receives a weak reference to
     * it.
     */
    private val listener = PermissionResultListener(this)
    /**
     * True between onResume and onPause; initMap starts location updates only while it is set.
     */
    private var innerActive: Boolean = false

    /**
     * Exposes the model to LayerView; the same instance is bound in innerView.
     */
    override val childModel: LayerMapViewModel get() {
        return model
    }

    /** Loads the markers again when their table changes or arrives (the database holds it weakly). */
    private val tableListener = { (activity.get() as? NodeActivity)?.coroutineScope?.launch { getFromTable() }; Unit }

    /**
     * Runs the table query and turns each row into a marker. Without an activity, table, query or
     * any of the three required field names, nothing runs and the current markers stay.
     */
    private val getFromTableRunnable = suspend {
        val activity = activity.get() as? NodeActivity
        val path = table
        val oldQuery  = query
        if(activity != null && path != null && oldQuery != null) {
            val latitudeField = latitudeField
            val longitudeField = longitudeField
            val titleField = titleField
            if(latitudeField != null && longitudeField != null && titleField != null) {
                val database = backendService.database
                // A query built by the filter state replaces the layer's query. Layer queryParams,
                // when set, replace the generated arguments entirely. Otherwise filter comes
                // before search: filterType 0 with searchType 1 yields only the search argument,
                // and listOfNotNull also drops a null result from either generator.
                val query = model.filter.state.query ?: oldQuery
                val data = queryParams ?: listOfNotNull(
                    if(filterType != 0) model.filter.state.generateFilter(filterType) else null,
                    if(searchType != 0) model.filter.state.generateSearch(searchType) else null
                )
                // Without a database the result is an empty list, and setMarkers then clears the
                // shown markers.
                val table: List<JSON> =
                    database?.query(path, query, data.toTypedArray(), activity) ?: listOf()
                // Rows lacking latitude, longitude or title yield null and are dropped by
                // mapNotNull.
                val markers = table.mapNotNull { map ->
                    val lat = map.getDouble(latitudeField)
                    val long = map.getDouble(longitudeField)
                    val tit = map.getString(titleField)
                    val col = colorField?.let { map.getString(it) }
                    val hid = hideField?.let { map.getInteger(it) }?.toInt()
                    // Only the value 1 hides a marker; 0, 2 or a missing field leave it visible.
                    val hidde = hid != null && hid == 1
                    val ico = iconField?.let { map.getString(it) }
                    var actions: List<Action>? = null
                    if (lat != null && long != null && tit != null) {
                        // With neither itemActions nor showNode set, the marker has no actions.
                        if (itemActions != null) {
                            actions = itemActions!!.map { action ->
                                Action(
                                    JSON(
                                        TemplateManager.applyTemplateJson(
                                            action,
                                            map.toMap()
                                        )
                                    )
                                )
                            }
                        } else if (showNode != null) {
                            // The showNode template is filled from the row, and the row itself is
                            // passed along as data, so the opened node receives both the URL and
                            // the record.
                            val url = TemplateManager.applyTemplate(showNode!!, map.toMap())
                            val data = JSON(mapOf("url" to url, "data" to map))
                            actions = listOf(
                                Action(
                                    ActionType.showNode.toString(),
                                    data.toJSONString() ?: ""
                                )
                            )
                        }
                        // selected is always null for markers built from table rows.
                        MapLayer.Marker(lat, long, tit, col, null, actions, hidde, ico)
                    } else null

                }
                // Set markers
                setMarkers(markers)
            }
        }
        Unit
    }

    /**
     * Inflates a new binding on every read, bound to the shared model and the activity's
     * lifecycle. layerRouteOptions is read at that moment, so a route built later by init does not
     * reach an already inflated view. Without a NodeActivity, an empty View is returned.
     */
    override val innerView: View get() {
        val activity = activity.get() as? NodeActivity
        if(activity != null) {
            val binding = DataBindingUtil.inflate<LayerMapBinding>(
                activity.layoutInflater,
                R.layout.layer_map, activity.rootView as ViewGroup, false)
            binding.data = model
            binding.lifecycleOwner = activity
            binding.filterContainer.smartFilter.initViews()
            (binding.root as? LayerMapView)?.layerRouteOptions = layerRouteOptions
            return binding.root
        }
        return View(this.activity.get())
    }

    init {
        // Map readiness triggers the permission check, the filter's content request reloads the
        // table, and this class supplies the info windows.
        model.mapReadyCallback.set(CheckPermissionAction(this))
        model.actionCallback.set(ActionsHandler(this))
        model.infoWindowAdapter.set(this)
        model.filter.getContent.set(GetFromTableAction(this))
    }

    /**
     * Assigned by the init block below; it stays null when there is no NodeActivity or coroutine
     * scope, and init then never runs from the constructor.
     */
    private val internalInitJob : Deferred<Unit>?

    override val initJob: Deferred<Unit>? get() {
        return internalInitJob
    }

    init {
        // This block follows every property initializer, so the coroutine running init finds all
        // fields set.
        internalInitJob = (activity.get() as? NodeActivity)?.coroutineScope?.async {
            init(layer)
        }
    }

    /**
     * Also runs again from update with a new layer. imageInPin must be set before setMarkers reads
     * it, and every field used by getFromTableRunnable must be set before the final getFromTable.
     */
    suspend fun init(layer: MapLayer) {
        this.imageInPin = layer.iconType?.toInt() == 0

        // Set Markers (before the table's listener below is registered: set later, they would replace its rows)
        setMarkers(layer.markers)

        model.markerColor.set(layer.markerColor)

        // Navigation mode defaults to 2 and zoom mode to 0 when the layer leaves them out.
        model.navigationMode.set(layer.transportType?.toInt() ?: 2)

        model.zoomMode.set(layer.zoomedRegion?.toInt() ?: 0)

        table = layer.table
        // Unregistering first keeps a repeated init from adding the same listener twice for one
        // table.
        layer.table?.let { Database.unregisterQueryListener(it, tableListener); Database.registerQueryListener(it, tableListener) }
        query = layer.query
        queryParams = layer.queryParams
        latitudeField = layer.valueMap.latitude
        longitudeField = layer.valueMap.longitude
        titleField = layer.valueMap.title
        colorField = layer.valueMap.color
        hideField = layer.valueMap.hideMarker
        iconField = layer.valueMap.icon
        showNode = layer.showNode
        itemActions = layer.itemActions

        model.filterVisibility.set(
            if(layer.hideFilters == true)
                View.GONE
            else
                View.VISIBLE
        )

        // Both default to 1; 0 removes the generated search or filter argument in
        // getFromTableRunnable.
        this.searchType = layer.searchType?.toInt() ?: 1
        this.filterType = layer.filterType?.toInt() ?: 1

        model.filter.filterType.set(layer.filterOptions.filterType?.toInt() ?: 1)
        model.filter.filterStyle.set(layer.filterOptions.filterStyle?.toInt() ?: 0)

        // A null filter list in the layer gives null here, and that null is stored in both the
        // model and its state.
        val filters = layer.filters?.map {
            Filter(
                it.display,
                it.filter,
                it.filterQuery,
                it.unreadQuery,
                it.showNode,
                it.noDataText,
                SystemHelper.parseColor(
                    it.primaryColor,
                    "#0094D4"
                ),
                SystemHelper.parseColor(
                    it.secondaryColor,
                    "#FFFFFF"
                ),
                it.initiallySelected,
                it.isSingleFilter,
                0
            )
        }
        model.filter.filters.set(filters)

        model.filter.state.filters = filters
        // The state's query is recomputed from the new filters because getFromTableRunnable
        // prefers model.filter.state.query over the layer's query.
        model.filter.state.updateQuery()

        model.filter.styles.set(layer.styles)
        model.filter.styleConditions.set(mutableMapOf())

        model.filter.hideFilters.set(layer.hideFilters == true)
        model.filter.searchEnabled.set(layer.searchEnabled == true)
        model.filter.searchHint.set(layer.searchHint)
        model.filter.instantSearch.set(layer.instantSearch == true)
        model.filter.minSearchCharacters.set(layer.minSearchCharacters?.toInt() ?: 0)

        model.filter.node.set(node)

        // Setting keys for the stored search and filter
        this.searchSetting = layer.searchSetting
        this.filterSetting = layer.filterSetting

        val color = SystemHelper.parseColor(
            layer.routeColor,
            "#000000"
        )
        model.layerRouteColor.set(color)

        // The fixed route becomes a polyline in routeColor, which defaults to black, with its
        // points in list order.
        val route = layer.route
        if (route != null) {
            layerRouteOptions = PolylineOptions().color(color)
            route.forEach { r ->
                layerRouteOptions?.add((LatLng(r.latitude, r.longitude)))
            }
        }


        model.makeRouteOfMarkers.set(layer.makeRouteOfMarkers == true)

        model.showTraffic.set(layer.showTraffic == true)

        model.initialLatitude.set(layer.initialLatitude)
        model.initialLongitude.set(layer.initialLongitude)
        model.initialZoom.set(layer.initialZoom)

        model.mapStyle.set(layer.mapStyle)

        val systemHelper = (activity.get() as? NodeActivity)?.systemHelper

        // Each padding is wrapped together with the activity's system helper, which is null when
        // no NodeActivity is available.
        model.visiblePaddingLeft.set(UnitSize(layer.visiblePaddingLeft, systemHelper))
        model.visiblePaddingBottom.set(UnitSize(layer.visiblePaddingBottom, systemHelper))
        model.visiblePaddingRight.set(UnitSize(layer.visiblePaddingRight, systemHelper))
        model.visiblePaddingTop.set(UnitSize(layer.visiblePaddingTop, systemHelper))

        // Load data
        getFromTable()
    }

    /**
     * Markers without icons pass through unchanged. Markers with icons are copied and given a
     * bitmap, so the caller's objects are not modified. bitmapCache lives only for this call and
     * is keyed by icon and color, because in pin mode the color tints the pin. Icon a.png with
     * color #FF0000 gives the key a.png_#FF0000_icon, and later markers with that pair reuse its
     * descriptor.
     */
    suspend fun setMarkers(layer: List<MapLayer.Marker>?) {
        // null clears the model's markers; an empty list is passed through as it is below.
        if(layer == null) {
            model.layerMarkers.set(null)
            return
        }

        val bitmapCache = mutableMapOf<String, BitmapDescriptor>()
        val containsImage = layer.any {
            !it.icon.isNullOrBlank()
        }
        var buttonIcon: Drawable? = null
        val activity = activity.get() as? NodeActivity
        val systemHelper = activity?.systemHelper

        // Without icons or a system helper the markers are shown as they are
        if(!containsImage || systemHelper == null) {
            model.layerMarkers.set(layer)
            return
        }

        // activity!! cannot fail here, since systemHelper is non-null only when activity is.
        if(imageInPin) {
            buttonIcon =
                ContextCompat.getDrawable(activity!!, R.drawable.ic_map_marker)
        }
        // 83×128 matches the size of the bitmap created for each pin below.
        buttonIcon?.setBounds(0, 0, 83, 128)

        val markers: List<MapLayer.Marker> = layer.mapNotNull { l ->
            val icon = l.icon
            if(icon.isNullOrBlank()) {
                l
            } else {

                val m = MapLayer.Marker(
                    l.latitude,
                    l.longitude,
                    l.text,
                    l.color,
                    l.selected,
                    l.actions,
                    l.hidden,
                    l.icon
                )
                val suffix = "${l.icon}_${l.color}_icon"
                // A failed load or a drawable that is not a BitmapDrawable stores nothing, so this
                // marker gets a null bitmap and the next marker with the same key tries to load
                // again.
                if(!bitmapCache.containsKey(suffix)) {
                    Logger.e("Loading $icon")
                    val drawable = ImageHelper.loadImage(icon, activity as BaseActivity, systemHelper, null, null, false, 128, false)
                    val bitmapDrawable = drawable

                    if(bitmapDrawable is BitmapDrawable) {
                        val mBitmap = bitmapDrawable.bitmap

                        if(buttonIcon != null) {
                            val bitmap = Bitmap.createBitmap(83, 128, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            // The pin takes the marker's color, defaulting to red.
                            buttonIcon.setTint(SystemHelper.parseColor(l.color, Color.RED))
                            buttonIcon.draw(canvas)


                            // The icon is scaled into a 63×63 square at (10,15), covering x 10 to
                            // 73 and y 15 to 78 of the 83×128 pin.
                            canvas.drawBitmap(
                                mBitmap,
                                Rect(0, 0, mBitmap.width, mBitmap.height),
                                Rect(10, 15, 10 + 63, 15 + 63),
                                null
                            )
                            // A failure to create the descriptor is logged, and the key stays
                            // uncached.
                            try {
                                bitmapCache[suffix] =
                                    BitmapDescriptorFactory.fromBitmap(bitmap)
                            } catch (e: Exception) {
                                Logger.e(e, "Error in from bitmap")
                            }
                        } else {
                            try {
                                bitmapCache[suffix] =
                                    BitmapDescriptorFactory.fromBitmap(mBitmap)
                            } catch (e: Exception) {
                                Logger.e(e, "Error in from bitmap")
                            }
                        }
                    }
                }
                m.bitmap = bitmapCache[suffix]

                m
            }
        }

        model.layerMarkers.set(markers)
    }

    suspend fun getFromTable() {
        getFromTableRunnable()
    }

    /**
     * The old layer is captured before super.update. An equal layer skips re-initialising, and
     * only a MapLayer triggers a full init, which also reloads the table.
     */
    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        if (layer == oldLayer) return
        if (layer is MapLayer) {
            init(layer)
        }
    }

    /**
     * Check if location permission is present
     */
    fun checkPermission() {
        // Both fine and coarse location must be granted before initMap runs. If either is missing,
        // or there is no NodeActivity and the check yields null, the user is asked.
        val fineLocation = (activity.get() as? NodeActivity)?.checkSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if(fineLocation == PackageManager.PERMISSION_GRANTED
        ) {
            val coarseLocation = (activity.get() as? NodeActivity)?.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            if(
                coarseLocation == PackageManager.PERMISSION_GRANTED
            ) {
                initMap()
            } else {
                askForPermission()
            }
        } else {
            askForPermission()
        }
    }

    /**
     * Ask for location permission
     */
    private fun askForPermission() {
        // The mask keeps the request code in 0..255, so it is never negative; for example,
        // nextInt() returning -1 gives 255.
        val PermissionRequestCode = Random().nextInt() and 0xff
        // The callback is registered before the activity check, so it is registered even when no
        // request follows.
        SystemHelper.registerPermissionRequestCallback(
            PermissionRequestCode,
            WeakReference(listener)
        )
        val activity = activity.get() as? NodeActivity ?: return
        PermissionHelper.askForPermission(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            PermissionRequestCode,
            activity.getString(
                R.string.mapPermissionQuestion
            )
        )
    }

    /**
     * Updates start here only while the layer is resumed; otherwise onResume starts them through
     * registerUpdate.
     */
    fun initMap() {
        val activity = activity.get() as? NodeActivity
        locationManager =
            activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        getBestProvider()
        if (innerActive) {
            registerUpdate()
        }
    }

    private fun getBestProvider() {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.powerRequirement = Criteria.POWER_MEDIUM

        // enabledOnly is true, so provider is null when no enabled provider exists.
        provider = locationManager?.getBestProvider(criteria, true)
    }

    @SuppressLint("MissingPermission")
    private fun registerUpdate() {
        // Before initMap has obtained the location manager, this does nothing, so an onResume
        // before permission is granted is a no-op.
        if (locationManager == null) {
            return
        }
        // The provider is chosen again each time, since providers may have been switched on or off
        // since the last call.
        getBestProvider()
        if (provider == null) {
            return
        }

        val activity = activity.get() as? NodeActivity
        if(activity?.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // requestLocationUpdates with a listener needs a Looper on the calling thread, so one
            // is prepared when the current thread has none.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            // Updates are requested at most every 5000 ms and 10 m; any last known fix is pushed
            // to the model at once.
            locationManager?.requestLocationUpdates(provider!!, 5000, 10f, this)
            val lastKnownLocation = locationManager?.getLastKnownLocation(
                provider!!
            )
            if (lastKnownLocation != null) {
                setLocation(lastKnownLocation)
            }
        }
    }

    private fun setLocation(location: Location) {
        // The map reads the device position from model.location.
        model.location.set(LatLng(location.latitude, location.longitude))
    }

    private fun setNavigationText(navigation: TextView, duration: String) {
        navigation.text = duration
    }

    override suspend fun onResume() {
        super.onResume()
        // innerActive lets an initMap that finishes after the permission dialog start updates only
        // while the layer is resumed.
        innerActive = true
        registerUpdate()
    }

    override suspend fun onPause() {
        super.onPause()
        innerActive = false
        // Without a location manager no updates were requested, and updates are removed only while
        // coarse permission is still granted.
        if (locationManager == null) {
            return
        }

        val activity = activity.get() as? NodeActivity
        if(activity?.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager?.removeUpdates(this)
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()

        // The map fragment is removed from the activity's fragment manager; any exception from the
        // transaction is caught and ignored so teardown completes.
        try {
            (activity.get() as? NodeActivity)?.supportFragmentManager?.let {
                it.findFragmentById(R.id.map_layer)?.let { fragment ->
                    ((activity.get() as? NodeActivity)?.supportFragmentManager
                        ?: return)
                        .beginTransaction()
                        .remove(fragment)
                        .commit()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Google Maps uses this view for the whole window whenever it is non-null; getInfoContents is
     * consulted only when this returns null, which happens without a NodeActivity.
     */
    override fun getInfoWindow(marker: Marker): View? {
        val infoView = (activity.get() as? NodeActivity)
            ?.layoutInflater
            ?.inflate(R.layout.layer_map_info, null)
        if (infoView != null) {
            val navigation: TextView = infoView.findViewById(R.id.navigation)
            val infoText: TextView = infoView.findViewById(R.id.infoText)
            infoText.text = marker.title
            // Without a duration, the navigation row is hidden and the title takes the single-line
            // background.
            if (duration == null) {
                navigation.visibility = View.GONE
                infoText.setBackgroundResource(R.drawable.bg_map_info_title_single)
            } else {
                setNavigationText(navigation, duration!!)
            }
        }
        return infoView
    }

    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        val actions = parameter.toListJSON()
        actions.forEach { action ->
            when(action.getString("type") ?: action.getString("action")) {
                "saveSettings" -> {
                    saveSettings()
                }
                "loadSettings" -> {
                    loadSettings()
                }
            }
        }

        super.layerAction(parameter)
    }

    /**
     * Both setting keys are required, and nothing is saved if either is missing or no backend
     * service is found for this node. A null search or null filter indices are stored as empty
     * strings.
     */
    suspend fun saveSettings() {
        // Get query and filter settings

        val searchSetting = this.searchSetting
        val filterSetting = this.filterSetting
        if(searchSetting == null || filterSetting == null) return

        val application = (activity.get() as? NodeActivity)?.application as? Mos ?: return
        val service = application.getBackendService { node } ?: return

        service.let { backendService ->
            val database = backendService.database

            database?.setSetting(
                searchSetting,
                model.filter.state.search ?: "")

            database?.setSetting(
                filterSetting,
                model.filter.state.filterIndices ?: "")
        }
    }

    /**
     * Writes the stored values into the filter model and then reloads the table so the markers
     * reflect them. It needs the same keys and backend service as saveSettings.
     */
    suspend fun loadSettings() {
        // Get query and filter settings
        val searchSetting = this.searchSetting
        val filterSetting = this.filterSetting

        if(searchSetting == null || filterSetting == null) return

        val application = (activity.get() as? NodeActivity)?.application as? Mos ?: return
        val service = application.getBackendService { node } ?: return
        service.let { backendService ->
            val database = backendService.database

            model.filter.search.set(database?.getSettingString(searchSetting))
            model.filter.filterIndices.set(database?.getSettingString(filterSetting))
            getFromTable()
        }
    }

    /**
     * Required by LocationListener; model.location is set only from the last known fix in
     * registerUpdate.
     */
    override fun onLocationChanged(location: Location) {
    }

    /**
     * registerUpdate chooses the best enabled provider again on each resume.
     */
    override fun onProviderDisabled(s: String) {
    }

    override fun onProviderEnabled(s: String) {
    }

    override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {
    }
}
