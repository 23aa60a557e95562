/*
 * Reacts to a permission request result by starting map initialization on the activity's coroutine
 * scope.
 */
package de.syreren.views.layer

import android.content.pm.PackageManager
import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class PermissionResultListener(private val view: MapLayerView) : (Array<String>, IntArray) -> Unit {
    override fun invoke(permissions: Array<String>, result: IntArray) {
        // Die ersten beiden angefragten Berechtigungen müssen erteilt sein, bevor die Karte initialisiert wird
        if (result.size > 1 && result[0] == PackageManager.PERMISSION_GRANTED && result[1] == PackageManager.PERMISSION_GRANTED) {
            val activity = view.activity.get() as NodeActivity?
            activity?.coroutineScope?.launch {
                view.initMap()
            }
        }
    }
}
