/*
 * Handles taps on map list entries: a tap on an inactive entry makes it the one active entry, and
 * a tap on the entry that is already active runs its item actions. The model state's lastEntry is
 * how a new selection finds the previous one and turns it back to its inactive icon, so the active
 * flags, icons, lastEntry and activeEntry must change together.
 */
package de.syreren.views.layer.mapList

import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MapListEntryClickListener (private val layerView: MapListLayerView, private val activity: NodeActivity, private val parentView: AFView) : (MapListEntry?) -> Unit {

    override operator fun invoke(entry: MapListEntry?) {
        // A null entry is ignored.
        if (entry != null) {
            if (!entry.active) {
                // Deactivate the previously selected entry before activating the new one; on the
                // first selection lastEntry is null and these safe calls do nothing.
                layerView.model.state.lastEntry?.active = false
                layerView.model.state.lastEntry?.data?.iconBitmap?.set(layerView.model.state.lastEntry?.inactiveImage)
                entry.active = true
                entry.data.iconBitmap.set(entry.activeImage)
                layerView.model.state.lastEntry = entry
                layerView.model.state.activeEntry = entry
                layerView.shouldScrollTo = 2
                layerView.handler?.postDelayed({
                    if(activity.resumed) {
                        activity.coroutineScope.launch(Dispatchers.Main) {
                            if (entry.active) {
                            }
                        }
                    }
                    layerView.handler?.postDelayed({
                        if(activity.resumed) {
                            activity.coroutineScope.launch(Dispatchers.Main) {
                                if (entry.active) {
                                }
                            }
                        }
                    }, 1000L)
                }, 100L)
            } else {
                entry.itemActions?.let {
                    // Actions run only when the application is a Mos with a non-null eventsScope;
                    // otherwise the tap does nothing.
                    val app = activity.application as? Mos
                    app?.eventsScope?.launch {
                        // All actions are handled one after another inside a single coroutine, in
                        // the order they appear in itemActions.
                        for (action: Action in it) {
                            AFEventHandling.handleAction(
                                EventContext(
                                    action.actionType,
                                    action.param,
                                    activity,
                                    parentView,
                                    layerView.node,
                                    layerView
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
