/*
 * Sends an email built from an event parameter, which is either a JSON object or a slash-separated
 * string. MailParameter parses the parameter into fields, and perform passes them to
 * Mail.sendMail.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.Mail
import de.syreren.utils.context.EventContext

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class MailToAction : Action {

    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val parameter = MailParameter(context.parameter)
        val mail = Mail(parameter.to, parameter.cc, parameter.bcc, parameter.subject, parameter.content, null)
        Mail.sendMail(context.ctx, mail)
    }

    class MailParameter {
        /**
         * Fields start empty, and a null parameter keeps them that way; the JSON form replaces
         * every field with whatever getString returns, which may be null.
         */
        var to: String? = ""
        var cc: String? = ""
        var bcc: String? = ""
        var subject: String? = ""
        var content: String? = ""

        constructor(parameter: String?) {
            if (parameter == null) return

            // A leading brace selects JSON; anything else is read as to/subject/content.
            if (parameter.startsWith("{")) {
                val json = JSON(parameter)
                to = json.getString("to")
                cc = json.getString("cc")
                bcc = json.getString("bcc")
                subject = json.getString("subject")
                content = json.getString("content")
            } else {
                val ss = parameter.split("/".toRegex(), 3).toTypedArray()
                to = if (ss.isNotEmpty()) ss[0] else null
                if (ss.size > 1) {
                    try {
                        // Only subject and content are URL-decoded, and the address is kept raw; a
                        // malformed escape such as a lone % leaves the field at its empty default.
                        subject = URLDecoder.decode(ss[1], "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    } catch (e: IllegalArgumentException) {
                    }
                }
                if (ss.size > 2) {
                    try {
                        content = URLDecoder.decode(ss[2], "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.mailTo, MailToAction())
        }
    }


}
