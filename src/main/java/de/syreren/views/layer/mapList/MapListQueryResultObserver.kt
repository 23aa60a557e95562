/*
 * Rebuilds the map list from each query result. Each JSON row is mapped to an entry, and rows that
 * map to null are dropped. The remaining entries are ordered, optionally by distance, and stored
 * as the view's new entries. Then distances are recalculated and the filters are applied. All of
 * this runs on the application's events scope, so the result is ignored if that scope is absent.
 */
package de.syreren.views.layer.mapList

import android.location.Location
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import androidx.lifecycle.Observer
import java.util.stream.Collectors
import kotlinx.coroutines.launch

internal class MapListQueryResultObserver(
    private val view: MapListLayerView,
    private val activity: NodeActivity,
    private val mapLambda: (JSON) -> MapListEntry?
) : Observer<List<JSON>?> {
    override fun onChanged(result: List<JSON>?) {
            (activity.application as? Mos)?.eventsScope?.launch {
                view.oldResult = result
                view.media.clear()
                view.order(result?.parallelStream()?.map { entry ->
                    mapLambda(entry)
                }?.collect(Collectors.toList())?.filterNotNull(), view.orderByDistance)
                    ?.let { view.newEntries = it }
                val mainEntry = view.model.mainEntry.get()
                // The main entry's position wins over the last known location; with neither,
                // distances are not recalculated.
                when {
                    mainEntry != null -> {
                        mainEntry.latLng?.let { latLng ->
                            view.calculateDistance(Location("gps").apply {
                                latitude = latLng.latitude
                                longitude = latLng.longitude
                            })

                        }
                    }
                    view.lastLocation != null -> {
                        view.lastLocation?.let {
                            view.calculateDistance(it)
                        }
                    }
                }
                view.filterWithFilters()
            }
    }
}
