/*
 * Fires a viewDisappearedBackward event for the given node through the event manager.
 */
package de.syreren.views

import de.syreren.AFNode
import de.syreren.events.AFEventManager

internal suspend fun onDestroyNode(afView: AFView, node: AFNode) {
	AFEventManager.fireEvent("viewDisappearedBackward", afView.mActivity, afView, node, null)
}
