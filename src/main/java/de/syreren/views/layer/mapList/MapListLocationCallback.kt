/*
 * Passes each location update, even a null one, to the view's distance calculation on the
 * activity's coroutine scope.
 */
package de.syreren.views.layer.mapList

import android.location.Location
import kotlinx.coroutines.launch

internal class MapListLocationCallback(
    private val view: MapListLayerView
) : Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        view.activity.get()?.coroutineScope?.launch {
            view.calculateDistance(location)
        }
    }
}
