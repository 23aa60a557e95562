/*
 * Restarts the app at NodeActivity once the Mos application's backend service is available, first
 * resetting the list manager's first node. If the service is not ready, the callback retries
 * later. The companion init registers one shared instance under ActionType.restart.
 */
package de.syreren.events.actions

import android.app.Activity
import android.content.Intent
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class RestartAction: Action {
    override suspend fun perform(context: EventContext) {
        // the callback handed to getBackendService runs perform again in the activity's coroutine scope
        (context.ctx as? Activity)?.application?.let { app ->
            (app as? Mos)?.let {  mos ->
                mos.getBackendService {
                    (context.ctx as? BaseActivity)?.coroutineScope?.launch {
                        perform(context)
                    }
                }?.let { backendService ->
                    val reset = JSON(context.parameter).getBoolean("reset") ?: false
                    // The reset flag is read from the parameter JSON's "reset" key and falls back
                    // to false when getBoolean returns null.
                    backendService.listManager?.resetFirstNode(reset)

                    val intent = Intent(context.ctx , NodeActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
                    // NodeActivity starts alone in a fresh task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    (context.ctx as? Activity)?.startActivity(intent)
                }
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.restart, RestartAction())
        }
    }
}
