/*
 * Closes a web socket through the backend service's socket manager, taking the socket's name from
 * the "name" field of the JSON parameter.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class CloseWebSocketAction(): Action {

    override suspend fun perform(context: EventContext) {
        closeWebSocket(context, JSON(context.parameter).getString("name"))
    }

    /**
     * If getBackendService gives null, nothing is closed now, and the callback later calls this
     * method again with the same context and name. A null name is passed to closeWebSocket as it
     * is.
     */
    private fun closeWebSocket(context: EventContext, name: String?) {
        (context.ctx.applicationContext as? Mos)?.let { app ->
            // retried once the backend service becomes available
            app.getBackendService (callback = {
                closeWebSocket(context, name)
            })?.let { backendService ->
                backendService.webSocketManager?.closeWebSocket(name)
            }
        }
    }

    companion object {

        fun init(){
            AFEventHandling.registerAction(ActionType.closeWebSocket, CloseWebSocketAction())
        }
    }
}
