/*
 * Handles the response to one backend request in a repeating loop. It parses the body as JSON and
 * fires the success or error event on the activity's coroutine scope. It then waits
 * updateFrequency seconds and asks StartTrackingAction to send the next request. The shared
 * nextErrorCounter carries the count of consecutive failures into that call, and triesTillError
 * sets how many must pass before onError fires.
 */
package de.syreren.events.actions

import android.content.Context

import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.events.AFEventManager
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.utils.context.EventContext

import java.nio.charset.Charset
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * errorCounter is the count this request was made with; nextErrorCounter holds the value handed to
 * the following request.
 */
class MakeRequestCallback(
    private val action: StartTrackingAction,
    private val onError: String?,
    private val errorCounter: Int,
    private val triesTillError: Int,
    private val ctx: Context,
    private val context: EventContext,
    private val nextErrorCounter: Ref.IntRef,
    private val onPosition: String?,
    private val updateFrequency: Double,
    private val backendService: BackendService,
    private val options: NetworkOptions
) : NetworkManager.DataCallback() {
    override suspend fun gotData(
        data: ByteArray?,
        encoding: String?,
        mime: String?,
        expires: Date?,
        statusCode: Int,
        headers: Map<String, String>?,
        expiresIn: Long?
    ) {
        // A null body ends the loop: no event fires and no next request is scheduled.
        if (data == null) {
            return
        }
        // Any exception here, including a parse failure, is handled like a request error.
        try {
            val res = JSON(data.toString(Charset.forName("UTF-8")))
            // Any non-null statusCode field in the body marks an error, whatever its value.
            if (res.getString("statusCode") != null) {
                // Response reports an error
                if (onError != null && errorCounter >= triesTillError) {
                    // Perform error callback
                    val castedCtx = ctx as? BaseActivity
                    // If ctx is not a BaseActivity, the event is skipped but polling still goes
                    // on.
                    castedCtx?.coroutineScope?.launch {
                        reportError(res)
                    }
                    // reset errorCounter
                    nextErrorCounter.element = 0
                }
                // This also runs after the reset, so reaching the threshold leaves the counter at
                // 1; for example, errorCounter 3 with triesTillError 3 fires onError and the next
                // request gets 1.
                nextErrorCounter.element = nextErrorCounter.element + 1
            } else {
                // Perform success callback
                val castedCtx = ctx as? BaseActivity
                castedCtx?.coroutineScope?.launch {
                    reportSuccess(res)
                }
                // reset errorCounter
                nextErrorCounter.element = 0
            }
            // updateFrequency is in seconds, so 1.5 gives a 1500 ms pause before the next request.
            delay((updateFrequency * 1000).roundToLong())
            // perform next request
            action.makeRequest(context, backendService, options, onPosition, updateFrequency, triesTillError, onError, nextErrorCounter.element)
        } catch (ex: Exception) {
            // Cancellation is rethrown so a cancelled scope stops the loop instead of being
            // counted as a failure.
            if (ex is CancellationException) throw ex
            gotError(ex)
        }
    }

    override suspend fun gotError(e: Exception) {
        e.printStackTrace()
        if (onError != null && errorCounter >= triesTillError) {
            // Perform error callback
            val castedCtx = ctx as? BaseActivity
            castedCtx?.coroutineScope?.launch {
                reportFailure()
            }
            // reset errorCounter
            nextErrorCounter.element = 0
        }
        // The next request gets the counter plus one, which is 1 right after a reset.
        delay((updateFrequency * 1000).roundToLong())
        // Perform next request
        action.makeRequest(context, backendService, options, onPosition, updateFrequency, triesTillError, onError, nextErrorCounter.element + 1)
    }

    private suspend fun reportSuccess(res: JSON) {
        val onPosition = onPosition ?: return
        AFEventManager.fireEvent(onPosition, ctx, context.callback, context.node, null, res, context.layerView)
    }

    private suspend fun reportError(res: JSON) {
        val onError = onError ?: return
        AFEventManager.fireEvent(onError, ctx, context.callback, context.node, null, res, context.layerView)
    }

    private suspend fun reportFailure() {
        val onError = onError ?: return
        // A transport failure has no response, so the error event gets a null payload.
        AFEventManager.fireEvent(onError, ctx, context.callback, context.node, null, null, context.layerView)
    }
}
