/*
 * Launches a layer state check in the activity's coroutine scope, and skips it when the activity
 * reference is cleared or the activity is destroyed.
 */
package de.syreren.views.layer

import kotlinx.coroutines.launch

internal class StateChangeListenerCoroutine(val layerView: LayerView) {
    
    // start event task to check state
    suspend fun run(): Boolean {
        val activity = layerView.activity.get()
        if (activity == null || activity.isDestroyed) {
            return false
        }
        // Returning true only means the launch was requested, because the check runs later.
        layerView.activity.get()?.coroutineScope?.launch {
            StateChangeCheckCoroutine(this@StateChangeListenerCoroutine).run()
        }
        return true
    }
}
