/*
 * Launches filterWithFilters() on the activity's coroutine scope, and skips it when activity.get()
 * or its scope is null.
 */
package de.syreren.views.layer.mapList

import kotlinx.coroutines.launch

internal class MapListFilterWithFiltersCallback (private val layerView: MapListLayerView) :
    () -> Unit {

    override operator fun invoke() {
        layerView.activity.get()?.coroutineScope?.launch {
            layerView.filterWithFilters()
        }
    }
}
