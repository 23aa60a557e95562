/*
 * When a node arrives, stores it on the insert view, moves spec containers into the cache and
 * launches addFromNode for the index range.
 */
package de.syreren.views.layer

import de.syreren.AFNode
import de.syreren.net.NodeManager
import kotlinx.coroutines.launch

class SpecsNodeCallback(
    private val view: InsertLayerView,
    private val startIndex: Int?,
    private val endIndex: Int?
) : NodeManager.NodeCallback() {
    override fun gotNode(node: AFNode?) {
        node ?: return
        view.node = node
        // Holding specListLock makes the cache snapshot and list reset one step for other lock
        // users.
        synchronized(view.specListLock) {
            view.cache = view.specsList.mapNotNull { it.container }
            view.specsList = listOf()
        }
        view.activity.get()?.coroutineScope?.launch {
            view.addFromNode(startIndex, endIndex)
        }
    }

}
