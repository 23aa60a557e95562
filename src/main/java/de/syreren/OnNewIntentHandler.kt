/*
 * Handles an intent given to the activity in a fixed order. It logs the data URI, shows a toast
 * for notification intents, asks the backend database to update each listed table, and then passes
 * the intent to the activity's action handling.
 */
package de.syreren

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.Toast
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnNewIntentHandler(val activity: NodeActivity, val intent: Intent) {
    suspend fun run() {
        intent.data?.let {
            Logger.d(it)
        }
        if (intent.extras?.getBoolean("fromNotification") == true) {
            val title = intent.extras?.getString("title")?.trim() ?: ""
            val text = intent.extras?.getString("text")?.trim() ?: ""
            // The newline appears only when both parts are non-blank, so title "Hi" with empty
            // text gives just "Hi".
            val newLine = if ((title.isNotBlank()) && (text.isNotBlank())) "\n" else ""
            val sequence: SpannableString = SpannableString(title + newLine + text)
            // The bold span covers indices 0 until the title's length, so only the title is bold.
            if (title.isNotBlank()) sequence.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            withContext(Dispatchers.Main) {
                val toast = Toast.makeText(activity.applicationContext, sequence, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP, 0, 0)
                toast.show()
            }
        }
        val tablesPushedInThisRequest = intent.getStringArrayExtra("requiredTables")?.toList()
        if ((tablesPushedInThisRequest != null) && (tablesPushedInThisRequest.isNotEmpty())) {
            // If the application context is not a Mos, mos is null and every table update is
            // skipped.
            val mos = (activity.applicationContext as? Mos)
            tablesPushedInThisRequest.forEach { table -> mos?.backendService?.database?.updateTable(table, false, null) }
        }
        activity.handleActions(intent)
    }
}
