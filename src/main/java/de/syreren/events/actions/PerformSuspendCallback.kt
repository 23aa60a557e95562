/*
 * Takes the response of a network request, writes its JSON body into a database table and then
 * fires an onSuccess or onError event. Both gotData and gotError first check and set a
 * Ref.BooleanRef shared with the code that built the callback, so a second callback for the same
 * request returns at once. When async is false, the caller's continuation is resumed after events
 * fire. When async is true, events are launched on the activity's coroutine scope and the
 * continuation is never resumed here. A dotted query path moves a lenient JsonReader into the body
 * before the reader is handed to insertIntoTable.
 */
package de.syreren.events.actions

import android.content.Context
import android.util.JsonReader
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.BackendService
import de.syreren.events.AFEventManager
import de.syreren.net.NetworkManager
import de.syreren.utils.context.EventContext
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This callback is triggered by the network code.
 * Successful HTTP status codes in the 200 to 399 range are handled,
 * any other code or exceptions are treated as errors.
 */
class PerformSuspendCallback(
    val resumed: Ref.BooleanRef,
    val continuation: Continuation<Unit>,
    val ctx: Context,
    val eventContext: EventContext,
    val backendService: BackendService,
    val table: String,
    val insertType: Int,
    val dataMapping: Map<String, String>?,
    val query: String?,
    val onSuccess: String?,
    val onError: String?,
    val appendDataToEvent: Boolean,
    val async: Boolean,
) : NetworkManager.DataCallback() {
    override suspend fun gotData(
        data: ByteArray?,
        encoding: String?,
        mime: String?,
        expires: Date?,
        statusCode: Int,
        headers: Map<String, String>?,
        expiresIn: Long?,
    ) {
        // The flag is set before any suspension point, so a later gotData or gotError for the same
        // request fires no event and does not resume the continuation a second time.
        if (resumed.element) return
        resumed.element = true
        // For example, 404 or 500 takes this branch, while 302 falls through and is handled as a
        // success.
        if (statusCode < 200 || statusCode >= 400) {
            if (onError != null) {
                val json: JSON
                if (appendDataToEvent) {
                    var str: String? = null
                    if (data != null) {
                        try {
                            str = String(data, Charset.forName("UTF-8")).trim()
                        } catch (e: Exception) {}
                    }
                    // The body is attached only if, once trimmed, it looks like a JSON object. A
                    // body such as [1,2] or plain text gives an empty map, and handlers then get
                    // only the status code.
                    json = if (str != null && str.length > 0 && str.startsWith("{") && str.endsWith("}")) {
                        JSON(str)
                    } else {
                        JSON(mapOf<String, Any?>())
                    }
                } else {
                    json = JSON(mutableMapOf<String, Any?>())
                }
                // The status code goes into the event data under _statusCode, so handlers see a
                // value such as 404 even when no body is attached.
                json.put(statusCode, "_statusCode")
                // In async mode the event is launched on the activity's scope. If ctx is not a
                // BaseActivity or its scope is null, no event is fired.
                if (async) {
                    val act = ctx as? BaseActivity
                    if (act != null) {
                        val scope = act.coroutineScope
                        if (scope != null) {
                            scope.launch {
                                AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
                            }
                        }
                    }
                } else {
                    AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
                }
            }
            // In async mode the caller is not waiting, so the continuation is left alone.
            if (!async) continuation.resume(Unit)
            return
        }
        // A success status with no body inserts nothing and fires neither event.
        if (data == null) {
            if (!async) continuation.resume(Unit)
            return
        }
        val reader = JsonReader(InputStreamReader(ByteArrayInputStream(data, 0, data.size)))
        // Lenient mode lets the reader accept JSON that does not follow the strict syntax.
        reader.isLenient = true
        // For example, the query "result.items" splits into ["result", "items"]. A null query
        // gives an empty list and leaves the reader at the start of the document.
        val queries = query?.split(".") ?: listOf()
        var queryFound = true
        // A blank first segment, as with the query "" or ".items", skips navigation and the whole
        // body goes to the insert.
        if (!queries.firstOrNull().isNullOrBlank()) {
            try {
                withContext(Dispatchers.IO) {
                    // move the reader to the value at the dotted query path
                    for (key in queries) {
                        // For the body {"a":{"b":[...]}} and the query "a.b", the reader enters
                        // the root, stops after the name a, enters that object and stops after b,
                        // so it sits on the array. A value that is not an object, or a missing key
                        // at an inner level, makes beginObject throw.
                        reader.beginObject()
                        while (reader.hasNext()) {
                            if (reader.nextName() == key) break
                            reader.skipValue()
                        }
                    }
                }
            } catch (e: Exception) {
                queryFound = false
            }
        }
        val db = backendService.database
        // A query path the body does not have, or a missing database, counts as a failed insert
        // and leads to onError.
        val success = queryFound && db?.insertIntoTable(table, reader, insertType, dataMapping) ?: false
        // The reader is closed only after insertIntoTable has consumed it.
        withContext(Dispatchers.IO) {
            reader.close()
        }
        // A successful insert with a null onSuccess fires nothing, but the continuation is still
        // resumed below.
        if (success && onSuccess != null) {
            val json: JSON
            if (appendDataToEvent) {
                var str: String? = null
                try {
                    str = String(data, Charset.forName("UTF-8")).trim()
                } catch (e: Exception) {}
                json = if (str != null && str.length > 0 && str.startsWith("{") && str.endsWith("}")) {
                    JSON(str)
                } else {
                    JSON(mapOf<String, Any?>())
                }
            } else {
                json = JSON(mutableMapOf<String, Any?>())
            }
            json.put(statusCode, "_statusCode")
            if (async) {
                val act = ctx as? BaseActivity
                if (act != null) {
                    val scope = act.coroutineScope
                    if (scope != null) {
                        scope.launch {
                            AFEventManager.fireEvent(onSuccess, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
                        }
                    }
                }
            } else {
                AFEventManager.fireEvent(onSuccess, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
            }
        } else if (!success) {
            if (onError != null) {
                val json: JSON
                if (appendDataToEvent) {
                    var str: String? = null
                    try {
                        str = String(data, Charset.forName("UTF-8")).trim()
                    } catch (e: Exception) {}
                    json = if (str != null && str.length > 0 && str.startsWith("{") && str.endsWith("}")) {
                        JSON(str)
                    } else {
                        JSON(mapOf<String, Any?>())
                    }
                } else {
                    json = JSON(mutableMapOf<String, Any?>())
                }
                json.put(statusCode, "_statusCode")
                if (async) {
                    val act = ctx as? BaseActivity
                    if (act != null) {
                        val scope = act.coroutineScope
                        if (scope != null) {
                            scope.launch {
                                AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
                            }
                        }
                    }
                } else {
                    AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, json, eventContext.layerView)
                }
            }
        }
        if (!async) continuation.resume(Unit)
    }

    /**
     * A transport exception fires onError with no data object, so handlers get no _statusCode
     * here.
     */
    override suspend fun gotError(e: Exception) {
        if (resumed.element) return
        resumed.element = true
        if (onError != null) {
            if (async) {
                val act = ctx as? BaseActivity
                if (act != null) {
                    val scope = act.coroutineScope
                    if (scope != null) {
                        scope.launch {
                            AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, null, eventContext.layerView)
                        }
                    }
                }
            } else {
                AFEventManager.fireEvent(onError, ctx, eventContext.callback, eventContext.node, null, null, eventContext.layerView)
            }
        }
        // The continuation is resumed only in sync mode, as in gotData.
        if (!async) continuation.resume(Unit)
    }
}
