/*
 * Removes one table source from the backend database and clears that table's timestamp, then fires
 * the configured success event. perform reads "table", "success" and "error" from the JSON
 * parameter. It returns silently when no table is given. When the context is not a BaseActivity,
 * it fires only the error event. If getBackendService returns null, this call ends and the
 * relaunch passed to it handles the later attempt.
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

class RemoveDataSourceAction : Action {

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.removeDataSource, RemoveDataSourceAction())
        }
    }

    override suspend fun perform(ctx: EventContext) {

        val params = ctx.parameter
        val settings = JSON(params)
        val table = settings.getString("table")
        table?: return

        val successEvent = settings.getString("success")
        val errorEvent = settings.getString("error")

        val activity = ctx.ctx as? BaseActivity
        if (activity == null) {
            errorEvent?.let { AFEventManager.fireEvent(errorEvent, ctx.ctx, ctx.callback, ctx.node, null, null, ctx.layerView) }
            return
        }
        val app = activity.application as Mos
        // Retry this action once the backend service becomes available
        val backend = app.getBackendService({
            activity.coroutineScope.launch {
                perform(ctx)
            }
        }) ?: return

        val database = backend.database
        database?.tableSourceManager?.removeTableSource(table)
        database?.updateTimeStamp(table, null)

        // Reached whenever a backend was returned, even if a null database meant the two removal
        // calls above were skipped.
        successEvent?.let {
            AFEventManager.fireEvent(successEvent, ctx.ctx, ctx.callback, ctx.node, null, null, ctx.layerView)
        }
    }
}
