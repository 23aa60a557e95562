/*
 * Runs the registered request action, which sends an HTTP request through the backend service's
 * network manager or a payload over a named WebSocket, then fires the success or error event named
 * in the action parameters. perform reads the parameters, collects files that exist in the private
 * images directory, and uses HTTP when url is non-empty, otherwise the WebSocket. performRequest
 * awaits performRequestSync, which suspends until a network callback resumes it with a
 * RequestResult, and then launches the chosen event in the application's events scope. Both paths
 * pass getBackendService a closure that reruns the same call, and only do their main work when it
 * returns a service.
 */
package de.syreren.events.actions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.net.FileWrapper
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class RequestAction: Action {

    /**
     * success is false for statuses outside 200..399, a body whose status is "error", a missing
     * Mos, systemHelper or network manager, or a transport error; data, when present, carries the
     * HTTP status under _statusCode.
     */
    data class RequestResult(val success: Boolean, val data: JSON?)

    companion object {
        /**
         * Registers one shared instance for ActionType.request, so perform must not keep per-call
         * state in fields.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.request, RequestAction())
        }

        @Suppress("BlockingMethodInNonBlockingContext")
        @SuppressLint("DefaultLocale")
        suspend fun performRequestSync(
            ctx: Context,
            url: String,
            post: JSON?,
            method: String?,
            contentType: String?,
            additionalHeaders: List<JSON>?,
            queryMap: List<JSON>?,
            postBinaries: Map<String, Map<String, FileWrapper>>?,
            appendMosHeader: Boolean
        ): RequestResult {
            // These checks fail fast, before suspending, when the application is not Mos or has no
            // systemHelper.
            val mos = ctx.applicationContext as? Mos ?: return RequestResult(false, null)
            val systemHelper = mos.systemHelper ?: return RequestResult(false, null)
            return suspendCoroutine { continuation ->
                (ctx.applicationContext as? Mos)?.eventsScope?.launch {
                    mos.getBackendService {
                        (ctx.applicationContext as? Mos)?.eventsScope?.launch {
                            // The retry path reruns the whole request once the backend service
                            // becomes available and hands its result to the outer continuation.
                            val result = performRequestSync(ctx, url, post, method, contentType, additionalHeaders, queryMap, postBinaries, appendMosHeader)
                            continuation.resume(result)
                        }
                    }?.also { backendService2 ->
                        var postToUse = post ?: JSON("{}")
                        // A body is flagged as present when post was given or at least one query
                        // result was added below, even if post itself was null.
                        var hasData = post != null
                        queryMap?.let { queries ->
                            backendService2.database?.let { db ->
                                queries.forEach { entry ->
                                    val table = entry.getString("table")
                                    // An entry missing any of table, query or field is skipped
                                    // without error.
                                    val query = entry.getString("query")
                                    val field = entry.getString("field")
                                    if(table != null && query != null && field != null) {
                                        val values = db.query(table, query, emptyArray(), ctx as Activity)
                                        // Each query result is stored in the body under the
                                        // entry's field name, so two entries with the same field
                                        // keep only the later one.
                                        postToUse.put(values, field)
                                        hasData = true
                                    }
                                }
                            }
                        }
                        // Falls back to the raw url when prepareUrl returns null.
                        val options = NetworkOptions(systemHelper.prepareUrl(ctx, url) ?: url, hasData, postToUse, postBinaries, true)
                        options.method = method
                        // Matching is case-insensitive, so "JSON" or "Json" enables JSON, while
                        // null or any other value leaves it false.
                        options.isJson = contentType?.lowercase() == "json"
                        additionalHeaders?.let {
                            options.additionalHeaders = NetworkOptions.AdditionalHeader.CREATOR.fromJson(it)
                        }
                        options.addMosHeaders = appendMosHeader
                        // Shared by both callback methods so the continuation is resumed at most
                        // once, even if the network manager reports data and then an error.
                        var isResumed = false
                        // Without a network manager the caller gets a failure immediately.
                        if(backendService2.networkManager == null) {
                            continuation.resume(RequestResult(false, null))
                            return@also
                        }
                        backendService2.networkManager?.getData(options, object: NetworkManager.DataCallback() {
                            override suspend fun gotData(data: ByteArray?, encoding: String?, mime: String?, expires: Date?, statusCode: Int, headers: Map<String, String>?, expiresIn: Long?) {
                                if(isResumed) return
                                isResumed = true
                                // Statuses 200 to 399 count as transport success; for example 302
                                // takes the success branch and 404 the error branch.
                                if(statusCode !in 200..399) {
                                    val responseString = data?.let {
                                        try {
                                            String(data, Charset.forName("UTF-8")).trim()
                                        } catch(ex: Exception) {
                                            null
                                        }
                                    }
                                    // The error body is parsed only when its trimmed text starts
                                    // with { and ends with }; a plain "Not Found" body with 404
                                    // becomes an empty object holding just _statusCode 404.
                                    val json = if(!responseString.isNullOrEmpty() && responseString.startsWith("{") && responseString.endsWith("}")) {
                                        JSON(responseString)
                                    } else {
                                        JSON(mapOf<String,Any>())
                                    }
                                    json.put(statusCode, "_statusCode")
                                    continuation.resume(RequestResult(false, json))
                                } else data?.let {
                                    try {
                                        val responseString = String(it, charset("UTF-8")).trim()
                                        val result = JSON(responseString)
                                        result.put(statusCode, "_statusCode")
                                        // An application-level status of "error" in any letter
                                        // case turns a 200 response into a failure while still
                                        // returning the parsed body.
                                        if(result.getString("status")?.lowercase(Locale.ENGLISH) == "error") {
                                            continuation.resume(RequestResult(false, result))
                                        } else {
                                            continuation.resume(RequestResult(true, result))
                                        }
                                    } catch(ex: UnsupportedEncodingException) {
                                        /* pretty impossible task to cause problems with UTF8 */
                                        continuation.resume(RequestResult(true, JSON(mapOf("_statusCode" to statusCode))))
                                    }
                                } ?: continuation.resume(RequestResult(true, JSON(mapOf("_statusCode" to statusCode))))
                            }

                            // Transport errors resolve as failure without data, so error handlers
                            // get no _statusCode.
                            override suspend fun gotError(e: Exception) {
                                if(isResumed) return
                                isResumed = true
                                continuation.resume(RequestResult(false, null))
                            }
                        })
                    }
                }
            }
        }

        @SuppressLint("DefaultLocale")
        suspend fun performRequest (
            ctx: Context,
            url: String,
            onSuccess: String?,
            onError: String?,
            post: JSON?,
            method: String?,
            contentType: String?,
            additionalHeaders: List<JSON>?,
            queryMap: List<JSON>?,
            callback: AFView?,
            node: AFNode?,
            layerView: LayerView?,
            postBinaries: Map<String, Map<String, FileWrapper>>?,
            hideLoading: Boolean,
            appendMosHeader: Boolean
        ) {
            // performRequest suspends here until the request resolves, then hides loading only
            // when asked to and the callback is a NodeTaskHandler.
            val result = performRequestSync(ctx, url, post, method, contentType, additionalHeaders, queryMap, postBinaries, appendMosHeader)
            if(hideLoading) {
                (callback as? NodeTaskHandler)?.hideLoading()
            }
            // The result JSON is passed as the event payload; if no matching event name is set,
            // the result is dropped.
            if(result.success) {
                onSuccess?.let {
                    (ctx.applicationContext as? Mos)?.eventsScope?.launch {
                        AFEventManager.fireEvent(onSuccess, ctx, callback, node, null, result.data, layerView)
                    }
                }
            } else {
                onError?.let {
                    (ctx.applicationContext as? Mos)?.eventsScope?.launch {
                        AFEventManager.fireEvent(onError, ctx, callback, node, null, result.data, layerView)
                    }
                }
            }
        }
    }

    override suspend fun perform(context: EventContext) {
        // Every parameter is optional; missing values arrive as null and are handled downstream.
        val input = JSON(context.parameter)
        val url = input.getString("url")
        val webSocket = input.getString("webSocket")
        val onSuccess = input.getString("onSuccess")
        val onError = input.getString("onError")
        val post = input.getJSON("post")
        val method = input.getString("method")
        val contentType = input.getString("contentType")
        val additionalHeaders = input.getListJSON("additionalHeaders")
        val query = input.getListJSON("queryMap")
        val binaries = input.getListString("localImages")
        // Mos headers are appended unless appendMosHeader is explicitly false.
        val mosHeader = input.getBoolean("appendMosHeader") ?: true

        // Each existing file becomes name to a single-entry map of name to FileWrapper; for
        // ["a.png","b.png"] with only a.png on disk the result is {"a.png": {"a.png": wrapper}}.
        val binariesToUse = binaries?.let {
            val dir = context.ctx.getDir("images", Context.MODE_PRIVATE)
            it.mapNotNull { image ->
                val file = File(dir, image)
                if (file.exists()) {
                    image to mapOf(image to FileWrapper(file, null))
                } else null
            }.toMap()
        }
        // url takes precedence over webSocket; with neither set, the action does nothing and fires
        // no event.
        if(!url.isNullOrEmpty()) {
            performRequest(context.ctx, url, onSuccess, onError, post, method, contentType, additionalHeaders, query, context.callback as? AFView, context.node, context.layerView, binariesToUse, false, mosHeader)
        } else if(!webSocket.isNullOrEmpty()) {
            sendWS(context, webSocket, post, onSuccess, onError)
        }
    }

    /**
     * Sends post as text over the named socket; a null post is sent as the string "null" by
     * Kotlin's nullable toString. If no socket has that name, no event fires.
     */
    private fun sendWS(context: EventContext, webSocket: String, post: JSON?, onSuccess: String?, onError: String?, retry: Boolean = true) {
        (context.ctx.applicationContext as? Mos)?.getBackendService {
            // When the backend becomes ready the send starts over with retry reset to its default
            // of true.
            sendWS(context, webSocket, post, onSuccess, onError)
        }?.also { backend ->
            backend.webSocketManager?.getWebSocket(webSocket)?.also { socket ->
                if(socket.webSocket?.send(post.toString()) == true) {
                    // WebSocket events fire only when the context is a BaseActivity, in its
                    // coroutine scope, with no result data.
                    onSuccess?.let {
                        (context.ctx as? BaseActivity)?.coroutineScope?.launch {
                            AFEventManager.fireEvent(onSuccess, context.ctx, context.callback as? AFView, context.node, null, null, context.layerView)
                        }
                    }
                } else if(socket.reconnect && retry) {
                    // A failed send on a reconnecting socket restarts it and tries once more with
                    // retry false, so each call restarts the socket at most once before reporting
                    // an error.
                    backend.webSocketManager?.restartWebSocket(webSocket)
                    sendWS(context, webSocket, post, onSuccess, onError, false)
                } else {
                    onError?.let {
                        (context.ctx as? BaseActivity)?.coroutineScope?.launch {
                            AFEventManager.fireEvent(onError, context.ctx, context.callback as? AFView, context.node, null, null, context.layerView)
                        }
                    }
                }
            }
        }
    }
}
