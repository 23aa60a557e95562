/*
 * Launches the view's settings load on the activity's coroutine scope; without an activity the
 * call is skipped.
 */
package de.syreren.views.layer

import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class LoadSettingsAction(private val view: MapLayerView) : () -> Unit {
    override fun invoke() {
        val activity = view.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch { view.loadSettings() }
    }
}
