/*
 * Holds the recipients, subject, HTML body and attachment URIs of an e-mail and hands them to a
 * mail app through an ACTION_SEND_MULTIPLE intent. Either constructor fills the fields. sendMail
 * then builds the intent from them and shows it through SelectMailerDialogFragment when the
 * context is a FragmentActivity, or through the system chooser otherwise.
 */
package de.syreren.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import de.syreren.R

class Mail {

    var to: Array<String>? = null
    private var cc: Array<String>? = null
    private var bcc: Array<String>? = null
    private var subject: String? = null
    var content: String? = null

    private var assets: List<Uri>? = null

    constructor(to: Array<String>, cc: Array<String>, bcc: Array<String>, subject: String?, content: String?, assets: List<Uri>?) {
        this.to = to
        this.cc = cc
        this.bcc = bcc

        this.subject = subject
        this.content = content

        this.assets = assets
    }

    /**
     * Takes comma-separated address lists, and a null argument leaves that array null.
     * dropLastWhile removes trailing empty entries, so "a,b," yields ["a","b"], while an empty
     * entry between two commas is kept.
     */
    constructor(to: String?, cc: String?, bcc: String?, subject: String?, content: String?, assets: List<Uri>?) {

        if (to != null) {
            this.to = to.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
        }
        if (cc != null) {
            this.cc = cc.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
        }
        if (bcc != null) {
            this.bcc = bcc.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
        }

        this.subject = subject
        this.content = content

        this.assets = assets
    }

    companion object {

        fun sendMail(context: Context, mail: Mail) {

            // A mail without content is not sent at all; the HTML is converted to styled text for
            // EXTRA_TEXT.
            val html = mail.content ?: return

            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)

            intent.type = "text/html"

            intent.putExtra(Intent.EXTRA_EMAIL   , mail.to)
            intent.putExtra(Intent.EXTRA_CC   , mail.cc)
            intent.putExtra(Intent.EXTRA_BCC   , mail.bcc)
            intent.putExtra(Intent.EXTRA_SUBJECT , mail.subject)
            intent.putExtra(Intent.EXTRA_TEXT , Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))

            // With attachments, the MIME type is replaced by image/jpeg and the URIs go into
            // EXTRA_STREAM as an ArrayList, which putParcelableArrayListExtra requires.
            mail.assets?.let {
                intent.type = "image/jpeg"
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(it))
            }

            try {
                // The intent is not started here but passed to the dialog fragment as its "intent"
                // argument.
                if (context is FragmentActivity) {
                    val selectMail = SelectMailerDialogFragment()

                    val bundle = Bundle()
                    bundle.putParcelable("intent", intent)
                    selectMail.arguments = bundle

                    val fm = context.getSupportFragmentManager()

                    selectMail.show(fm, "tag")
                } else {
                    context.startActivity(Intent.createChooser(intent, "E-Mail versenden ..."))
                }
            } catch (activityNotFoundException: ActivityNotFoundException) {
                // The toast is skipped only when the context is an Activity that is already
                // finishing; any other exception is just logged.
                if (context !is Activity || !context.isFinishing) {
                    Toast
                        .makeText(
                            context,
                            R.string.no_mail_client_found,
                            Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                Logger.e(e, "Error during send mail")
            }

        }

    }

}
