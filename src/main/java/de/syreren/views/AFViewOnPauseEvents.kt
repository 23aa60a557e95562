/*
 * Fires resignActive and then viewDisappeared for the view's current node, in that order.
 */
package de.syreren.views

import de.syreren.events.AFEventManager

internal suspend fun onPauseEvents(afView: AFView) {
	AFEventManager.fireEvent("resignActive", afView.mActivity, afView, afView.node, null)
	AFEventManager.fireEvent("viewDisappeared", afView.mActivity, afView, afView.node, null)
}
