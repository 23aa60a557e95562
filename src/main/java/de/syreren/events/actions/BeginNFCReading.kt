/*
 * Starts NFC reading: the JSON parameter's onTagActions list is registered on the application and
 * the activity's foreground dispatch is started.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class BeginNFCReading : Action {
    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        if (ctx is BaseActivity) {
            val json = JSON(context.parameter)
            val actions = json.getActions("onTagActions")
            // A missing or empty list leaves NFC untouched, as does a context that is not a
            // BaseActivity.
            if (!actions.isNullOrEmpty()) {
                (ctx.application as? Mos)?.registerNFCActions(actions)
                ctx.startForegroundDispatch()
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(
                ActionType.beginNfcReading,
                BeginNFCReading()
            )
        }
    }
}
