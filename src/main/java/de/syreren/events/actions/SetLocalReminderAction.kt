/*
 * Schedules a one-shot local notification. At the time parsed from "time", AlarmManager sends a
 * broadcast Intent with action "showLocalNotification" to LocalNotificationService. The Intent
 * carries the title and text as extras. Nothing is scheduled unless a time and at least one of
 * title or text are present.
 */
package de.syreren.events.actions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.FormatHelper
import de.syreren.utils.LocalNotificationService
import de.syreren.utils.context.EventContext

class SetLocalReminderAction : Action {
    override suspend fun perform(context: EventContext) {

        val params = JSON(context.parameter)
        val title = params.getString("title")
        val body = params.getString("text")
        val time = params.getString("time")
        val id = params.getString("id")

        val ctx = context.ctx
        if(time != null && (title != null || body != null)) {
            (ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.let { alarmMngr->
                val timestamp = FormatHelper.stringToDate(time).time
                val intent = Intent(ctx, LocalNotificationService::class.java)
                intent.action = "showLocalNotification"
                title?.let {
                    intent.putExtra("contentTitle", it)
                }
                body?.let {
                    intent.putExtra("contentText", it)
                }

                // A given id always maps to the same request code through its hashCode. A repeated
                // id therefore matches the same PendingIntent, and set replaces that earlier
                // alarm. Without an id, the current milliseconds truncated to Int act as the code,
                // so each call normally gets its own alarm.
                val requestCode = id?.hashCode() ?: System.currentTimeMillis().toInt()
                val pIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
                // RTC_WAKEUP reads the timestamp as wall-clock milliseconds and can wake the
                // device. Since API 19, set may deliver the alarm inexactly.
                alarmMngr.set(AlarmManager.RTC_WAKEUP, timestamp, pIntent)
            }
        }


    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.setLocalReminder, SetLocalReminderAction())
        }
    }
}
