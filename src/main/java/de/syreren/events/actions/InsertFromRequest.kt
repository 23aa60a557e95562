package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkOptions
import de.syreren.utils.context.EventContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Loads JSON from a url and inserts it into a database table (see PerformSuspendCallback).
 *
 * parameter: an object containing following fields:
 *  url - where the data is loaded from
 *  table - the table the data is inserted into
 *  query - dotted path to the part of the answer that is inserted, e.g. "data.items"
 *  insertType - "insertOrUpdate" selects mode 1, anything else mode 2 (as InsertFromParams)
 *  dataMapping - field names mapped to column names
 *  onSuccess, onError - events fired after the insert
 *  appendDataToEvent - the answer's JSON object goes with the event
 *  async - the action returns before the answer arrives
 */
class InsertFromRequest : Action {

    override suspend fun perform(context: EventContext) {
        val parameter = JSON(context.parameter)
        // Without url or table nothing is loaded and no event fires.
        val url = parameter.getString("url") ?: return
        val table = parameter.getString("table") ?: return
        val query = parameter.getString("query")
        val insertType = if (parameter.getString("insertType") == "insertOrUpdate") 1 else 2
        val dataMapping = parameter.getMapStringString("dataMapping")
        val onSuccess = parameter.getString("onSuccess")
        val onError = parameter.getString("onError")
        val appendDataToEvent = parameter.getBoolean("appendDataToEvent") ?: false
        val async = parameter.getBoolean("async") ?: false

        val ctx = context.ctx
        val mos = ctx.applicationContext as? Mos ?: return
        // Without a backend service yet, the action runs again once it is there.
        val backendService = mos.getBackendService(LaunchPerformAction(this, ctx, context)) ?: return
        val networkManager = backendService.networkManager ?: return
        val scope = mos.eventsScope ?: return
        val options = NetworkOptions(mos.systemHelper?.prepareUrl(ctx, url) ?: url)
        val resumed = Ref.BooleanRef()
        suspendCoroutine<Unit> { continuation ->
            val callback = PerformSuspendCallback(
                resumed, continuation, ctx, context, backendService, table, insertType,
                dataMapping, query, onSuccess, onError, appendDataToEvent, async
            )
            scope.launch { networkManager.getData(options, callback) }
            // The callback resumes only a synchronous insert.
            if (async) continuation.resume(Unit)
        }
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(
                ActionType.insertFromRequest,
                InsertFromRequest()
            )
        }

    }
}
