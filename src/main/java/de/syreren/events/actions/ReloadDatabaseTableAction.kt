/*
 * Reloads one database table from the backend service, either without waiting or by suspending the
 * caller until the table update reports completion. The table name comes from the JSON parameter's
 * "table" key, falling back to the raw parameter string, and init registers the action for its
 * action type.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class ReloadDatabaseTableAction: Action {

    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        if (ctx is BaseActivity) {
            val application = ctx.application as Mos
            // the callback runs this action again in the activity's scope
            val backendService =
                application.getBackendService { ctx.coroutineScope.launch { perform(context) } }
                    ?: return

            // A null database makes both branches below finish without updating anything.
            val db = backendService.database

            val json = JSON(context.parameter)
            // Parameters that are not JSON objects are treated as a plain table name, so "users"
            // and {"table":"users"} both name the same table.
            var table = json.getString("table")
            val ignoreSince = json.getBoolean("ignoreSince") ?: false
            val async = json.getBoolean("async") ?: false

            if(table == null)
                table = context.parameter
            if(table == null)
                return

            if(async){
                // A null callback means the caller continues at once, without waiting for the
                // update to finish.
                db?.updateTable(table, ignoreSince, null)
            }else {
                // Resumes only when updateTable invokes its callback, so the action ends after the
                // reload; a missing database or events scope resumes immediately instead.
                suspendCoroutine { continuation ->
                    val scope = (ctx.applicationContext as? Mos)?.eventsScope
                    if (db == null || scope == null) {
                        continuation.resume(Unit)
                        return@suspendCoroutine
                    }
                    scope.launch {
                        db.updateTable(table, ignoreSince) {
                            continuation.resume(Unit)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.reloadDatabaseTable, ReloadDatabaseTableAction())
        }
    }
}
