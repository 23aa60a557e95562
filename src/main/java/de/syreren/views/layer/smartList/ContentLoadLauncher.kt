/*
 * Invokable that launches getContent on the list in the activity's coroutine scope; nothing runs
 * if the activity or its scope is null.
 */
package de.syreren.views.layer.smartList

import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class ContentLoadLauncher(private val list: SmartList) : () -> Unit {
    override fun invoke() {
        val activity = list.activity.get() as NodeActivity?
        activity?.coroutineScope?.launch { list.getContent() }
    }
}
