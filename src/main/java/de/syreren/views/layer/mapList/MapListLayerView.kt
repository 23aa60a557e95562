/*
 * Runs a screen that shows a map and a list together. A MapListLayer supplies field names, colors,
 * pin images, filters and title-bar settings, which go into a LayerMapListViewModel. The view
 * registers a database LiveData query whose rows become MapListEntry objects. The entries then
 * take the path init → updateData → filterWithFilters → filterMarkers → filterMarkersWithBounds.
 * That path ends in the model's visible and invisible lists and in the MapListAdapter. The shared
 * state is newEntries, the scaled pin bitmaps and model.filteredEntries, and a filtering flag
 * locked on this view turns overlapping filter requests into one replayed pass. Camera center and
 * zoom are saved as text settings and read back only into pending camera targets.
 */
package de.syreren.views.layer.mapList

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.location.Location
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerMapListBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.MapListLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.LayerView
import de.syreren.views.layer.views.Entries
import de.syreren.views.layer.views.LayerMapListView
import de.syreren.views.layer.views.LayerMapListViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.async
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.min

/**
 * Owns the MediaPlayer that it hands to the adapter. onPause pauses the player and onDestroy
 * releases it.
 */
class MapListLayerView(context: LayerContext, layer: MapListLayer) : LayerView(context, layer) {
    /**
     * Holds the last layer passed to init. init returns at once when it gets an equal layer again,
     * so an unchanged layer is never reloaded.
     */
    private var oldLayer: MapListLayer? = null

    /**
     * These fields hold the query and the column names read from each row. updateData returns
     * without querying when table, query, titleField, latitudeField or longitudeField is null.
     */
    private var query: String? = null
    private var queryParams: List<String>? = null
    private var table: String? = null
    private var audioGuideField: String? = null
    private var imageField: String? = null
    private var contentField: String? = null
    private var titleField: String? = null
    private var hiddenField: String? = null
    private var subtitleField: String? = null
    private var longitudeField: String? = null
    private var latitudeField: String? = null
    private var orderField: String? = null
    /**
     * When this is true, calculateDistance re-sorts newEntries by distance and filters them again.
     */
    internal var orderByDistance: Boolean = false
    /**
     * These are the layer's scaled pins and their marker descriptors. When no filters are
     * configured, filterWithFilters copies them onto every entry that is not hidden.
     */
    private var inactiveImage: Bitmap? = null
    private var inactiveMarker: BitmapDescriptor? = null
    private var activeImage: Bitmap? = null
    private var activeMarker: BitmapDescriptor? = null
    private var mainPinMarker: BitmapDescriptor? = null
    private var mainPinBitmap: Bitmap? = null
    private var activeMainEntry: MapListEntry? = null
    private var imageChanged = false
    private var activeChanged = false
    private var distanceChanged = false

    private var filterSetting: String? = null
    /**
     * These hold the last center and zoom strings written by saveSettings. loadSettings ignores a
     * stored value equal to one of them, so a value this view saved itself does not move the
     * camera.
     */
    private var savedCenter: String? = null
    private var savedZoom: String? = null
    private var centerSetting: String? = null
    private var zoomSetting: String? = null
    /**
     * These generators are built from the active and inactive pin images. They draw a letter on
     * each pin when lettersOnPins is set.
     */
    private var routeIconGeneratorActive: IconGenerator? = null
    private var routeIconGeneratorInactive: IconGenerator? = null
    private var generatorAdded = false

    /**
     * Holds the query LiveData currently observed. updateData removes its observers before it
     * observes a new one, so only the newest query feeds the view.
     */
    private var lastLiveData: LiveData<List<JSON>>? = null

    private var init = false
    private var initMap = false

    var newEntries = listOf<MapListEntry>()
    var oldResult: List<JSON>? = null

    /**
     * These fields throttle filterMarkers(false). A non-forced call is skipped while a pass is
     * running, or within newEntries.size milliseconds of the last pass. For example, with 250
     * entries there is at most one non-forced pass every 250 ms.
     */
    private var updateFinished = true
    private var lastUpdate: Long = 0
    var lastLocation: Location? = null
    /**
     * loadSettings and zoomToPointWithZoom store pending camera targets here. This class only
     * records them and does not apply them to a map itself.
     */
    private var moveCameraTo: LatLng? = null
    private var moveCameraToBounds: LatLngBounds? = null
    private var moveCameraToBoundsWithoutPadding = false

    /**
     * Both flags are read and written under synchronized(this). A request that arrives during a
     * pass only sets shouldFilter, and endFilterPass replays it once, so any number of requests
     * during a pass cause at most one extra pass.
     */
    private var filtering = false
    private var shouldFilter = false

    /**
     * The player and the media map are passed to the MapListAdapter, so the list items share one
     * player and one byte cache.
     */
    private val mediaPlayer = MediaPlayer()
    val media = mutableMapOf<String, List<Byte>>()

    /**
     * When this is true, the next init that gets past its early returns calls loadSettings once
     * and then clears the flag.
     */
    private var shouldLoadSettings = false

