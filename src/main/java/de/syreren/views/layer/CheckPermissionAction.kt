/*
 * Starts the view's permission check in a coroutine on the activity's scope, and does nothing when
 * there is no activity.
 */
package de.syreren.views.layer

import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class CheckPermissionAction(private val view: MapLayerView) : () -> Unit {
    override fun invoke() {
        val activity = view.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch { view.checkPermission() }
    }
}
