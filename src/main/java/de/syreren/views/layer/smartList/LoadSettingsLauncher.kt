/*
 * Wraps loadSettings as a no-argument callable that launches it on the activity's coroutine scope.
 */
package de.syreren.views.layer.smartList

import de.syreren.NodeActivity

import kotlinx.coroutines.launch

class LoadSettingsLauncher (private val list: SmartList) : () -> Unit {
    override operator fun invoke() {
        // If the activity reference is cleared or its scope is null, nothing launches.
        val activity = list.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch {
            list.loadSettings()
        }
    }
}
