/*
 * Runs one SQL statement, taken from the JSON parameter, against the backend database, then fires
 * the onSuccess or onError event that the same JSON names.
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

class ExecuteSQLAction : Action {

    override suspend fun perform(context: EventContext) {
        // Other contexts are ignored because the retry below needs the activity's coroutine scope
        // and application.
        if (context.ctx !is BaseActivity) {
            return
        }

        val json = JSON(context.parameter)
        val sql = json.getString("sql")
        if (sql.isNullOrEmpty()) {
            return
        }

        // The lambda launches perform again on the activity's scope, so the whole action restarts
        // from the parsing step, while a null backend ends this run.
        val backend = (((context.ctx as BaseActivity).application) as Mos).getBackendService {
            val ctx = (context.ctx as? BaseActivity)
            ctx?.coroutineScope?.launch {
                perform(context)
            }
        }
        if (backend == null) {
            return
        }

        // A missing sqlParams list binds an empty array.
        val vars : List<String> = json.getListString("sqlParams") ?: listOf()
        val db = backend.database
        // A null database and a false result both take the onError path, and a missing handler key
        // fires nothing.
        if (db != null && db.executeSql(sql, vars.toTypedArray())) {
            // on success
            json.getString("onSuccess")?.let{AFEventManager.fireEvent(it, context.ctx, context.callback, context.node, null, null, context.layerView)}
        } else {
            // on error
            json.getString("onError")?.let{AFEventManager.fireEvent(it, context.ctx, context.callback, context.node, null, null, context.layerView)}
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.executeSQL, ExecuteSQLAction())
        }
    }
}
