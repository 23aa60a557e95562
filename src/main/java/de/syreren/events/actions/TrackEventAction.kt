/*
 * Forwards a tracking event to the application, which is cast to Mos, using the parameter's
 * "action" value as category and its "label" value as action; nothing is sent unless the context
 * is an Activity and at least one value is present.
 */
package de.syreren.events.actions

import android.app.Activity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class TrackEventAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.trackEvent, TrackEventAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val category = json.getString("action")
        val action = json.getString("label")
        val ctx = context.ctx
        if(ctx is Activity && (category != null || action != null)) {
            (ctx.application as Mos).trackEvent(category, action)
        }
    }
}
