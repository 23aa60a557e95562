/*
 * Runs a named layer's actions, taken from a JSON parameter, and defers itself until the target
 * container exists and its children are ready. Each deferral queues the same perform call on a
 * waiting list, so every check reruns from the start later.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException

import com.orhanobut.logger.Logger

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView
import de.syreren.views.layer.LayerViewFinder

class LayerAction : Action {

	@Throws(ActivityNotFoundException::class)
	override suspend fun perform(context: EventContext) {
		val json = JSON(context.parameter)
		val layerName = json.getString("layerName") ?: return
		val actions = json.getJSON("actions") ?: return

		var preLayer = context.layerView
		val callback = context.callback
		// without a layer view, wait until the layered view's container is loaded
		if (preLayer == null && callback is LayeredView) {
			// The null check and the enqueue happen under one lock on the callback, so they cannot
			// interleave with other code holding that lock.
			synchronized(callback) {
				preLayer = callback.containerView as LayerView?
				if(preLayer == null) {
					callback.waitingForContainer  += suspend {perform(context)}
				}
			}
			if (preLayer == null )return
		}
		val view = preLayer ?: return
		var ready = false
		synchronized(view) {
			// Only a ContainerView can be not ready; any other view counts as ready at once.
			ready = !(view is ContainerView && !view.isContainerReady())
			if (!ready && view is ContainerView) {
					view.waitingForChildren += suspend {perform(context)}
			}
		}
		if (!ready) return
		// Tries the view itself, then its container, then its grid; if none is a LayerViewFinder,
		// the action is silently dropped.
		val finder = (view as? LayerViewFinder) ?: view.container as LayerViewFinder? ?: view.grid as LayerViewFinder? ?: return
		try {
			// If the lookup yields null, no action runs.
			val view = finder.getViewByName(layerName, null, true) as LayerView?
			view?.layerAction(actions)
		} catch (e: Exception) {
			Logger.e(e,"Exception during get layer.")
		}

	}

	companion object {
		fun init() {
			AFEventHandling.registerAction(ActionType.layerAction, LayerAction())
		}
	}


}
