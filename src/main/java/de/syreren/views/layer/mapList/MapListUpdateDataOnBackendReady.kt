package de.syreren.views.layer.mapList

import de.syreren.NodeActivity
import kotlinx.coroutines.launch

internal class MapListUpdateDataOnBackendReady(
    private val view: MapListLayerView,
    private val activity: NodeActivity
) : Function0<Unit> {
    override fun invoke() {
        // updateData runs in the activity's coroutine scope, not on the caller.
        activity.coroutineScope.launch {
            view.updateData()
        }
    }
}
