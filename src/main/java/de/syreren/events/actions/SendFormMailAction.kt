/*
 * Sends a mail built from the action's JSON parameter through Mail.sendMail. The to, cc and bcc
 * fields are split into arrays, the subject defaults to empty, and the body may be null. The
 * calling LayeredView builds the mail, so nothing is sent unless the context is a NodeActivity and
 * the callback is a LayeredView. init registers one instance under sendFormMail.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.Mail
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView

class SendFormMailAction : Action {

    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val act = context.ctx as? NodeActivity ?: return

        // A value "a, b" becomes ["a", " b"] because entries are not trimmed; a missing key gives
        // an empty array.
        val to = parseAddresses(json.getString("to"))
        val cc = parseAddresses(json.getString("cc"))
        val bcc = parseAddresses(json.getString("bcc"))
        val subject = json.getString("subject") ?: ""
        val body = json.getString("body")

        val callbackView = context.callback
        if (callbackView is LayeredView) {
            val m = callbackView.getMail(to, cc, bcc, subject, body)
            Mail.sendMail(act, m)
        }
    }

    // Comma-separated list; trailing empty entries are dropped
    private fun parseAddresses(addresses: String?): Array<String> =
        addresses?.split(",")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            ?: emptyArray()

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.sendFormMail, SendFormMailAction())
        }
    }
}
