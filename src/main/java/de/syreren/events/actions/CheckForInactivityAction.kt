/*
 * Reads an event name and an integer timeout from the JSON parameter and passes both to the
 * NodeActivity's checkForInactivity. The action does nothing if the context is not a NodeActivity,
 * if the parameter is null, or if either field is missing. Calling init registers it under
 * checkForInactivity.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class CheckForInactivityAction : Action {

    override suspend fun perform(context: EventContext) {
        val activity: NodeActivity? = context.ctx as? NodeActivity
        if (activity != null) {
            val parameter: String? = context.parameter
            if (parameter != null) {
                val json = JSON(parameter)
                val timeout: Int? = json.getInteger("timeout")
                val event: String? = json.getString("event")
                if (timeout != null && event != null) {
                    activity.checkForInactivity(event, timeout)
                }
            }
        }
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.checkForInactivity, CheckForInactivityAction())
        }
    }

}
