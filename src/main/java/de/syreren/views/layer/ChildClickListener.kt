/*
 * Runs each of the gallery view's configured actions when invoked, using one coroutine on the
 * application's event scope. Each action gets its own EventContext and goes to
 * AFEventHandling.handleAction in list order.
 */
package de.syreren.views.layer

import android.content.Context
import de.syreren.Mos
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class ChildClickListener(private val view: GalleryLayerView) : () -> Unit{
    override fun invoke() {
        val activity = view.activity.get()
        val app = activity?.application as? Mos
        val scope = app?.eventsScope
        // If the activity is gone or its application is not a Mos, the scope is null and no action
        // runs.
        scope?.launch {
            view.actions.forEach {
                val ctx = EventContext(
                    it.actionType, it.param, activity as Context,
                    view.parentView as NodeTaskHandler, view.node, view
                )
                AFEventHandling.handleAction(ctx)
            }
        }
    }
}
