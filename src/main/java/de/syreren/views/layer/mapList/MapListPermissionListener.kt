/*
 * Reacts to a permission request result by calling enablePosition on the main dispatcher, but only
 * when both of the first two results are granted.
 */
package de.syreren.views.layer.mapList

import android.content.pm.PackageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MapListPermissionListener(private val layerView: MapListLayerView) : (Array<String>, IntArray) -> Unit {

    override operator fun invoke(permissions: Array<String>, result: IntArray) {
        // With fewer than two results nothing happens, and any results after the second are not
        // checked.
        if (result.size > 1 && result[0] == PackageManager.PERMISSION_GRANTED && result[1] == PackageManager.PERMISSION_GRANTED) {
            layerView.activity.get()?.coroutineScope?.launch(Dispatchers.Main) {
                layerView.enablePosition()
            }
        }
    }
}
