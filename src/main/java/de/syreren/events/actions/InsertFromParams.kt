/*
 * Inserts JSON records from the triggering event into a database table, then fires the onSuccess
 * or onError event. The action parameter names the table, the mode, the record path and the column
 * mapping. If the backend service is unavailable, perform stops and leaves a callback that reruns
 * it in the events scope.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class InsertFromParams : Action {

    override suspend fun perform(context: EventContext) {
        val parameter = JSON(context.parameter)
        val onSuccess = parameter.getString("onSuccess")
        val onError = parameter.getString("onError")
        // A missing table or query ends the action silently, without firing onError.
        val tableName = parameter.getString("table") ?: return
        // Only the exact value "insertOrUpdate" selects mode 1; any other value, or none, gives
        // mode 2.
        val insertType = parameter.getString("insertType") =="insertOrUpdate"
        val queryKey = parameter.getString("query") ?: return
        val dataMapping = parameter.getMapStringString("dataMapping")
        val ctx = context.ctx
        val mos = ctx.applicationContext as? Mos ?: return
        val service = mos.getBackendService { (ctx.applicationContext as? Mos)?.eventsScope?.launch { perform(context) } } ?: return
        // For example, "data.rows" becomes the key path ["data", "rows"].
        val queryParts = queryKey.split(".").toTypedArray()
        val listJSON = context.eventParameter?.getListJSON(*queryParts)
        val database = service.database
        // A null database or a null result counts as failure.
        val success: Boolean = database?.insertIntoTable(tableName, listJSON, if (insertType) 1 else 2, dataMapping) ?: false
        if (success) {
            if (onSuccess != null) AFEventManager.fireEvent(onSuccess, ctx, context.callback, context.node, null, null, context.layerView)
        } else if (onError != null) AFEventManager.fireEvent(onError, ctx, context.callback, context.node, null, null, context.layerView)
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(
                ActionType.insertFromParams,
                InsertFromParams()
            )
        }

    }
}
