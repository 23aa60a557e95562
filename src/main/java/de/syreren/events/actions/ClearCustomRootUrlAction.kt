/*
 * Removes the custom root URL settings by deleting the "AFCustomRootUrl" and "customRootNodeUrl"
 * shared preferences of the event's context; init registers one instance under clearCustomRootUrl.
 */
package de.syreren.events.actions

import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class ClearCustomRootUrlAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.clearCustomRootUrl, ClearCustomRootUrlAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        SystemHelper.removeSharedPref(context.ctx, "AFCustomRootUrl")
        SystemHelper.removeSharedPref(context.ctx, "customRootNodeUrl")
    }
}
