package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

/**
 * Marks an entry as read (Database.markAsRead)
 *
 * parameter: can be plain text (the id) or an object containing following fields:
 *  id - the entry to mark
 *  custom - a value stored with the mark
 */
class MarkAsReadAction : Action {

    override suspend fun perform(context: EventContext) {
        var id: String = context.parameter ?: return
        var custom: String? = null
        if (id.startsWith("{")) {
            val json = JSON(id)
            custom = json.getString("custom")
            id = json.getString("id") ?: return
        }
        val mos = context.ctx.applicationContext as? Mos ?: return
        // Without a backend service yet, the action runs again once it is there.
        val backendService = mos.getBackendService {
            (context.ctx.applicationContext as? Mos)?.eventsScope?.launch { perform(context) }
        } ?: return
        backendService.database?.markAsRead(id, custom)
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.markAsRead, MarkAsReadAction())
        }

    }
}
