/*
 * Stops NFC reading by ending the activity's foreground dispatch, but only when the event context
 * is a BaseActivity; otherwise nothing happens. Calling init registers the action under
 * stopNfcReading.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class StopNFCReading : Action {
    override suspend fun perform(context: EventContext) {
        (context.ctx as? BaseActivity)?.stopForegroundDispatch()
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(
                ActionType.stopNfcReading,
                StopNFCReading()
            )
        }
    }
}
