package de.syreren.views.layer.smartList

import de.syreren.NodeActivity

import kotlinx.coroutines.launch

class UpdateTableLauncher (private val list: SmartList) : () -> Unit {
    override operator fun invoke()  {
        // Updates are dropped while no activity with a coroutine scope is available.
        val activity = list.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch {
            list.updateTable()
        }
    }
}
