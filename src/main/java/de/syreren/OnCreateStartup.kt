/*
 * Runs activity startup: the root view's app-start step only on app start, then a completion
 * check, then a node refresh. The refresh is launched now if the backend service is available, or
 * stored in the activity to run later.
 */
package de.syreren

import kotlinx.coroutines.launch

class OnCreateStartup(val activity: NodeActivity, val mos: Mos) {
    suspend fun run() {
        if (mos.isAppStart) {
            activity.rootView?.appStart()
        }
        activity.rootView?.checkForComplete()
        val thread: suspend () -> Unit = {
            activity.serviceConnectedThread = null
            activity.rootView?.updateNode(null)
        }
        if (mos.getBackendService(null) != null) {
            activity.coroutineScope.launch {
                thread()
            }
        }
        else {
            // Runs once the backend service is connected
            activity.serviceConnectedThread = thread
        }
    }
}
