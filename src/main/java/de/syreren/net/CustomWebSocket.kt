package de.syreren.net

import de.syreren.utils.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * A named socket of WebSocketManager. It opens as soon as it is built, hands every event to the
 * given listener, and with reconnect set opens again after a failure.
 */
class CustomWebSocket(
    private val request: Request,
    private val listener: WebSocketListener,
    val reconnect: Boolean,
    val background: Boolean
) {
    /**
     * The socket opened last; send and close go through it.
     */
    var webSocket: WebSocket? = null
        private set

    init {
        startWebSocket()
    }

    fun startWebSocket() {
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                listener.onOpen(webSocket, response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener.onMessage(webSocket, text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener.onMessage(webSocket, bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                listener.onClosing(webSocket, code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                listener.onClosed(webSocket, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                listener.onFailure(webSocket, t, response)
                // Only the socket in use reconnects, so a socket replaced by startWebSocket in the
                // meantime does not open a second one.
                if (reconnect && webSocket === this@CustomWebSocket.webSocket) {
                    Executors.scheduledExecutor.schedule({
                        if (webSocket === this@CustomWebSocket.webSocket) startWebSocket()
                    }, RECONNECT_DELAY, TimeUnit.MILLISECONDS)
                }
            }
        })
    }

    companion object {
        private const val RECONNECT_DELAY = 3000L
        private val client = OkHttpClient()
    }
}
