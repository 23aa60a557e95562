/*
 * Clears the backend service's database when the event's context is a BaseActivity, with the
 * options read from a JSON parameter; init registers one instance under clearDatabase.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class ClearDatabaseAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.clearDatabase, ClearDatabaseAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val activity = context.ctx

        (activity as? BaseActivity)?.let { baseActivity ->
            (baseActivity.application as? Mos).let {
                // The lambda relaunches this action on the application's eventsScope; the clearing
                // block runs only when a service is returned.
                it?.getBackendService {
                    (baseActivity.application as? Mos)?.eventsScope?.launch {
                        perform(context) }
                }?.let { backendService ->
                    val databaseAccess = backendService.database
                    
                    // Defaults hold when the parameter is null or a key is missing, e.g.
                    // {"includeRead":true} leads to clear(true, false, true).
                    var reloadPage = true
                    var includeFavorites = false
                    var includeRead = false
                    
                    // Any non-null parameter is parsed as JSON, with no check for a leading brace.
                    context.parameter?.let { parameter ->
                        val json = JSON(parameter)
                        reloadPage = json.getBoolean("reload") ?: true
                        includeFavorites = json.getBoolean("includeFavorites") ?: false
                        includeRead = json.getBoolean("includeRead") ?: false
                    }
                    
                    // Nothing is cleared when the service has no database.
                    databaseAccess?.clear(
                        reloadPage,
                        includeFavorites,
                        includeRead,
                    )
                }
            }
        }
    }
}
