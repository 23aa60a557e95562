package de.syreren.views.layer.views

import android.graphics.drawable.Drawable
import android.location.Location
import com.google.android.gms.maps.model.PolylineOptions
import de.syreren.JSON
import de.syreren.layers.Action
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.views.layer.mapList.Filter
import de.syreren.views.layer.mapList.MapListAdapter
import de.syreren.views.layer.mapList.MapListEntry

/**
 * The entries of a map list split by the map's bounds: those on the map first, then the others.
 */
data class Entries(val visible: List<MapListEntry>, val invisible: List<MapListEntry>)

/**
 * Bindable state of a map list layer (layer_map_list): the map's settings, pins, filters and
 * route, the list's title bar, headlines and main entry, the entries, and the callbacks the map
 * view calls back into the layer view with (the camera moved, a filter was toggled, an entry's
 * info window was tapped, the location permission is missing, the location changed).
 */
class LayerMapListViewModel(
    val filterMarkers: () -> Unit,
    val filterWithFilters: () -> Unit,
    val mapEntryClicked: (MapListEntry) -> Unit,
    val askPermission: () -> Unit,
    val calculateDistance: (Location?) -> Unit
) : LayerViewBaseModel() {
    val state = MapListState()

    val activeColorInt = ObservableDeltaInt()
    val filters = ObservableDeltaField<List<Filter>>()
    val clusterDrawable = ObservableDeltaField<Drawable>()
    val mapStyle = ObservableDeltaField<String>()
    val initialLatitude = ObservableDeltaField<Double>()
    val initialLongitude = ObservableDeltaField<Double>()
    val initialZoom = ObservableDeltaField<Double>()
    val itemActions = ObservableDeltaField<List<JSON>>()
    val dividerBackgroundColor = ObservableDeltaInt()
    val dividerForegroundColor = ObservableDeltaInt()
    val route = ObservableDeltaField<PolylineOptions>()
    val layerRouteColor = ObservableDeltaInt()
    val makeRouteOfMarkers = ObservableDeltaBoolean()
    val listItemType = ObservableDeltaField<String>()
    val hideDivider = ObservableDeltaBoolean()

    val titleBarTitle = ObservableDeltaField<String>()
    val titleBarBackground = ObservableDeltaInt()
    val titleBarForeground = ObservableDeltaInt()
    val titleBarShowBack = ObservableDeltaBoolean()
    val titleBarShowNext = ObservableDeltaBoolean()
    val titleBarBackActions = ObservableDeltaField<List<Action>>()
    val titleBarNextActions = ObservableDeltaField<List<Action>>()
    val titleBarLeftIcon = ObservableDeltaField<String>()
    val titleBarLeftText = ObservableDeltaField<String>()
    val titleBarRightIcon = ObservableDeltaField<String>()
    val titleBarRightText = ObservableDeltaField<String>()

    val hideNoneVisibleMarkers = ObservableDeltaBoolean()
    val disableClustering = ObservableDeltaBoolean()
    val disableGestures = ObservableDeltaBoolean()
    val lettersOnPins = ObservableDeltaBoolean()
    val queryHeadline = ObservableDeltaField<String>()
    val mainHeadline = ObservableDeltaField<String>()
    val mainLatitude = ObservableDeltaField<Double>()
    val mainLongitude = ObservableDeltaField<Double>()
    val mainEntry = ObservableDeltaField<MapListEntry>()
    val mainActions = ObservableDeltaField<List<Pair<String, List<Action>>>>()
    /**
     * 0 shows all entries; otherwise only this many nearest to the main position.
     */
    val zoomToPoisCount = ObservableDeltaInt()
    val showTraffic = ObservableDeltaField<Boolean>()

    val adapter = ObservableDeltaField<MapListAdapter>()
    val entries = ObservableDeltaField<Entries>()
    val filteredEntries = ObservableDeltaField<List<MapListEntry>>()
    val dataReady = ObservableDeltaBoolean()
}
