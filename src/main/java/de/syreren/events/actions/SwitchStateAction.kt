/*
 * Registers an action that switches a named layer inside a container view to a list of states,
 * optionally animated over a duration. perform first finds the container from the event context.
 * If no container exists yet and the callback is a LayeredView, perform adds itself to that view's
 * waitingForContainer list and returns. Otherwise it reads layer, states and duration from the
 * JSON parameter.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView

class SwitchStateAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.switchState, SwitchStateAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        // A context layer that is not itself a ContainerView is replaced by its container, so the
        // layer lookup searches a container rather than a leaf layer.
        var layerView: LayerView? = if (context.layerView == null || context.layerView is ContainerView) context.layerView else context.layerView?.container
        val callback = context.callback
        if (layerView == null && callback is LayeredView) {
            // Run this action again once the container view becomes available
            val actionAfterAvailableContainerView: suspend () -> Unit = { perform(context) }
            // The check of containerView and the enqueue happen under one lock on the callback, so
            // no other code that synchronizes on it can run between them.
            synchronized(callback) {
                layerView = callback.containerView
                if(layerView == null)
                    callback.waitingForContainer += actionAfterAvailableContainerView
            }
            if(layerView == null)
                return
        }
        val parameter = context.parameter
        if (layerView == null || parameter == null) return
        val json = JSON(parameter)
        val layerName = json.getString("layer")
        val states = json.getListString("states")
        // A missing duration becomes 0.
        val duration = json.getLong("duration") ?: 0L
        val container = layerView as? ContainerView ?: return
        val view = container.getViewByName(layerName, null, true) ?: return
        view.switchStates(states = states, duration = duration)
    }
}
