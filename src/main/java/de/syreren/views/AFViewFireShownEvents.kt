/*
 * Fires the events for a view being shown, always in the same order, each with the view's
 * activity, the view and its node, with didStart first only on app start.
 */
package de.syreren.views

import de.syreren.events.AFEventManager

internal class AFViewFireShownEvents(
    private val view: AFView,
    private val appStart: Boolean
) {

    suspend operator fun invoke() {
        if (appStart) {
            AFEventManager.fireEvent("didStart", view.mActivity, view, view.node, null)
        }
        AFEventManager.fireEvent("nodeShown", view.mActivity, view, view.node, null)
        AFEventManager.fireEvent("onFocus", view.mActivity, view, view.node, null)
        AFEventManager.fireEvent("didEnterForeground", view.mActivity, view, view.node, null)
    }
}
