/*
 * Re-enables tracking by storing "false" under the googleTrackingDisabled preference and passing
 * false to the app's disableTracking. It then tells the settings listeners which key changed, and
 * init registers one shared instance under enableTracking.
 */
package de.syreren.events.actions

import android.app.Activity
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class EnableTrackingAction : Action {

    /**
     * The preference is written before the app and listeners hear of it. The app call is skipped
     * when the context is not an Activity, and the listener step is skipped when the application
     * context is not a Mos.
     */
    override suspend fun perform(context: EventContext) {
        // enable tracking
        SystemHelper.putSharedPref(context.ctx, "googleTrackingDisabled", "false")
        (context.ctx as? Activity)?.let {(it.application as Mos).disableTracking(false)}
        (context.ctx.applicationContext as? Mos)?.informSettingsListener("googleTrackingDisabled")
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.enableTracking, EnableTrackingAction())
        }
    }
}
