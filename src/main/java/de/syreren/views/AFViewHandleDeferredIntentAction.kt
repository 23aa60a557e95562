/*
 * Hands a stored event context to the action handler after pointing its callback at the given view
 * and its context at that view's activity.
 */
package de.syreren.views

import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

internal class AFViewHandleDeferredIntentAction(
    private val view: AFView,
    private val innerIntentAction: EventContext
) {

    suspend operator fun invoke() {
        innerIntentAction.callback = view
        innerIntentAction.ctx = view.mActivity
        AFEventHandling.handleAction(innerIntentAction)
    }
}
