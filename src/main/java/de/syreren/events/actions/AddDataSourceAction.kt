/*
 * Ensures a database table exists and registers a table source on it, as an event action. perform
 * reads table, source, success and error from the JSON parameter and fires the error event when
 * input, context or database is unusable. Otherwise it waits for the source registration to finish
 * and then fires the success event. init makes an instance available under addDataSource.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.database.TableSource
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class AddDataSourceAction: Action {

    override suspend fun perform(context: EventContext) {
        val parameter = JSON(context.parameter)
        val tableJson = parameter.getJSON("table")
        val sourceJson = parameter.getJSON("source")
        val successEvent = parameter.getString("success")
        val errorEvent = parameter.getString("error")

        val mosContext = context.ctx

        if (tableJson == null || sourceJson == null || mosContext !is BaseActivity) {
            if (errorEvent != null) {
                AFEventManager.fireEvent(errorEvent, context.ctx, context.callback, context.node, null, null, context.layerView)
            }
            return
        }

        // A null backend service ends perform without firing any event; the lambda handed over
        // launches perform again on the events scope.
        val backendService = (mosContext.application as Mos).getBackendService {
            (mosContext.application as? Mos)?.eventsScope?.launch {
                perform(context)
            }
        } ?: return

        // A table JSON without a name also ends the action with no event.
        val tableName = tableJson.getString("name") ?: return

        val database = backendService.database

        // A table is created only when its name is not already listed, and a null result from
        // createTable counts as failure.
        if (database == null || (database.getTableNames().contains(tableName) != true && database.createTable(tableJson) == null)) {
            if (errorEvent != null) {
                AFEventManager.fireEvent(errorEvent, context.ctx, context.callback, context.node, null, null, context.layerView)
            }
            return
        }

        val tableSource = TableSource(sourceJson)

        // perform suspends until registerTableSource calls its callback, so success fires only
        // after registration.
        suspendCoroutine { continuation ->
            (mosContext.application as? Mos)?.eventsScope?.launch {
                database.tableSourceManager.registerTableSource(tableName, tableSource) {
                    continuation.resume(Unit)
                }
            }
        }

        if (successEvent != null) {
            AFEventManager.fireEvent(successEvent, context.ctx, context.callback, context.node, null, null, context.layerView)
        }
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.addDataSource, AddDataSourceAction())
        }
    }
}
