/*
 * Calls onDestroy on the view held in the reference, switching to the main dispatcher because view
 * work runs on that thread.
 */
package de.syreren

import de.syreren.views.AFView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnDestroyRootView(private val rootView: Ref.ObjectRef<AFView>) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            rootView.element.onDestroy()
        }
    }
}
