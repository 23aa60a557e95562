/*
 * Runs a layer's click handling. If alwaysClicked is set, AlwaysClickedCoroutine runs first on the
 * main dispatcher. Each configured action is then turned into an EventContext built from the
 * layer's parent view, node and data, and passed to AFEventHandling.handleAction in list order.
 * The root view's startAction and endAction calls bracket the whole action loop.
 */
package de.syreren.views.layer

import de.syreren.NodeActivity
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessActionsCoroutine(
    private val layerView: LayerView,
    private val activity: NodeActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        layerView.alwaysClicked?.let {
            // withContext suspends here until AlwaysClickedCoroutine returns, so it finishes
            // before any action is handled.
            withContext(Dispatchers.Main) {
                AlwaysClickedCoroutine(layerView).run(scope)
            }
        }
        
        val view = layerView.root
        view?.startAction()
        layerView.actions.forEach {
            val actionContext = EventContext(
                it.actionType,
                it.param,
                activity,
                layerView.parentView as NodeTaskHandler?,
                layerView.parentNode ?: layerView.node,
                layerView,
                layerView.parentView?.mData,
                layerView.parentView?.mData,
            )
            
            AFEventHandling.handleAction(actionContext)
        }
        view?.endAction()
    }   
}
