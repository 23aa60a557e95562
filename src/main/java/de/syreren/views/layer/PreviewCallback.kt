/*
 * When invoked, fires the onPreviewTouched event with the node's events on the application's event
 * scope. The activity, view and parent node come from the layer context.
 */
package de.syreren.views.layer

import android.content.Context
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.LayerContext
import kotlinx.coroutines.launch

class PreviewCallback(
    private val view: GalleryLayerView,
    private val context: LayerContext,

    ) : () -> Unit {
    override fun invoke() {

        // Nothing fires while the view's container, or that container's context, is null.
        val containerContext = view.container?.context ?: return


        val activity = view.activity.get()
        val app = activity?.application as? Mos
        val scope = app?.eventsScope
        // The view's activity only supplies the scope. The event itself is built from the layer
        // context.
        scope?.launch {
            AFEventManager.fireEvent(
                "onPreviewTouched",
                context.activity as Context,
                context.view as NodeTaskHandler, context.parentNode, view.node.events
            )
        }

    }
}
