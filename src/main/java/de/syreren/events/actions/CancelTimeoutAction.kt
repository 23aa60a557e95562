package de.syreren.events.actions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SetTimeOutReceiver
import de.syreren.utils.context.EventContext

/**
 * Cancels a previously registered timeout
 *
 * parameter: JSON object containing following properties
 * @property background Boolean - is the previous timeout registered with background = true
 * @property name String - name of the timeout that should be cancelled, "TimeoutThread" if absent
 *
 */
class CancelTimeoutAction : Action {

    /**
     * Cancels a previously registered timeout
     *
     * @param context EventContext of the action
     * @param timeoutName String name of the timeout
     */
    private fun cancelTimeout(context: EventContext, timeoutName: String) {
        // An unknown name yields null, and the in-memory cancel is skipped.
        val atimeout: SetTimeoutAction.TimeoutRunnable? = SetTimeoutAction.runnables[timeoutName]
        atimeout?.cancel()
        // Drops the entry so the name can be registered again.
        SetTimeoutAction.runnables = SetTimeoutAction.runnables.minus(timeoutName)
        (context.ctx.applicationContext as Mos).handler?.removeCallbacksAndMessages(timeoutName)
    }

    /**
     * Cancels a background timeout
     *
     * @param context EventContext of the action
     * @param timeoutName String  name of the timeout
     */
    private fun cancelTimeoutInBackground(context: EventContext, timeoutName: String) {

        // Without an AlarmManager the stored information for this name is kept.
        val alarmManager: AlarmManager = context.ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return

        // The alarm is found only if this PendingIntent matches the one it was scheduled with.
        val pendingIntent: PendingIntent = SetTimeOutReceiver.getIntentForName(context.ctx, timeoutName)

        SetTimeOutReceiver.clearIntentInformation(context.ctx, timeoutName)

        alarmManager.cancel(pendingIntent)

    }

    override suspend fun perform(context: EventContext) {

        val json = JSON(context.parameter)

        // Timeouts registered without a name share this default.
        val timeoutName: String = json.getString("name") ?: "TimeoutThread"

        // A missing or false value takes the in-memory path.
        val inBackground: Boolean? = json.getBoolean("background")

        // background timeouts are registered with the AlarmManager
        if (inBackground == true) {
            cancelTimeoutInBackground(context, timeoutName)
        } else {
            cancelTimeout(context, timeoutName)
        }
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.cancelTimeout, CancelTimeoutAction())
        }

    }
}
