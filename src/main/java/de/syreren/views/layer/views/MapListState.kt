/*
 * Holds mutable state for the map list and its map. Every field defaults to null, so
 * `MapListState()` starts with no bounds, target or selected entries.
 */
package de.syreren.views.layer.views

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import de.syreren.views.layer.mapList.MapListEntry

data class  MapListState(
    var bounds: LatLngBounds? = null,
    var target: LatLng? = null,
    var activeM: Marker? = null,
    var activeEntry: MapListEntry? = null,
    var lastEntry: MapListEntry? = null,
)
