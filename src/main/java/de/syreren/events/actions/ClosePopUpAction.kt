/*
 * Closes the application's most recently recorded popup on the main thread, and does nothing when
 * the application context is not a Mos.
 */
package de.syreren.events.actions

import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClosePopUpAction(): Action {

    override suspend fun perform(context: EventContext) {
        (context.ctx.applicationContext as? Mos)?.let { app ->
            withContext(Dispatchers.Main) {
                app.lastPopup?.get()?.dismiss()
                // The reference is cleared even if it held nothing, so a second close finds
                // nothing left to dismiss.
                app.lastPopup = null
            }
        }
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.closePopUp, ClosePopUpAction())
        }
    }
}
