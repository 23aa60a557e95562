/*
 * Runs a named, stored list of actions when an alarm broadcast arrives and, for repeating
 * timeouts, schedules the next alarm. saveIntentInformation stores a name's repeat flag, actions
 * JSON and interval in shared preferences. getIntentForName builds the broadcast PendingIntent
 * from those stored values, so they must be saved before it is called. onReceive runs the actions
 * carried in the extras, then either re-arms the alarm through getIntentForName or removes the
 * stored values with clearIntentInformation.
 */
package de.syreren.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.syreren.AFNode
import de.syreren.Action
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class SetTimeOutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null) {
            return
        }

        // Extract values
        val bundle = intent.extras ?: return
        val actions = bundle.getString(ACTIONS)
        val repeat = bundle.getBoolean(REPEAT)
        // A missing name falls back to "unknown", and rescheduling then reads the preferences
        // stored under that name.
        val name = bundle.getString(NAME) ?: "unknown"
        val time = bundle.getDouble(TIME)

        // Execute action
        if (!actions.isNullOrEmpty()) {
            val actionsArray = JSON(actions).toListJSON().mapNotNull { Action(it) }
            if (actionsArray.isNotEmpty()) {
                // If the application object is not a Mos, the actions are skipped, but the repeat
                // logic below still runs.
                val mos = context.applicationContext as? Mos
                mos?.eventsScope?.launch {
                    // Actions run one after another inside a single coroutine, each with its own
                    // EventContext built on an AFNode with an empty name.
                    actionsArray.forEach { action ->
                        AFEventHandling.handleAction(
                            EventContext(action.type, action.params, context, null, AFNode(""), null, null)
                        )
                    }
                }
            }

            // Repeat alarm
            if (repeat) {
                // Get the alarm manager to set the alarm again
                val alarmManager =
                    context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
                val calendar = Calendar.getInstance()
                // The interval is in seconds: a time of 1.5 adds 1500 ms to the current time,
                // which gives the wall-clock trigger for RTC_WAKEUP.
                calendar.add(Calendar.MILLISECOND, (time * 1000.0).roundToInt())

                // The extras of the next alarm come from the values stored in shared preferences,
                // not from this intent.
                val timeOutIntent = getIntentForName(context, name)

                // Set the alarm again
                alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = timeOutIntent
            } else
                clearIntentInformation(context, name)
        }
    }

    companion object {
        private const val SHARED_PREFERENCES = "timeOutIntents"
        const val REPEAT = "repeat"
        const val NAME = "name"
        const val ACTIONS = "actions"
        const val TIME = "time"
        const val ACTION = "onTimeOut"
        fun saveIntentInformation(
            context: Context,
            name: String,
            repeat: Boolean,
            actions: String,
            time: Double
        ) {
            // Each key is prefixed with the name, so every named timeout keeps its own entries;
            // apply writes them asynchronously.
            val sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
            sp.putBoolean("${name}_repeat", repeat)
            sp.putString("${name}_actions", actions)
            // The interval is stored as a Float, so the Double read back later can differ slightly
            // from the one passed in.
            sp.putFloat("${name}_time", time.toFloat())
            sp.apply()
        }

        fun clearIntentInformation(context: Context, name: String) {
            val sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
            sp.remove("${name}_repeat")
            sp.remove("${name}_actions")
            sp.remove("${name}_time")
            sp.apply()
        }


        /**
         * After clearIntentInformation the defaults apply: repeat is false, actions is an empty
         * string and time is 0.
         */
        fun getIntentForName(context: Context, name: String): PendingIntent {
            // Load stored values from shared preferences
            val sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
            val isRepeat = sp.getBoolean("${name}_repeat", false)
            val actions = sp.getString("${name}_actions", "")
            val timeInSec = sp.getFloat("${name}_time", 0f)

            // Create a new intent to fire an explicit broadcast
            val intentForExecution = Intent(context, SetTimeOutReceiver::class.java)
            intentForExecution.action = ACTION
            intentForExecution.putExtra(REPEAT, isRepeat)
            intentForExecution.putExtra(NAME, name)
            intentForExecution.putExtra(ACTIONS, actions)
            // The request code below is name.hashCode(), so the same name gives the same
            // PendingIntent slot on each call.
            intentForExecution.putExtra(TIME, timeInSec.toDouble())

            // Create a pending intent which delivers the intent
            return PendingIntent.getBroadcast(
                context,
                name.hashCode(),
                intentForExecution,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
