/*
 * Opens the device's calendar editor, prefilled with an event read from the JSON parameter of an
 * event context. The title and notes are translated when the translation store recognizes either
 * of them. Dates are parsed into epoch milliseconds, and the editor opens only when a positive
 * start time results. The companion registers an instance under the addCalendar action type.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.database.TranslationStore
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class AddCalendarAction : Action {

    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)

        // A missing title becomes "Event", and every other missing text field becomes an empty
        // string.
        var title = json.getString("title") ?: "Event"
        var notes = json.getString("notes") ?: ""
        val location = json.getString("location") ?: ""
        val url = json.getString("url") ?: ""

        // translate title and notes
        if (TranslationStore.containsTranslation(title) || TranslationStore.containsTranslation(
                notes
            )
        ) {
            val language = SystemHelper.getLanguage(context.ctx)
            // If the application is not Mos, or has no backend service or translation store, the
            // untranslated title and notes are kept.
            val store = (context.ctx.applicationContext as? Mos)?.backendService?.translationStore
            if (store != null) {
                title =  store.replaceInString(title, language)
                notes = store.replaceInString(notes, language)
            }
        }

        val startTime = json.getString("startDate")
        // Zero marks a missing start date, so without startDate the check below skips opening the
        // editor.
        var startTimeMillis: Long = 0
        if (startTime != null) {
            startTimeMillis = FormatHelper.stringToDate(startTime).time
        }
        val endTime = json.getString("endDate")
        // The end defaults to the start, and an earlier end is clamped to it, so start 1000 with
        // end 500 gives 1000 to 1000.
        var endTimeMillis = startTimeMillis
        if (endTime != null) {
            endTimeMillis = FormatHelper.stringToDate(endTime).time
            if (endTimeMillis < startTimeMillis) {
                endTimeMillis = startTimeMillis
            }
        }

        if (startTimeMillis > 0) {
            val intent = Intent(Intent.ACTION_EDIT)
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(Events.TITLE, title)
            // A non-empty URL is appended to the notes on its own line.
            intent.putExtra(Events.DESCRIPTION, notes + (if (url.isEmpty()) "" else "\n$url"))
            intent.putExtra(
                CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                startTimeMillis
            )
            intent.putExtra(
                CalendarContract.EXTRA_EVENT_END_TIME,
                endTimeMillis
            )
            intent.putExtra(Events.EVENT_LOCATION, location)
            // Throws ActivityNotFoundException when no app handles the edit intent.
            context.ctx.startActivity(intent)
        }
    }

    companion object {

        fun init() {

            AFEventHandling.registerAction(
                ActionType.addCalendar,  AddCalendarAction()
            )
        }
    }
}
