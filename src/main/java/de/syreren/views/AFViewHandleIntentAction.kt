/*
 * Passes an already prepared event context unchanged to the shared action handler.
 */
package de.syreren.views

import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

internal class AFViewHandleIntentAction(
    private val context: EventContext
) {
    suspend operator fun invoke() {
        AFEventHandling.handleAction(context)
    }
}
