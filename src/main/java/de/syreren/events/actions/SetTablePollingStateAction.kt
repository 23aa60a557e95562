/*
 * Sets the polling duration of one backend database table and restarts that table's timer. It
 * works only when the event context is a BaseActivity. If the backend service is not yet
 * available, the action returns and is queued to run again in the app's eventsScope.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class SetTablePollingStateAction : Action
{
    override suspend fun perform(context: EventContext) {
        val params = JSON(context.parameter)
        val table = params.getString("table")
        // The "state" parameter's string is passed on unchanged as the table's duration.
        val duration = params.getString("state")
        val ctx = context.ctx
        // Any other kind of context makes the action do nothing.
        if(ctx is BaseActivity) {
            val app = ctx.application as Mos
            // retry this action once the backend service becomes available
            val backendService = app.getBackendService {
                app.eventsScope.launch {
                    perform(context)
                }
            } ?: return
            // Both values are required. The new duration is stored before restartTimer is called
            // for the same table.
            if(duration != null && table != null) {
                backendService.database?.tableSourceManager?.setDuration(table, duration)
                backendService.database?.restartTimer(table)
            }
        }

    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.setTablePollingState, SetTablePollingStateAction())
        }
    }
}
