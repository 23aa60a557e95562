/*
 * Schedules a list of actions to run after a delay given in seconds. The delay runs either
 * in-process through the app's Handler or, in the background case, through an AlarmManager
 * broadcast handled by SetTimeOutReceiver. In-process timers are keyed by name: each new timer
 * cancels any earlier one with the same name, is stored in the shared runnables map, and is posted
 * with the name as its token. TimeoutRunnable then launches the actions in the app's event scope
 * and either reposts itself or removes its map entry.
 */
package de.syreren.events.actions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SetTimeOutReceiver
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.roundToInt

class SetTimeoutAction: Action {
    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val name: String = json.getString("name") ?: "TimeoutThread"
        val repeat: Boolean = json.getBoolean("repeat") ?: false
        val onlyForeground: Boolean = json.getBoolean("onlyForeground") ?: true
        val time: Double = json.getDouble("time") ?: 10.0
        val actions = json.getActions("actions") ?: emptyList()
        val background = json.getBoolean("background") ?: false

        // An empty action list schedules nothing; any missing parameter falls back to the defaults
        // above, e.g. a ten second delay.
        if(actions.isEmpty()){

        } else if(!background){
            // Alte Callbacks löschen
            val handler = (context.ctx.applicationContext as Mos).handler
            // Removing by token drops the queued post; the cancel flag also makes the old runnable
            // return early if it reaches run anyway.
            handler?.removeCallbacksAndMessages(name)
            runnables[name]?.cancel()

            // Neuen Callback definieren und setzen
            val runnable = TimeoutRunnable(onlyForeground, context, actions, repeat, name, time, handler){
                runnables[name]?.cancel()
                runnables = runnables.filterKeys { it != name }
            }
            runnables = runnables.plus(name to runnable)
            // The delay is measured in uptime, e.g. time 2.5 gives 2500 ms, truncated by toLong.
            handler?.postAtTime(runnable, name, SystemClock.uptimeMillis() + (time * 1000).toLong())
        } else {
            // For long time alarms
            val actionsString = json.getString("actions") ?: ""
            SetTimeOutReceiver.saveIntentInformation(context.ctx, name, repeat, actionsString, time)

            val am = context.ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            val futureDate = Calendar.getInstance()
            // The alarm uses wall-clock time, e.g. time 90.0 adds 90000 ms to now; roundToInt
            // rounds rather than truncates.
            futureDate.add(Calendar.MILLISECOND, (time*1000).roundToInt())

            val alarmIntent = Intent(context.ctx, SetTimeOutReceiver::class.java)
            alarmIntent.action = "onTimeOut"
            alarmIntent.putExtra("repeat", repeat)
            alarmIntent.putExtra("name", name)
            alarmIntent.putExtra("time", time)
            alarmIntent.putExtra("actions", json.getString("actions"))
            val pendingIntent = PendingIntent.getBroadcast(context.ctx, name.hashCode(), alarmIntent, PendingIntent.FLAG_IMMUTABLE)
            am.set(AlarmManager.RTC_WAKEUP, futureDate.timeInMillis, pendingIntent)
        }
    }

    companion object{
        fun init(){
            AFEventHandling.registerAction(ActionType.setTimeout, SetTimeoutAction())
        }

        /**
         * The map is replaced wholesale on each change rather than mutated, and it holds at most
         * one runnable per name.
         */
        var runnables: Map<String, TimeoutRunnable> = emptyMap()
    }

    class TimeoutRunnable(private val onlyForeground: Boolean, private val context: EventContext, private val actions: List<de.syreren.Action>, private val repeat:Boolean, private val name: String, private val time: Double, private val handler: Handler?, private val remove: () -> Unit): Runnable {
        private var cancelled = false

        @Synchronized
        fun cancel(){
            cancelled = true
        }

        @Synchronized
        private fun cancelled(): Boolean {
            return cancelled
        }

        override fun run() {
            if(cancelled()) return

            // When skipped because the app is in the background, the runnable neither reposts nor
            // calls remove, so a repeating timer ends and its map entry stays.
            val shouldExecute = if(onlyForeground) (context.ctx.applicationContext as Mos).isForeground else true

            if(shouldExecute){
                (context.ctx.applicationContext as Mos).eventsScope.launch {
                    actions.forEach {
                        val newContext = EventContext(it.type, it.params, context.ctx, context.callback, context.node, context.layerView)
                        AFEventHandling.handleAction(newContext)
                    }
                }

                if(repeat) {
                    // Reposting with the same name token keeps the runnable cancellable by a later
                    // perform with that name.
                    handler?.postAtTime(this, name, SystemClock.uptimeMillis() + (time * 1000).toLong())
                } else {
                    remove()
                }
            }
        }

    }
}
