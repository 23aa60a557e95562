/*
 * Keeps named CustomWebSocket instances in a map so callers can create, close, look them up and
 * restart them. Foreground sockets, those not flagged background, can be parked.
 * closeForegroundWebSockets closes them and records them in a second map. openForegroundWebSockets
 * then restarts each one and puts it back under its name.
 */
package de.syreren.net

import okhttp3.Request
import okhttp3.WebSocketListener

class WebSocketManager {
    private val webSocketList = mutableMapOf<String, CustomWebSocket>()
    private val foregroundWebSocketList = mutableMapOf<String, CustomWebSocket>()

    fun createWebSocket(name: String, url: String, listener: WebSocketListener, reconnect: Boolean, background: Boolean) {
        // A name already in use is ignored, and the new URL, listener and flags are discarded.
        if (!webSocketList.containsKey(name)) {
            val request = Request.Builder().url(url).build()
            val webSocket = CustomWebSocket(request, listener, reconnect, background)
            webSocketList[name] = webSocket
        }
    }

    fun closeWebSocket(name: String?) {
        webSocketList[name]?.let {
            // 1000 is the WebSocket normal-closure status code.
            it.webSocket?.close(REGULAR_CLOSE_CODE, "")
            webSocketList.remove(name)
        }
    }

    fun getWebSocket(name: String): CustomWebSocket? = webSocketList[name]

    fun closeForegroundWebSockets() {
        // filter builds a separate map, so closeWebSocket can remove entries from webSocketList
        // without disturbing this loop.
        val foregroundWebSockets = webSocketList.filter { !it.value.background }
        for ((key, value) in foregroundWebSockets) {
            foregroundWebSocketList[key] = value
            closeWebSocket(key)
        }
    }

    fun openForegroundWebSockets() {
        for ((key, value) in foregroundWebSocketList) {
            restartWebSocket(key, value)
        }
        // Clearing after the restarts keeps a later open call from restarting the same sockets
        // again.
        foregroundWebSocketList.clear()
    }

    fun restartWebSocket(name: String): CustomWebSocket? {
        return restartWebSocket(name, webSocketList[name])
    }

    private fun restartWebSocket(name: String, webSocket: CustomWebSocket?): CustomWebSocket? {
        // For an unknown name the socket is null, so nothing is started or stored and null is
        // returned.
        webSocket?.let {
            it.startWebSocket()
            webSocketList[name] = it
            return it
        }
        return null
    }

    companion object {
        private const val REGULAR_CLOSE_CODE = 1000
    }
}
