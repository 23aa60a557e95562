/*
 * Launches the view's settings save on the activity's coroutine scope; without an activity nothing
 * is saved.
 */
package de.syreren.views.layer

import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class SaveSettingsAction(private val view: MapLayerView) : () -> Unit {
    override fun invoke() {
        val activity = view.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch { view.saveSettings() }
    }
}
