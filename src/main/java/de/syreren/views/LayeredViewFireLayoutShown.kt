/*
 * Fires the layoutShown event synchronously, with the activity as context, the view as task
 * handler, and the view's node.
 */
package de.syreren.views

import android.content.Context
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler

internal class LayeredViewFireLayoutShown(private val outer: LayeredView) {
    suspend operator fun invoke() {
        AFEventManager.fireEvent("layoutShown", outer.mActivity as Context, outer as NodeTaskHandler, outer.node, null, async = false)
    }
}
