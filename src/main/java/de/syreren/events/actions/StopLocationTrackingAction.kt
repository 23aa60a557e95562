/*
 * Stops location tracking for an event. JSON parameters name the form-data keys and a background
 * flag, and these are passed with the calling view to GeoHelper.stopTracking. Background tracking
 * also clears the application's registered location actions. Calling init registers the action
 * under stopLocationTracking.
 */
package de.syreren.events.actions

import android.view.View
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.GeoHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView

class StopLocationTrackingAction : Action {
    override suspend fun perform(context: EventContext) {
        val parameter = context.parameter
        val callback = context.callback
        // Without a parameter string and an AFView callback, the action does nothing.
        if (parameter != null && callback != null && callback is AFView) {
            val json = JSON(parameter)
            val latitudeKey = json.getString("latitudeFormDataKey")
            val longitudeKey = json.getString("longitudeFormDataKey")
            val addressKey = json.getString("addressFormDataKey")
            // An absent background flag is treated as false.
            val background = json.getBoolean("background") ?: false
            GeoHelper.stopTracking(
                callback as View,
                latitudeKey,
                longitudeKey,
                addressKey,
                background
            )
            // The safe cast skips this step when the application context is not a Mos.
            if (background) {
                (context.ctx.applicationContext as? Mos)?.registerLocationActions(
                    emptyList()
                )
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(
                ActionType.stopLocationTracking,
                StopLocationTrackingAction()
            )
        }
    }
}
