/*
 * Registers an action that tells the event context's callback to hide its loading overlay, and
 * does nothing when no callback is set.
 */
package de.syreren.events.actions

import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class HideLoadingOverlayAction : Action {
    override suspend fun perform(context: EventContext) {
        context.callback?.hideLoading()
    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.hideLoadingOverlay, HideLoadingOverlayAction())
        }
    }
}
