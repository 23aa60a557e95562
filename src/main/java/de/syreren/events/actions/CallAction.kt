package de.syreren.events.actions

import android.content.Intent
import android.net.Uri
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

/**
 * Opens the dialer with a phone number
 *
 * parameter: can be plain text or an object containing following fields:
 *  number - the number to call
 *
 */
class CallAction : Action {

    override suspend fun perform(context: EventContext) {
        // Without a parameter no dialer is opened.
        var parameter: String = context.parameter ?: return

        // A leading "{" means the JSON form. If it has no number, nothing happens.
        if (parameter.startsWith("{")) {
            val json = JSON(parameter)
            parameter = json.getString("number") ?: return
        }


        // ACTION_DIAL only prefills the dialer; the user still places the call.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$parameter"))
        context.ctx.startActivity(callIntent)
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.call, CallAction())
        }

    }
}
