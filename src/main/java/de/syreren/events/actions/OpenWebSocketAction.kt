/*
 * Opens a named WebSocket from the event's JSON parameter and turns its lifecycle into app events.
 * perform reads the required name and url, the optional event names and the background and
 * reconnect flags, then createWebSocket registers a listener with the backend service's socket
 * manager. Every listener callback is routed through fireEvent, and init registers the action
 * under openWebSocket.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class OpenWebSocketAction : Action {
    override suspend fun perform(context: EventContext) {
        val parameter = JSON(context.parameter)
        val name = parameter.getString("name") ?: return
        val url = parameter.getString("url") ?: return
        val onOpen = parameter.getString("onOpen")
        val onMessage = parameter.getString("onMessage")
        val onError = parameter.getString("onError")
        val onClose = parameter.getString("onClose")
        // Both flags default to false when absent and are handed straight to the socket manager.
        val background = parameter.getBoolean("background") ?: false
        val reconnect = parameter.getBoolean("reconnect") ?: false
        createWebSocket(context, name, url, onOpen, onMessage, onError, onClose, background, reconnect)
    }

    private fun createWebSocket(context: EventContext, name: String, url: String, onOpen: String?, onMessage: String?, onError: String?, onClose: String?, background: Boolean, reconnect: Boolean) {
        val app = context.ctx.applicationContext as? Mos ?: return
        // The lambda repeats this call with the same arguments, so setup starts over wherever
        // getBackendService runs it; a null service ends this attempt.
        val service = app.getBackendService {
            createWebSocket(context, name, url, onOpen, onMessage, onError, onClose, background, reconnect)
        } ?: return
        service.webSocketManager?.createWebSocket(name, url, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                fireEvent(onOpen, context)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Text frames are parsed as JSON and passed as event data, while the other
                // callbacks send no data.
                fireEvent(onMessage, context, JSON(text))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                fireEvent(onError, context)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                fireEvent(onClose, context)
            }
        }, reconnect, background)
    }

    /**
     * A null event name means that callback was not configured. A context that is not a
     * BaseActivity, or a null coroutine scope, also drops the event.
     */
    fun fireEvent(event: String?, context: EventContext, data: JSON? = null) {
        if (event == null) return
        val activity = context.ctx as? BaseActivity ?: return
        activity.coroutineScope?.launch { AFEventManager.fireEvent(event, context.ctx, context.callback, context.node, null, data, context.layerView) }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.openWebSocket, OpenWebSocketAction())
        }
    }
}
