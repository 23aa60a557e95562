package de.syreren.events.actions

import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.FCMService
import de.syreren.utils.context.EventContext

/**
 * Sends the stored push token to the push backend again (FCMService.sendRegistrationIdToBackend);
 * takes no parameter. Nothing is sent until FCMService.setUpFcmService has stored its settings.
 */
class RegisterPushAction : Action {

    override suspend fun perform(context: EventContext) {
        FCMService.sendRegistrationIdToBackend(context.ctx)
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.registerPush, RegisterPushAction())
        }

    }
}
