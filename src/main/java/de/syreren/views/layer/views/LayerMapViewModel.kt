/*
 * Holds the observable values a map layer view binds to: callbacks for map readiness and actions,
 * an info window adapter, a filter model, traffic, location and markers, the initial camera,
 * styling, visible padding and route options. Each value sits in its own ObservableDelta holder,
 * and the model adds no logic of its own.
 */
package de.syreren.views.layer.views

import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import de.syreren.Action
import de.syreren.layers.subLayer.MapLayer
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.utils.UnitSize

class LayerMapViewModel: LayerViewBaseModel() {
    val mapReadyCallback = ObservableDeltaField<()->Unit>()
    val actionCallback = ObservableDeltaField<(List<Action>)->Unit>()
    val infoWindowAdapter = ObservableDeltaField<GoogleMap.InfoWindowAdapter>()
    val filter = SmartFilterModel()
    val showTraffic = ObservableDeltaBoolean()
    val location = ObservableDeltaField<LatLng>()
    val layerMarkers = ObservableDeltaField<List<MapLayer.Marker>>()
    val initialLatitude = ObservableDeltaField<Double>()
    val initialLongitude = ObservableDeltaField<Double>()
    val initialZoom = ObservableDeltaField<Double>()
    val mapStyle = ObservableDeltaField<String>()
    val markerColor = ObservableDeltaField<String>()
    val navigationMode = ObservableDeltaInt(2)
    val zoomMode = ObservableDeltaInt(0)
    /**
     * The filter starts hidden.
     */
    val filterVisibility = ObservableDeltaInt(View.GONE)
    val visiblePaddingLeft = ObservableDeltaField<UnitSize>()
    val visiblePaddingBottom = ObservableDeltaField<UnitSize>()
    val visiblePaddingRight = ObservableDeltaField<UnitSize>()
    val visiblePaddingTop = ObservableDeltaField<UnitSize>()
    /**
     * Route colour as an int, while marker colour is kept as a string.
     */
    val layerRouteColor = ObservableDeltaInt()
    val makeRouteOfMarkers = ObservableDeltaBoolean()
}
