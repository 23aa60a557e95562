/*
 * Turns NodeManager's callback into a coroutine result: the node it receives, even null, resumes
 * the waiting continuation.
 */
package de.syreren.views.layer.smartList

import de.syreren.AFNode
import de.syreren.net.NodeManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SmartListNodeCallback(private val continuation: Continuation<AFNode?>) : NodeManager.NodeCallback() {
    override fun gotNode(node: AFNode?) {
        continuation.resume(node)
    }
}
