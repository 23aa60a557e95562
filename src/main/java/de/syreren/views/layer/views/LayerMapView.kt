/*
 * Hosts a Google map inside a ConstraintLayout and draws a list of layer markers on it. When
 * attached, it finds the SupportMapFragment with id map_layer in the hosting activity and
 * configures the map asynchronously once it is ready. setLayerMarkers, setLocation and the ready
 * callback all call showMarkers, which rebuilds the map markers and collects their positions into
 * a polyline and a camera bounds builder. Camera moves and polylines only apply after the map has
 * loaded, so before that showMarkers stores them in builder and layerRouteOptions. The map-loaded
 * callback then applies them and clears them.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.orhanobut.logger.Logger
import de.syreren.Action
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.MapMarkerType
import de.syreren.layers.subLayer.MapLayer
import de.syreren.utils.GoogleMapMarker
import de.syreren.utils.UnitSize
import kotlin.math.roundToInt

class LayerMapView : ConstraintLayout {

    /**
     * Null until onMapReady, and showMarkers returns early while it is null. Markers set earlier
     * are drawn by the showMarkers call at the end of onMapReady.
     */
    internal var googleMap: GoogleMap? = null
    /**
     * Camera bounds waiting for the map to load; the load callback uses them once and then nulls
     * them.
     */
    internal var builder: LatLngBounds.Builder? = null
    var navigationMode: Int = 2
    /**
     * The marker last clicked or marked selected, stored just before calculateAndShowRoute runs.
     */
    internal var destination: com.google.android.gms.maps.model.Marker? = null

    /**
     * Stored so that onMapReady can apply a value that was set before the map existed.
     */
    private var showTraffic = false

    var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null
    var actionCallback: ((List<Action>) -> Unit)? = null

    private var mapMarkers: List<com.google.android.gms.maps.model.Marker> = emptyList()
    /**
     * Maps each drawn map marker back to its layer marker so an info-window click can find that
     * marker's actions; showMarkers rebuilds it each time.
     */
    private var customMarkerToLayerMarker: Map<com.google.android.gms.maps.model.Marker, MapLayer.Marker> = emptyMap()
    private var layerMarkers: List<MapLayer.Marker> = emptyList()

    var visiblePaddingLeft: UnitSize? = null
    var visiblePaddingTop: UnitSize? = null
    var visiblePaddingRight: UnitSize? = null
    var visiblePaddingBottom: UnitSize? = null
    var mapReadyCallback: (() -> Unit)? = null
    var markerColor: String? = null
    var mapStyle: String? = null
    var layerRouteColor: Int = 0
    /**
     * Route waiting for the map to load, consumed like builder.
     */
    internal var layerRouteOptions: PolylineOptions? = null
    internal var route: com.google.android.gms.maps.model.Polyline? = null
    var makeRouteOfMarkers = false
    /**
     * Zoom 0 fits the markers plus the location, 1 fits only the markers, and 2 fits only the
     * location once it is known; any other value leaves the camera alone.
     */
    var zoomMode = 0
    var initialLatitude: Double? = null
    var initialLongitude: Double? = null
    var initialZoom: Double? = null
    /**
     * Set by the map-loaded callback and never reset here.
     */
    internal var loaded = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val self = this

        // The context may be the activity itself or the activity wrapped in one
        // ContextThemeWrapper, so one level is unwrapped.
        var activity = context as? AppCompatActivity
        if (activity == null) {
            activity = (context as? ContextThemeWrapper)?.baseContext as? AppCompatActivity
        }

        (activity?.supportFragmentManager?.findFragmentById(R.id.map_layer) as? SupportMapFragment)?.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(byGoogleMap: GoogleMap) {
                googleMap = byGoogleMap
                byGoogleMap.isTrafficEnabled = showTraffic
                infoWindowAdapter?.let {
                    byGoogleMap.setInfoWindowAdapter(it)
                    // The click handler is only registered when an adapter was set before the map
                    // became ready, and it forwards only non-empty action lists.
                    byGoogleMap.setOnInfoWindowClickListener { clickedMarker ->
                        if (customMarkerToLayerMarker.containsKey(clickedMarker)) {
                            val marker = customMarkerToLayerMarker[clickedMarker]
                            val actions = marker?.actions
                            if (actions != null && actions.isNotEmpty()) {
                                actionCallback?.invoke(actions)
                            }
                        }
                    }
                }
                // Returning false keeps the map's default click behaviour of showing the info
                // window and centring on the marker.
                byGoogleMap.setOnMarkerClickListener { marker ->
                    destination = marker
                    calculateAndShowRoute()
                    false
                }

                // Each side's padding is computed from the view's current width or height, and a
                // missing side becomes 0.
                byGoogleMap.setPadding(
                    visiblePaddingLeft?.getSize(width)?.roundToInt() ?: 0,
                    visiblePaddingTop?.getSize(height)?.roundToInt() ?: 0,
                    visiblePaddingRight?.getSize(width)?.roundToInt() ?: 0,
                    visiblePaddingBottom?.getSize(height)?.roundToInt() ?: 0,
                )
                byGoogleMap.setOnMapLoadedCallback {
                    loaded = true

                    // The value is cleared before use so the same bounds are applied only once.
                    builder?.let {
                        builder = null
                        self.moveCamera(it)
                    }
                    layerRouteOptions?.let {
                        layerRouteOptions = null
                        route?.remove()
                        route = byGoogleMap.addPolyline(it)
                    }
                }

                // The initial camera is applied only when all three values are set.
                if (initialLatitude != null && initialLongitude != null && initialZoom != null) {
                    byGoogleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                initialLatitude!!,
                                initialLongitude!!
                            ), initialZoom!!.toFloat()
                        )
                    )
                }
                val uiSettings = byGoogleMap.uiSettings
                uiSettings.isZoomControlsEnabled = true

                mapStyle?.also { mapStyle ->
                    byGoogleMap.setMapStyle(MapStyleOptions(mapStyle))
                }

                // The ready callback runs before the markers are drawn.
                mapReadyCallback?.invoke()
                self.showMarkers()
            }
        })
    }

    internal fun showMarkers() {
        mapMarkers.forEach { it.remove() }
        mapMarkers = emptyList()
        customMarkerToLayerMarker = emptyMap()

        val options = PolylineOptions()
        options.color(layerRouteColor)
        val builder = LatLngBounds.Builder()
        var addedMarkers = false
        // Previous markers are already removed at this point even if the map or activity is
        // missing, so the map is left empty in that case.
        val googleMap = googleMap ?: return

        var activity = context as? NodeActivity
        if (activity == null) {
            activity = (context as? ContextThemeWrapper)?.baseContext as? NodeActivity
        }
        // The activity is passed twice to each GoogleMapMarker, so nothing is drawn without it.
        activity ?: return

        // mapNotNull drops hidden markers from the map. Their positions are still added to the
        // route, because the add happens before the hidden check.
        val markers = layerMarkers.mapNotNull { medMarker ->
            val latLng = LatLng(medMarker.latitude_2, medMarker.longitude_2)
            if (makeRouteOfMarkers) {
                options.add(latLng)
            }

            // A marker with a bitmap becomes an image marker, and one without becomes a pin. Its
            // own colour is used, falling back to markerColor.
            val googleMapMarker = if (medMarker.hidden != true) {
                medMarker.bitmap?.let {
                    GoogleMapMarker(
                        activity,
                        latLng,
                        medMarker.text,
                        medMarker.color ?: markerColor,
                        it,
                        activity,
                        MapMarkerType.image
                    )
                } ?: GoogleMapMarker(
                    activity,
                    latLng,
                    medMarker.text,
                    medMarker.color ?: markerColor,
                    null,
                    activity,
                    MapMarkerType.realPin
                )
            } else null

            if (googleMapMarker == null) {
                null
            } else {
                val marker: com.google.android.gms.maps.model.Marker = googleMap.addMarker(googleMapMarker.get())
                // For zoom modes 0 and 1 the marker positions are included in the bounds. For mode
                // 2 a visible marker plus a known location only enables the camera move, and
                // moveCamera adds the location.
                if (zoomMode == 0 || zoomMode == 1) {
                    builder.include(googleMapMarker.position)
                    addedMarkers = true
                } else if (zoomMode == 2 && location != null) {
                    addedMarkers = true
                }

                // Each selected marker overwrites destination in turn, so the last selected one in
                // the list wins.
                if (medMarker.selected == true) {
                    destination = marker
                    marker.showInfoWindow()
                    calculateAndShowRoute()
                }

                marker to medMarker
            }
        }

        this.mapMarkers = markers.map { it.first }
        customMarkerToLayerMarker = markers.toMap()

        // The polyline replaces the previous route immediately if the map has loaded; otherwise it
        // waits in layerRouteOptions.
        if (makeRouteOfMarkers) {
            if (loaded) {
                route?.remove()
                route = googleMap.addPolyline(options)
            } else {
                layerRouteOptions = options
            }
        }

        if (addedMarkers) {
            if (loaded) {
                moveCamera(builder)
            } else {
                this.builder = builder
            }
        }
    }

    internal fun calculateAndShowRoute() {
    }

    /**
     * Fits the camera to the bounds with 100 px padding. For example, points at (10,20) and
     * (12,24) give the centre (11,22). build throws if nothing was included, and that exception is
     * caught and logged. A centre at exactly (0,0) is skipped.
     */
    internal fun moveCamera(builder: LatLngBounds.Builder) {
        try {
            if (zoomMode == 0 || zoomMode == 2) {
                location?.let { builder.include(it) }
            }
            val bounds = builder.build()
            val center = bounds.center
            if (center.latitude == 0.0 && center.longitude == 0.0) {
                return
            }

            val cu = CameraUpdateFactory.newLatLngBounds(bounds, 100)
            googleMap?.moveCamera(cu)
        } catch (e: Exception) {
            Logger.e(e, "Error during move camera")
        }
    }

    /**
     * The value takes effect immediately if the map exists, and otherwise in onMapReady.
     */
    fun setShowTraffic(showTraffic: Boolean) {
        this.showTraffic = showTraffic
        googleMap?.isTrafficEnabled = showTraffic
    }

    /**
     * A null list clears all markers.
     */
    fun setLayerMarkers(layerMarkers: List<MapLayer.Marker>?) {
        this.layerMarkers = layerMarkers ?: emptyList()
        showMarkers()
    }

    private var location: LatLng? = null

    /**
     * A null location is ignored, so a location, once set, is never cleared. Each new location
     * redraws the markers so the camera can include it.
     */
    fun setLocation(location: LatLng?) {
        if (location == null) {
            return
        }

        this.location = location
        showMarkers()
    }
}
