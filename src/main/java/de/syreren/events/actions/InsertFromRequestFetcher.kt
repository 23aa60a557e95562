package de.syreren.events.actions

import android.content.Context
import de.syreren.BackendService
import de.syreren.net.NetworkOptions
import de.syreren.utils.context.EventContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// Requests data through the backend's network manager; the callback handles the returned data.
internal class InsertFromRequestFetcher(
    val resumed: Ref.BooleanRef,
    val continuation: Continuation<Unit>,
    val async: Boolean,
    val ctx: Context,
    val backendService: BackendService,
    val options: NetworkOptions,
    val onError: String,
    val appendDataToEvent: Boolean,
    val context: EventContext,
    val query: String,
    val table: String,
    val insertType: Int,
    val dataMapping: Map<String, String>,
    val onSuccess: String
) {

    suspend fun perform() {
        // Without a network manager nothing is requested, so the callback never runs.
        val nwManager = backendService.networkManager ?: return
        // The callback may run after perform() returns; it hands every field, plus the returned
        // data, to the insert.
        nwManager.getData(options, InsertFromRequestCallback(this))
    }
}
