/*
 * Turns a back-in-history event into popped activities: it reads a step count from the parameter,
 * marks activities along the parent chain in the backend's activity map, then triggers a back
 * press and dismisses the last popup.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackInHistoryAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        if (ctx !is BaseActivity) {
            return
        }
        val application = ctx.application as Mos
        // Without a service the action stops here; the lambda passed in reruns perform with the
        // same context in the application's eventsScope.
        val backendService = application.getBackendService {
            val application = ctx.application as? Mos
            application?.eventsScope?.launch { perform(context) }
        } ?: return
        // Plain numbers are truncated, e.g. "2.7" gives 2; a missing parameter or bad input leaves
        // 0.
        var steps = 0
        try {
            val str = context.parameter ?: "0"
            steps = str.toDouble().toInt()
        } catch (_: Exception) {
        }
        context.parameter?.let { parameter ->
            if (parameter.startsWith("{")) {
                val json = JSON(parameter)
                steps = (json.getString("steps") ?: "0").toDoubleOrNull()?.toInt() ?: 0
            }
        }
        val callback = context.callback
        // Closing a menu uses up one non-negative step, so a count of 0 only closes the menu.
        if (callback is AFView && callback.isInMenu) {
            callback.closeMenu()
            if (steps >= 0) {
                steps--
                if (steps == -1) {
                    // don't go back in history since we closed a menu
                    return
                }
            }
        }
        var currentActivity = ctx.activityId
        val map = backendService.activityMap
        if (steps >= 0) {
            // Each step marks the activity for popping and moves to its parent; a missing map or
            // parent ends the walk at -1.
            while (steps > 0 && currentActivity >= 0) {
                map?.setPop(currentActivity, true)
                currentActivity = map?.getParent(currentActivity) ?: -1
                steps--
            }
        } else {
            // Negative counts are kept from the root: the chain is collected, stopping at a
            // repeated id, and all but the last 1 - steps entries are marked, e.g. 4 ids with -1
            // marks 2.
            val idsSeen = ArrayList<Int>()
            while (currentActivity >= 0 && !idsSeen.contains(currentActivity)) {
                idsSeen.add(currentActivity)
                currentActivity = map?.getParent(currentActivity) ?: -1
            }
            val count = (idsSeen.size - 1) + steps
            for (i in 0..<count) {
                map?.setPop(idsSeen[i], true)
            }
        }
        // The view handles back first; the activity handles it only if the view returns false.
        if (callback !is AFView) {
            ctx.onBackPressed()
        } else {
            if (!callback.onBackPressed()) {
                ctx.onBackPressed()
            }
        }
        (ctx.application as? Mos)?.let {
            withContext(Dispatchers.Main) {
                it.lastPopup?.get()?.dismiss()
                it.lastPopup = null
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.backInHistory, BackInHistoryAction())
        }
    }
}
