/*
 * Opens Facebook through SystemHelper's intent for an id that comes either as the raw parameter or
 * as the "id" field of a JSON object.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class FacebookAction : Action {

    override suspend fun perform(context: EventContext) {
        // navigate to facebook
        val ctx = context.ctx
        
        var id = context.parameter

        // JSON options?
        if (context.parameter?.startsWith("{") == true){
            // A parameter starting with "{" is parsed, so {"id":"abc"} yields abc, while any other
            // text is used as the id unchanged.
            id = JSON(context.parameter).getString("id")
        }

        // A null parameter, or a null id from the JSON, starts no activity.
        if (id == null){
            return
        }

        ctx.startActivity(SystemHelper.getOpenFacebookIntent(ctx, id))
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.facebook, FacebookAction())
        }
    }
}
