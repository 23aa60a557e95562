/*
 * Function object; each call asynchronously runs view.updateNode(false, false) on the activity's
 * coroutine scope.
 */
package de.syreren.views

import kotlinx.coroutines.launch

internal class UpdateNodeBackendService(private val view: AFView) : () -> Unit {
    override fun invoke() {
        // invoke returns immediately, without waiting for the update.
        view.mActivity.coroutineScope.launch {
            view.updateNode(false, false)
        }
    }
}
