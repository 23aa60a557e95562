package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

/**
 * Removes the read mark of an entry (Database.markAsUnread)
 *
 * parameter: can be plain text (the id) or an object containing following fields:
 *  id - the entry to unmark
 */
class MarkAsUnreadAction : Action {

    override suspend fun perform(context: EventContext) {
        var id: String = context.parameter ?: return
        if (id.startsWith("{")) {
            id = JSON(id).getString("id") ?: return
        }
        val mos = context.ctx.applicationContext as? Mos ?: return
        // Without a backend service yet, the action runs again once it is there.
        val backendService = mos.getBackendService {
            (context.ctx.applicationContext as? Mos)?.eventsScope?.launch { perform(context) }
        } ?: return
        backendService.database?.markAsUnread(id)
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.markAsUnread, MarkAsUnreadAction())
        }

    }
}
