/*
 * Cancels a scheduled local-notification alarm named by the "id" in the JSON parameter. It
 * rebuilds a broadcast PendingIntent aimed at LocalNotificationService with action
 * "showLocalNotification", uses the id's hash as the request code, and hands it to AlarmManager. A
 * missing or empty id ends the action quietly, as does a system service that is not an
 * AlarmManager.
 */
package de.syreren.events.actions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.LocalNotificationService
import de.syreren.utils.context.EventContext

class RemoveLocalReminderAction : Action {

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.removeLocalReminder, RemoveLocalReminderAction())
        }
    }

    override suspend fun perform(ctx: EventContext) {
        val settings = JSON(ctx.parameter)
        val id = settings.getString("id")
        val cCtx = ctx.ctx
        if (id == null || id.isEmpty()) return
        val systemService = cCtx.getSystemService(Context.ALARM_SERVICE)
        val alarmManager = systemService as? AlarmManager ?: return
        val intent = Intent(cCtx, LocalNotificationService::class.java)
        intent.action = "showLocalNotification"
        // Only an alarm whose PendingIntent has this request code, action and receiver is
        // cancelled; two ids with equal hashes share one.
        val pendingIntent = PendingIntent.getBroadcast(cCtx, id.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
        // No event is fired and nothing is reported, whether or not a matching alarm existed.
        alarmManager.cancel(pendingIntent)
    }
}