    /**
     * init resets this to 0 for each new layer.
     */
    var shouldScrollTo = 0

    var handler: Handler? = null

    /**
     * init sets this. The first filter pass that has a main entry and at least one filtered entry
     * clears it.
     */
    private var firstUpdate = false

    /**
     * Position is enabled once both location permissions that askForPermission asks for are
     * granted. This field keeps the listener alive while only a weak reference is registered.
     */
    private val listener: (Array<String>, IntArray) -> Unit = MapListPermissionListener(this)

    /**
     * Each callback holds this view. The permission lambda routes the map's request to
     * askForPermission.
     */
    val model = LayerMapListViewModel(
        MapListFilterMarkersCallback(this),
        MapListFilterWithFiltersCallback(this),
        MapListEntryActionsRunner(this),
        { askForPermission() },
        MapListLocationCallback(this))

    init {
        try {
            // Any exception thrown while initializing Maps is caught and ignored, and construction
            // continues.
            MapsInitializer.initialize(activity.get() as Context?)
        } catch (e: Exception) {
        }
    }

    /**
     * Starts init on the activity's coroutine scope. This is null when the activity is gone or is
     * not a NodeActivity; then initJob is null and the constructor never runs init. It is declared
     * after model and listener, so both exist before init can use them.
     */
    private val internalInitJob = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        init(layer)
    }

    override val initJob: Deferred<Unit>? get() {
        return internalInitJob
    }

    init {
        Logger.e("Init")
    }

    /**
     * Keeps the previous layer before super.update replaces it. An equal layer ends the update
     * there; a different MapListLayer is loaded again through init.
     */
    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        if (layer == oldLayer) return
        if (layer is MapListLayer) {
            init(layer)
        }
    }

    /**
     * Rebuilds all layer-driven state in a fixed order: filters, saved settings, cluster image,
     * field names, pins, main entry, adapter, and finally the data query. It returns early when
     * the layer is unchanged or the activity is gone.
     */
    suspend fun init(layer: MapListLayer) {
        if (oldLayer == layer)
            return
        // Takes the Handler from the application only when the application is a Mos; otherwise
        // handler becomes null.
        handler = (activity.get() as NodeActivity?)?.application.let {
            (it as? Mos)?.handler
        }
        oldLayer = layer
        firstUpdate = true
        shouldScrollTo = 0
        // This reset happens before the activity check below, so it applies even if init stops
        // there.
        model.state.activeEntry = null
        orderByDistance = layer.orderByDistance == true
        val activeColor = layer.activeColor
        model.activeColorInt.set(SystemHelper.parseColor(activeColor, "#0000FF"))
        // From here on everything needs the activity. Without it, init keeps the reset state and
        // the active color already set, and leaves all fields below untouched.
        val activity = activity.get() as NodeActivity? ?: return
        // Builds one Filter per layer filter. A missing field or value becomes an empty string.
        model.filters.set((layer.filters ?: listOf()).map {
            val filter = Filter(
                it.field ?: "",
                it.value ?: "",
                it.activeImage,
                it.inactiveImage,
                it.activePinImage,
                it.inactivePinImage,
                backendService,
                activity
            )
            // initiallySelected replaces the filter's own active state only when the layer gives
            // one.
            it.initiallySelected?.let { active -> filter.active = active }
            filter
        })
        // Runs after the filters exist, so loadSettings can apply the saved active filter indices
        // to them.
        if (shouldLoadSettings) {
            shouldLoadSettings = false
            loadSettings()
        }
        // The cluster drawable is set only when both the image name and the activity's
        // systemHelper are present; otherwise the previous drawable stays.
        layer.clusterImage?.let { imageName ->
            activity.systemHelper?.let {
                model.clusterDrawable.set(ImageHelper.loadImage(imageName, activity, it, null, null))
            }
        }
        table = layer.table
        query = layer.query
        queryParams = layer.queryParams
        titleField = layer.titleField
        subtitleField = layer.subtitleField
        latitudeField = layer.latitudeField
        longitudeField = layer.longitudeField
        hiddenField = layer.hideMarkerField
        orderField = layer.orderField
        contentField = layer.contentField
        imageField = layer.imageField
        audioGuideField = layer.audioGuideField
        model.mapStyle.set(layer.mapStyle)
        model.initialLatitude.set(layer.initialLatitude)
        model.initialLongitude.set(layer.initialLongitude)
        model.initialZoom.set(layer.initialZoom)
        model.itemActions.set(layer.itemActions)
        filterSetting = layer.filterSetting
        centerSetting = layer.centerSetting
        zoomSetting = layer.zoomSetting
        model.dividerBackgroundColor.set(SystemHelper.parseColor(layer.dividerBackgroundColor, "#AAAAAA"))
        model.dividerForegroundColor.set(SystemHelper.parseColor(layer.dividerForegroundColor, "#888888"))
        // Adds the route points to the polyline in list order. When layer.route is null,
        // model.route keeps its earlier value instead of being cleared.
        layer.route?.let { pointList ->
            val options = PolylineOptions()
            pointList.forEach {
                options.add(LatLng(it.latitude, it.longitude))
            }
            model.route.set(options)
        }
        model.layerRouteColor.set(SystemHelper.parseColor(layer.routeColor, "#000000"))
        model.makeRouteOfMarkers.set(layer.makeRouteOfMarkers == true)
        // Loads the active pin and scales it to 40 dp. It then builds a letter-pin generator whose
        // label is inflated from cluster_icon and sized to the pin. Nothing here happens unless
        // the image loads as a BitmapDrawable.
        layer.activePinImage?.let { imageName ->
            activity.systemHelper?.let {
                (ImageHelper.loadImage(imageName, activity, it, null, null) as? BitmapDrawable)?.bitmap?.let { bitmap ->

                    try {
                        // A NullPointerException from scaling or from creating the descriptor is
                        // swallowed. The background below then uses whatever activeImage holds at
                        // that point.
                        activeImage = toScaledBitmap(activity, bitmap)
                        activeMarker = BitmapDescriptorFactory.fromBitmap(
                            activeImage
                        )
                    } catch (_: NullPointerException) {
                    }
                    val background = BitmapDrawable(activity.resources, activeImage)

                    routeIconGeneratorActive = IconGenerator(activity).apply {
                        setBackground(background)
                    }
                    // Makes the label as wide as the pin and places its text center at one third
                    // of the pin height. For example, a 120 px high pin with 30 px text gives a
                    // top margin of 40 − 15 = 25 px.
                    val imageWidth = background.bitmap.width
                    val imageHeight = background.bitmap.height
                    val pinTextView =
                        activity.layoutInflater.inflate(
                            R.layout.cluster_icon,
                            activity.rootView as ViewGroup?,
                            false
                        )
                    pinTextView.findViewById<TextView>(R.id.amu_text)?.let { textView ->
                        (textView.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
                            params.width = imageWidth
                            params.topMargin = imageHeight / 3 - (textView.textSize / 2).toInt()
                        }
                    }
                    routeIconGeneratorActive?.setContentView(pinTextView)
                    imageChanged = true
                    generatorAdded = true
                    // Filters again at once so the entries pick up the new pin. If a pass is
                    // already running, the request is queued through shouldFilter.
                    filterWithFilters()
                }
            }
        }
        // This mirrors the active pin above. filterWithFilters stops early when lettersOnPins is
        // set and this inactive generator is missing.
        layer.inactivePinImage?.let { imageName ->
            activity.systemHelper?.let {
                (ImageHelper.loadImage(imageName, activity, it, null, null) as? BitmapDrawable)?.bitmap?.let { bitmap ->

                    try {
                        inactiveImage = toScaledBitmap(activity, bitmap)
                        inactiveMarker = BitmapDescriptorFactory.fromBitmap(
                            inactiveImage
                        )
                    } catch (_: NullPointerException) {
                    }
                    val background = BitmapDrawable(activity.resources, inactiveImage)

                    routeIconGeneratorInactive = IconGenerator(activity).apply {
                        setBackground(background)
                    }
                    val imageWidth = background.bitmap.width
                    val imageHeight = background.bitmap.height
                    val pinTextView =
                        activity.layoutInflater.inflate(
                            R.layout.cluster_icon,
                            activity.rootView as ViewGroup?,
                            false
                        )
                    pinTextView.findViewById<TextView>(R.id.amu_text)?.let { textView ->
                        (textView.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
                            params.width = imageWidth
                            params.topMargin = imageHeight / 3 - (textView.textSize / 2).toInt()
                        }
                    }
                    routeIconGeneratorInactive?.setContentView(pinTextView)
                    imageChanged = true
                    generatorAdded = true
                    filterWithFilters()
                }
            }
        }
        model.listItemType.set(layer.listItemType)
        model.hideDivider.set(layer.hideDivider == true)
        model.titleBarTitle.set(layer.titleBarTitle)
        model.titleBarBackground.set(SystemHelper.parseColor(layer.titleBarBackground, "#00000000"))
        model.titleBarForeground.set(SystemHelper.parseColor(layer.titleBarForeground, "#000000"))
        model.titleBarShowBack.set(layer.titleBarShowBack == true)
        model.titleBarShowNext.set(layer.titleBarShowNext == true)
        model.titleBarBackActions.set(layer.titleBarBackActions)
        model.titleBarNextActions.set(layer.titleBarNextActions)
        model.titleBarLeftIcon.set(layer.titleBarLeftIcon)
        model.titleBarLeftText.set(layer.titleBarLeftText)
        model.titleBarRightIcon.set(layer.titleBarRightIcon)
        model.titleBarRightText.set(layer.titleBarRightText)
        model.hideNoneVisibleMarkers.set(layer.hideNonVisibleMarkers == true)
        model.disableClustering.set(layer.disableClustering == true)
        model.disableGestures.set(layer.disableGestures == true)
        model.lettersOnPins.set(layer.lettersOnPins == true)
        model.queryHeadline.set(layer.queryHeadline)
        model.mainHeadline.set(layer.mainHeadline)
        val mainTitle = layer.mainTitle
        val mainSubtitle = layer.mainSubtitle
        val mainPinImage = layer.mainPin
        val mainLatitude = layer.mainLatitude
        val mainLongitude = layer.mainLongitude
        val systemHelper = activity.systemHelper
        model.mainLatitude.set(mainLatitude)
        model.mainLongitude.set(mainLongitude)
        // The main entry exists only when the title, latitude, longitude, pin image and
        // systemHelper are all present. Otherwise the main pin and the main entry are cleared.
        if (mainTitle == null || mainLatitude == null || mainLongitude == null || mainPinImage == null || systemHelper == null) {
            mainPinBitmap = null
            mainPinMarker = null
            model.mainEntry.set(null)
        } else {
            val imageBitmap = (ImageHelper.loadImage(
                mainPinImage,
                activity,
                systemHelper,
                null,
                null
            ) as? BitmapDrawable)?.bitmap
            if (imageBitmap == null) {
                mainPinBitmap = null
                mainPinMarker = null
                model.mainEntry.set(null)
            } else {
                // Any exception here is ignored, so the main entry may still be created with null
                // images and markers.
                try {
                    mainPinBitmap = toScaledBitmap(activity, imageBitmap)
                    mainPinMarker = BitmapDescriptorFactory.fromBitmap(
                        mainPinBitmap
                    )
                } catch (e: Exception) {
                }
                model.mainEntry.set(MapListEntry().apply {
                    this.activeImage = mainPinBitmap
                    this.inactiveImage = mainPinBitmap
                    this.activeMarker = mainPinMarker
                    this.inactiveMarker = mainPinMarker
                    this.latLng = LatLng(mainLatitude, mainLongitude)
                    // The main entry always has id -2L. Row entries get their ids from the hash
                    // computed in updateData.
                    this.id = -2L
                    this.innerTitle = mainTitle
                    this.subtitle = mainSubtitle
                })
            }
        }
        model.mainActions.set(layer.mainActions)
        // A missing count becomes 0. That turns off the nearest-POI trimming in filterWithFilters
        // and keeps forced marker filtering on.
        model.zoomToPoisCount.set(layer.zoomToPoisCount?.toInt() ?: 0)
        model.showTraffic.set(layer.showTraffic)
        // The adapter is built only when a parent view and systemHelper exist. Each init that gets
        // here replaces the previous adapter in the model.
        parentView?.let { parent ->
            systemHelper?.let {
                val adapter = MapListAdapter(
                    model.dividerBackgroundColor.get(),
                    model.dividerForegroundColor.get(),
                    model.listItemType.get(),
                    activity,
                    systemHelper,
                    node,
                    parent,
                    this,
                    mediaPlayer,
                    media
                ).apply {
                    // The title-bar values and the main entry are copied from the model once,
                    // here. Later model changes reach the adapter only when init builds a new one.
                    this.titleBarTitle = model.titleBarTitle.get()
                    this.titleBarBackground = model.titleBarBackground.get()
                    this.titleBarForeground = model.titleBarForeground.get()
                    this.titleBarShowBack = model.titleBarShowBack.get()
                    this.titleBarShowNext = model.titleBarShowNext.get()
                    this.titleBarBackActions = model.titleBarBackActions.get()
                    this.titleBarNextActions = model.titleBarNextActions.get()
                    this.titleBarLeftIcon = model.titleBarLeftIcon.get()
                    this.titleBarLeftText = model.titleBarLeftText.get()
                    this.titleBarRightIcon = model.titleBarRightIcon.get()
                    this.titleBarRightText = model.titleBarRightText.get()
                    this.mainHeadline = model.mainHeadline.get()
                    this.queryHeadline = model.queryHeadline.get()
                    this.mainEntry = model.mainEntry.get()
                    this.mainActions = model.mainActions.get()
                }
                model.adapter.set(adapter)
                // Assigned after model.adapter is set.
                adapter.itemClickListener = MapListEntryClickListener(this, activity, parent)
            }
        }
        // Runs last, so the query uses the table, the query and the field names assigned above.
        updateData()
    }

    /**
     * Inflates a new binding on every access and binds it to the model with the activity as
     * lifecycle owner. When the activity is gone it returns an empty View instead.
     */
    override val innerView: View get() {
        val activity = activity.get() as NodeActivity?
        return activity?.let {
            val binding = DataBindingUtil.inflate<LayerMapListBinding>(
                it.layoutInflater,
                R.layout.layer_map_list,
                it.rootView as ViewGroup?,
                false
            )
            binding.data = model
            binding.setLifecycleOwner(it)
            binding.root
        } ?: View(this@MapListLayerView.activity.get() as Context?)
    }

    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        // Reads the action name from "type", or else from "action", for each item in the parameter
        // list. Items without either are skipped, and unknown names are ignored.
        parameter.toListJSON().forEach {
            val action: String? = it.getString("type") ?: it.getString("action")
            // "setOrderByDistance" matches but does nothing. super.layerAction still receives the
            // whole parameter afterwards.
            when (action ?: return@forEach) {
                "setOrderByDistance" -> {
                }
                "loadSettings" -> loadSettings()
                "saveSettings" -> saveSettings()
            }
        }
        super.layerAction(parameter)
    }

    /**
     * Restores the active filters, the camera center and the zoom from named database settings.
     */
    suspend fun loadSettings() {
        var newCenter: LatLng? = null
        var zoom: Double? = null
        val filterSetting = filterSetting
        if (filterSetting != null) {
            backendService.database?.getSettingString(filterSetting)?.let {
                if (it.isNotEmpty()) {
                    // The filter setting holds comma-separated filter indices, and parts that are
                    // not numbers are dropped. For example, "0,2" turns filters 0 and 2 on and all
                    // others off. An empty setting leaves the filters as they are.
                    val activeFilters = it.split(",").mapNotNull { it -> it.toIntOrNull() }
                    model.filters.get()?.forEachIndexed { index, filter ->
                        filter.active = activeFilters.contains(index)
                    }
                    filterWithFilters()
                }
            }
        }
        val centerSetting = centerSetting
        if (centerSetting != null) {
            var part = backendService.database?.getSettingString(centerSetting)
            // The condition reduces to part == savedCenter, so a center equal to the one this view
            // last saved is ignored.
            if (part == part && part == savedCenter) part = null
            // The center must parse to exactly two numbers. "52.5,13.4" becomes LatLng(52.5,
            // 13.4), while "52.5" or "x,13.4" gives no center.
            val splitCenter =
                part?.split(",")?.mapNotNull { coordinate -> coordinate.toDoubleOrNull() } ?: listOf()
            if (splitCenter.size == 2) {
                newCenter = LatLng(splitCenter[0], splitCenter[1])
            }
        }
        val zoomSetting = zoomSetting
        if (zoomSetting != null) {
            val value = backendService.database?.getSettingString(zoomSetting)
            // A stored zoom equal to savedZoom, or one that does not parse, leaves zoom null.
            zoom = (if (value != savedZoom) value else null)?.toDoubleOrNull()
        }
        when {
            // A center with a zoom becomes camera bounds, a center alone becomes moveCameraTo, and
            // a zoom alone is applied around the current camera target when there is one.
            newCenter != null -> zoom?.let {
                zoomToPointWithZoom(newCenter, it)
            } ?: run {
                moveCameraTo = newCenter
            }
            zoom != null -> model.state.target?.let { center ->
                zoomToPointWithZoom(center, zoom)
            }
        }
    }

    /**
     * Treats zoom as a distance in metres, the half-extent that saveSettings stores. It turns that
     * distance into degrees and records symmetric bounds around the center. A negative zoom
     * records nothing.
     */
    private fun zoomToPointWithZoom(center: LatLng, zoom: Double) {
        if (zoom < 0) {
            return
        }
        val boundsBuilder = LatLngBounds.builder()
        val latDistance = FloatArray(1)
        Location.distanceBetween(
            center.latitude,
            center.longitude,
            center.latitude - 1,
            center.longitude,
            latDistance
        )
        // Measures the metres in one degree and divides the wanted distance by it. For example,
        // zoom 5000 m with about 111,000 m per degree of latitude gives about 0.045°. A zero
        // measured distance falls back to a full degree.
        val latFactor = if (latDistance[0] > 0) zoom / latDistance[0] else 1.0
        val longDistance = FloatArray(1)
        Location.distanceBetween(
            center.latitude,
            center.longitude,
            center.latitude,
            center.longitude - 1,
            longDistance
        )
        val longFactor = if (longDistance[0] > 0) zoom / longDistance[0] else 1.0
        // The two corners span ±latFactor and ±longFactor around the center.
        boundsBuilder.include(LatLng(center.latitude - latFactor, center.longitude - longFactor))
        boundsBuilder.include(LatLng(center.latitude + latFactor, center.longitude + longFactor))
        moveCameraToBounds = boundsBuilder.build()
        moveCameraToBoundsWithoutPadding = true
    }

    /**
     * Stores the camera center as "lat,lon" and the zoom as a half-extent in metres. It remembers
     * both in savedCenter and savedZoom so that loadSettings skips them later.
     */
    suspend fun saveSettings() {
        val centerSetting = centerSetting
        if (centerSetting != null) {
            model.state.target?.let { state ->
                val latitude = state.latitude.toString()
                val longitude = state.longitude.toString()
                savedCenter = "$latitude,$longitude"
                backendService.database?.setSetting(centerSetting, "$latitude,$longitude")
            }
        }
        val zoomSetting = zoomSetting
        if (zoomSetting != null) {
            model.state.bounds?.let { bounds ->
                val latDistance = floatArrayOf(0F)
                Location.distanceBetween(
                    bounds.northeast.latitude,
                    bounds.center.longitude,
                    bounds.center.latitude,
                    bounds.center.longitude,
                    latDistance
                )
                val longDistance = floatArrayOf(0F)
                Location.distanceBetween(
                    bounds.center.latitude,
                    bounds.northeast.longitude,
                    bounds.center.latitude,
                    bounds.center.longitude,
                    longDistance
                )
                // Takes the smaller of the north-south and east-west half-extents. For example,
                // 3000 m and 1800 m store "1800.0".
                val min = min(latDistance[0], longDistance[0])
                savedZoom = min.toString()
                backendService.database
                    ?.setSetting(zoomSetting, min.toString())
            }
        }
    }

    /**
     * Maps query rows to MapListEntry objects and points the view's single LiveData observer at
     * the current query. It returns without changes if the activity or a required field is
     * missing.
     */
    suspend fun updateData() {
        val activity = activity.get() as NodeActivity? ?: return
        val table = table
        val query = query
        if (table == null) return
        if (query == null) return
        val titleField = titleField ?: return
        val latitudeField = latitudeField ?: return
        val longitudeField = longitudeField ?: return
        // Without a running backend service, updateData runs again once it is there.
        val backendService = (activity.application as? Mos)?.getBackendService(
            MapListUpdateDataOnBackendReady(this, activity)
        )
        // Converts a database row into a list entry, or null if it has no usable position
        val mapLambda: (JSON) -> MapListEntry? = {
            val title = it.getString(titleField)
            val subtitle = subtitleField?.let { field -> it.getString(field) }
            val latitude = it.getDouble(latitudeField)
            val longitude = it.getDouble(longitudeField)
            val filters = model.filters.get()?.filter { filter ->
                filter.regex.matches(
                    it.getString(filter.field) ?: return@filter false
                )
            }
            val hidden: Boolean = hiddenField?.let { field -> it.getInteger(field) } == 1
            val order = orderField?.let { field -> it.getString(field) }
            val content = contentField?.let { field -> it.getString(field) } ?: ""
            val image = imageField?.let { field -> it.getString(field) } ?: ""
            val audioGuide = audioGuideField?.let { field -> it.getString(field) }
            if ((title == null && !hidden) || latitude == null || longitude == null) {
                // Rows without a latitude or longitude are dropped. Rows without a title are
                // dropped too, unless they are hidden.
                null
            } else {
                // A hidden row with no title gets an empty title, which also hides its title view.
                val entryTitle = title ?: ""
                MapListEntry().apply {
                    data.title.set(entryTitle)
                    data.titleIsVisible.set(entryTitle.isNotEmpty())
                    data.subtitle.set(subtitle)
                    data.subtitleIsVisible.set(subtitle != null && subtitle.isNotEmpty())
                    data.icon.set(image)
                    this.innerTitle = entryTitle
                    this.subtitle = subtitle
                    this.latLng = LatLng(latitude, longitude)
                    filters?.let { entryFilters ->
                        this.filters = entryFilters
                    }
                    this.hidden = hidden
                    this.content = content
                    this.image = image
                    this.audioGuide = audioGuide
                    this.order = order
                    this.orderDouble = order?.toDoubleOrNull()
                    // Combines the title hash, the subtitle hash, the latitude and the longitude.
                    // Once latitude is added the sum is a Double, and it is truncated to Long at
                    // the end, so rows with the same values get the same id.
                    this.id =
                        (((entryTitle.hashCode() * 31 + (subtitle?.hashCode()
                            ?: 0)) * 31 + latitude) * 31 + longitude).toLong()
                }
            }
        }
        // The observer receives the row mapper and the activity.
        val observer = MapListQueryResultObserver(this, activity, mapLambda)
        var liveData: LiveData<List<JSON>>? = null
        // When there is no backend service or database, liveData stays null. The old observers are
        // still removed below, and lastLiveData becomes null.
        backendService?.database?.let {
            liveData = it.registerLiveData(
                table,
                query,
                queryParams?.toTypedArray(), activity
            )
        }
        // LiveData observe and removeObservers must be called on the main thread, so the observer
        // swap happens there.
        withContext(Dispatchers.Main) {
            lastLiveData?.removeObservers(activity)
            liveData?.observe(activity, observer)
            lastLiveData = liveData
        }
    }

    /**
     * Stores the location and gives every entry that has a position a distance in metres and a
     * display string. A null location changes nothing.
     */
    suspend fun calculateDistance(lastLocation: Location?) {
        if (lastLocation == null) {
            return
        }
        this.lastLocation = lastLocation
        // Runs in parallel across entries, and each entry writes only its own fields.
        newEntries.parallelStream().forEach { entry ->
            entry.latLng?.let {
                val loc = Location("gps").apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
                val distance = lastLocation.distanceTo(loc)
                entry.distanceDouble = distance
                when {
                    // From 10 km up the text is whole kilometres, from 1 km one decimal, and below
                    // that whole metres. For example, 12345 m gives "12 km", 2345 m gives "2.3 km"
                    // (the decimal mark follows the locale) and 850.7 m gives "850 m".
                    distance >= 10000 ->
                        entry.distance =
                            "${String.format(Locale.getDefault(), "%d", (distance / 1000).toInt())} km"
                    distance >= 1000 ->
                        entry.distance =
                            "${String.format(Locale.getDefault(), "%,.1f", (distance / 1000))} km"
                    else ->
                        entry.distance =
                            "${String.format(Locale.getDefault(), "%d", distance.toInt())} m"
                }
            }
        }
        distanceChanged = true
        // order only sorts by distance because lastLocation was just set. A null result leaves
        // newEntries unchanged.
        if (orderByDistance) {
            order(newEntries, true)?.let {
                newEntries = it
                filterWithFilters()
            }
        }
    }

    /**
     * Entries are sorted by distance only once a location is known. Otherwise they sort by their
     * order (numeric, else as text) and then by title, as MapListEntryOrderComparator compares them.
     */
    fun order(entries: List<MapListEntry>?, byDistance: Boolean): List<MapListEntry>? {
        return if (byDistance && lastLocation != null) {
            entries?.sortedWith(compareBy { it.distanceDouble })
        } else {
            entries?.sortedWith(MapListEntryOrderComparator)
        }
    }

    /**
     * Turns newEntries into model.filteredEntries by applying pins, letters, the active filters
     * and the nearest-POI limit, and then refreshes the visible markers.
     */
    suspend fun filterWithFilters() {
        run {
            // The return inside synchronized leaves filterWithFilters itself, so a call made
            // during a running pass only queues a replay.
            synchronized(this@MapListLayerView) {
                if (filtering) {
                    shouldFilter = true
                    return
                } else {
                    filtering = true
                }
            }
        }
        val generatorActive = routeIconGeneratorActive
        val generatorInactive = routeIconGeneratorInactive
        val lettersOnPins = model.lettersOnPins.get()
        // With lettersOnPins set but no inactive generator, the pass ends and
        // model.filteredEntries keeps its previous value.
        if (lettersOnPins && generatorInactive == null) {
            endFilterPass()
            return
        }

        // Works on a copy, so changes to the model's filter list during the pass do not affect it.
        val filters = (model.filters.get() ?: listOf()).toList()

        // With no filters, every entry is kept. Hidden ones keep their current pins and take no
        // letter.
        var filteredEntries = if (filters.isEmpty()) {
            // Letters are only counted for visible entries
            var letterIndex = 0
            newEntries.map {
                if (it.hidden) {
                    return@map it
                }
                it.activeImage = activeImage
                it.inactiveImage = inactiveImage
                it.activeMarker = activeMarker
                it.inactiveMarker = inactiveMarker
                it.data.iconBitmap.set(if (it.active) activeImage else inactiveImage)
                if (lettersOnPins) {
                    if (generatorActive != null) {
                        try {
                            // letterIndex + 65 is the character code of "A", so the first visible
                            // entry gets "A", the second "B" and so on.
                            it.activeImage =
                                generatorActive.makeIcon((letterIndex + 65).toChar().toString())
                            it.activeMarker = BitmapDescriptorFactory.fromBitmap(it.activeImage)
                        } catch (e: Exception) {
                            Logger.e(e, "Error during make icon")
                        }
                    }
                    if (generatorInactive != null) {
                        try {
                            it.inactiveImage =
                                generatorInactive.makeIcon((letterIndex + 65).toChar().toString())
                            it.inactiveMarker = BitmapDescriptorFactory.fromBitmap(it.inactiveImage)
                        } catch (e: Exception) {
                            Logger.e(e, "Error during make icon")
                        }
                    }
                    letterIndex++
                }
                it
            }
        } else {
            // With filters, an entry is kept only when an active filter is in its own filter list.
            // The first such filter in list order supplies its pins, so hidden entries are dropped
            // unless a filter matches them.
            newEntries.filter {
                for (filter in filters) {
                    if (filter.active && it.filters.contains(filter)) {
                        it.activeMarker = filter.activeMarker
                        it.inactiveMarker = filter.inactiveMarker
                        it.activeImage = filter.activeBitmap
                        it.inactiveImage = filter.inactiveBitmap
                        return@filter true
                    }
                }
                false
            }
        }

        val zoomToPoisCount = model.zoomToPoisCount.get()
        // Keeps only the zoomToPoisCount entries nearest the main position. Entries without a
        // position sort last at Float.MAX_VALUE. For example, with a count of 3, the three closest
        // entries remain. Without a main position, all entries stay.
        if (zoomToPoisCount > 0) {
            filteredEntries = model.mainLatitude.get()?.let { latitude ->
                model.mainLongitude.get()?.let { longitude ->
                    val loc = Location("gps").apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                    // Keep the entries closest to the main position
                    filteredEntries.asSequence()
                        .map { entry ->
                            Pair(entry, entry.latLng?.let { latLng ->
                                loc.distanceTo(Location("gps").apply {
                                    this.latitude = latLng.latitude
                                    this.longitude = latLng.longitude
                                })
                            } ?: Float.MAX_VALUE)
                        }
                        .sortedBy { it.second }
                        .take(zoomToPoisCount)
                        .map(MapListEntryPairSelector)
                        .toList()
                }
            } ?: run {
                // Reached when the main latitude or longitude is missing; the entries stay
                // untrimmed.
                Logger.e("Main entry null")
                filteredEntries
            }
        }

        // firstUpdate is cleared only once a main entry exists and the pass kept at least one
        // entry.
        if (model.mainEntry.get() != null && filteredEntries.isNotEmpty()) {
            if (firstUpdate) {
                firstUpdate = false
            }
        }

        model.filteredEntries.set(filteredEntries)
        // With a main entry and trimming on, the marker split is not refreshed here. It waits for
        // a later filterMarkers call.
        if (model.mainEntry.get() == null || zoomToPoisCount == 0) {
            filterMarkers(true)
        }
        // Every path that set filtering ends here or at the early return above, so the flag is
        // always cleared.
        endFilterPass()
    }

    /** Ends a filtering pass: a request queued meanwhile is replayed now. */
    private suspend fun endFilterPass() {
        val isShould: Boolean
        synchronized(this@MapListLayerView) {
            filtering = false
            isShould = shouldFilter
            shouldFilter = false
        }
        // The replay runs outside the lock. Because the flag is already cleared, the replay can
        // claim it again.
        if (isShould) {
            filterWithFilters()
        }
    }

    /**
     * Splits the filtered entries by the current camera bounds. A non-forced call is throttled by
     * updateFinished and lastUpdate, and nothing happens without known bounds.
     */
    suspend fun filterMarkers(force: Boolean) {
        val time = Date().time
        if (!force) {
            // For example, with 400 entries and the last pass at time T, a non-forced call before
            // T + 400 ms is skipped.
            if (!updateFinished || lastUpdate + (newEntries.size) > time) {
                return
            }
        }
        updateFinished = false
        lastUpdate = time
        model.state.bounds?.let { bounds ->
            filterMarkersWithBounds(bounds)
        }
        updateFinished = true
    }

    /**
     * Puts each filtered entry into a visible or an invisible list by whether the bounds contain
     * its position. It returns without changing the model when no filtered list exists.
     */
    suspend fun filterMarkersWithBounds(bounds: LatLngBounds) {
        val newVisibleEntries = mutableListOf<MapListEntry>()
        val newInvisibleEntries = mutableListOf<MapListEntry>()
        model.filteredEntries.get()?.let { filtered ->
            val hideDivider = model.hideDivider.get()
            // With hideDivider set, every entry counts as visible, whatever the bounds.
            filtered.forEach { entry ->
                if (hideDivider || bounds.contains(entry.latLng)) {
                    newVisibleEntries.add(entry)
                } else {
                    newInvisibleEntries.add(entry)
                }
            }
        } ?: return
        // The model gets the split before the adapter does. The adapter update and the dataReady
        // flag are then set on the main thread.
        model.entries.set(Entries(newVisibleEntries, newInvisibleEntries))
        // Without an adapter, only model.entries changes and dataReady stays as it was.
        model.adapter.get()?.let { adapter ->
            withContext(Dispatchers.Main) {
                adapter.updateContent(newVisibleEntries, newInvisibleEntries)
                model.dataReady.set(true)
            }
        }
    }

    private fun askForPermission() {
        (activity.get() as NodeActivity?)?.run {
            // Masking with 0xFF keeps the request code between 0 and 255.
            val requestCode: Int = Random().nextInt() and 0xFF
            SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
            PermissionHelper.askForPermission(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                requestCode,
                getString(R.string.mapPermissionQuestion)
            )
        }
    }

    /**
     * Prefers the root's view over viewIfCreated. It acts only when that view is a
     * LayerMapListView.
     */
    fun enablePosition() {
        ((root?.view ?: viewIfCreated) as? LayerMapListView)?.enablePosition()
    }

    /**
     * Pauses audio only if it is playing, so resuming can continue from the same position.
     */
    override suspend fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    /**
     * The player is released after the base cleanup and must not be used afterwards.
     */
    override suspend fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    companion object {
        /**
         * Scales a bitmap so its longer side is 40 dp, keeping its aspect ratio. For example, a
         * 200×100 image with 40 dp = 80 px has ratio 2 and becomes 80×40. A null bitmap gives
         * null, and a zero-area bitmap is returned unchanged.
         */
        fun toScaledBitmap(context: Context, bitmap: Bitmap?): Bitmap? {
            if (bitmap == null) return null
            val width = bitmap.width
            val height = bitmap.height
            val area = width * height
            if (area == 0) return bitmap
            val ratio = width.toDouble() / height.toDouble()
            // dpToPx turns the 40 dp target into pixels for this context.
            val size = SystemHelper.dpToPx(context, 40)
            return if (width > height) {
                Bitmap.createScaledBitmap(bitmap, size, (size / ratio).toInt(), true)
            } else {
                Bitmap.createScaledBitmap(bitmap, (size * ratio).toInt(), size, true)
            }
        }
    }
}
