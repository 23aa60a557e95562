/*
 * Turns tracking off: it stores the "googleTrackingDisabled" flag, tells the application to
 * disable tracking, and notifies settings listeners of that key.
 */
package de.syreren.events.actions

import android.app.Activity
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class DisableTrackingAction(): Action {

    override suspend fun perform(context: EventContext) {
        SystemHelper.putSharedPref(context.ctx, "googleTrackingDisabled", "true")
        (context.ctx as? Activity)?.let {
            (it.application as Mos).disableTracking(true)
        }
        (context.ctx.applicationContext as? Mos)?.informSettingsListener("googleTrackingDisabled")
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.disableTracking, DisableTrackingAction())
        }
    }
}
