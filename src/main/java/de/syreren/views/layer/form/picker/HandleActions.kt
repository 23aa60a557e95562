/*
 * Hands each picker layer action, in order, to the shared event handling after picking finishes.
 */
package de.syreren.views.layer.form.picker

import de.syreren.NodeActivity
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext

internal suspend fun pickFinished(view: AudioPickerLayer, activity: NodeActivity) {
	val actions = view.actions
	for (action in actions) {
		// Falls back to the layer's own node when there is no parent node.
		val context = EventContext(action.actionType, action.param,
				activity, view.parentView as NodeTaskHandler?,
				view.parentNode ?: view.node, view)
		AFEventHandling.handleAction(context)
	}
}
