/*
 * Runs a map list entry's item actions when the entry is invoked, passing each to AFEventHandling
 * with the layer view's activity, parent view and node.
 */
package de.syreren.views.layer.mapList

import android.content.Context
import de.syreren.Mos
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

internal class MapListEntryActionsRunner(
    private val view: MapListLayerView
) : Function1<MapListEntry, Unit> {
    override fun invoke(entry: MapListEntry) {
        // Entries with null itemActions do nothing, and nothing runs unless the application is a
        // Mos with an events scope; actions are handled one after another in list order.
        entry.itemActions?.let { itemActions ->
            val activity = view.activity.get()
            (activity?.application as? Mos)?.eventsScope?.launch {
                itemActions.forEach { action ->
                    AFEventHandling.handleAction(EventContext(
                        action.actionType,
                        action.param,
                        activity as Context,
                        view.parentView as NodeTaskHandler,
                        view.node,
                        view
                    ))
                }
            }
        }
    }
}
