/*
 * Hands each action in a list, in list order, to the shared event handling inside one coroutine
 * launched on the application's events scope.
 */
package de.syreren.views.layer

import de.syreren.Action
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class ActionsHandler(private val view: MapLayerView) : (List<Action>) -> Unit {
    override fun invoke(actions: List<Action>) {
        val act = view.activity.get() as NodeActivity?
        val app = act?.application as? Mos
        app?.eventsScope?.launch {
            // The activity is read again inside the coroutine; if it is gone by then, no action
            // runs.
            val a = view.activity.get() as NodeActivity? ?: return@launch
            for (action in actions) {
                val evtCtx = EventContext(action.type, action.params, a, view.parentView as NodeTaskHandler, view.node, null)
                AFEventHandling.handleAction(evtCtx)
            }
        }
    }
}
