/*
 * Stops Quuppa tracking by halting the injected Quuppa's packet advertising, then removing handler
 * callbacks and messages whose token is the string "Quuppa". Calling init with the Quuppa instance
 * registers the action under stopTracking.
 */
package de.syreren.events.actions

import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.Quuppa
import de.syreren.utils.context.EventContext

class StopTrackingAction(private val quuppa: Quuppa) : Action {
    override suspend fun perform(context: EventContext) {
        //stop scanning and reading continuous packages
        quuppa.stopDFPacketAdv()

        (context.ctx.applicationContext as Mos).handler?.removeCallbacksAndMessages(
            "Quuppa"
        )
    }

    companion object {
        fun init(quuppa: Quuppa) {
            AFEventHandling.registerAction(
                de.syreren.enums.ActionType.stopTracking,
                StopTrackingAction(quuppa)
            )
        }
    }
}
