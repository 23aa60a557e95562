/*
 * Fires "onPreviewTouched" on the app's events scope, passing the layer context's activity, view
 * and parent node along with the node's events.
 */
package de.syreren.views.layer

import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.utils.context.LayerContext
import kotlinx.coroutines.launch

internal class AutoPlayGalleryPreviewCallback(private val view: AutoPlayGalleryLayerView, private val context: LayerContext) : () -> Unit {
    override fun invoke() {
        // Nothing fires if the container has no context or the application is not a Mos.
        view.container?.context?.let {
            val app = view.activity.get()?.application as? Mos
            app?.eventsScope?.launch {
                AFEventManager.fireEvent(
                    "onPreviewTouched",
                    context.activity,
                    context.view,
                    context.parentNode,
                    view.node.events
                )
            }
        }
    }
}
