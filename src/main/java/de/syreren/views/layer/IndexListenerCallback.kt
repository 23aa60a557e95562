/*
 * Reacts to a gallery index change in two steps. It first launches pruning of index listeners
 * whose weak reference was cleared, calling checkState on live ones. Then it fires the view's
 * scroll event with a tracking key when the index has changed and lies outside the offscreen
 * margins.
 */
package de.syreren.views.layer

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import kotlinx.coroutines.launch

class IndexListenerCallback(private val view: GalleryLayerView) : () -> Unit{

    override fun invoke() {
        // Prune indexListener (before indexChanged)

        if (view.indexListener.isNotEmpty()) {
            val activity = view.activity.get()
            activity?.coroutineScope?.launch {
                // Survivors keep their order, and the list is replaced rather than edited in
                // place.
                view.indexListener = view.indexListener.mapNotNull {
                    val ref = it.get()
                    ref?.checkState()
                    ref?.let { _ ->
                        it
                    }
                }
            }
        }

        // IndexChanged Event
        val container = view.scrollEvent ?: return
        val index = view.model.state.currentIndex
        val size = view.model.state.size
        // Emit event indexChange
        if (index != view.oldIndex) {
            // With offscreenCount 2 and size 10, only indices 2 through 7 fire. Other indices
            // leave oldIndex unchanged, so a later in-range index still counts as a change.
            if (view.offscreenCount <= index && (size - view.offscreenCount) > index) {
                view.oldIndex = index
                val activity = view.activity.get()
                activity?.let {
                    val children = view.model.childContainer.get()
                    val data = children?.getOrNull(index)
                    // Falls back to the index itself when no child exists at that position or its
                    // key is null.
                    val trackingKey = data?.trackingKey ?: index

                    val app = activity.application as? Mos
                    val scope = app?.eventsScope
                    scope?.launch {
                        AFEventManager.fireEvent(
                            container,
                            activity.applicationContext,
                            activity.rootView as NodeTaskHandler,
                            activity.mNode, null,
                            JSON(mapOf("trackingKey" to trackingKey.toString()))
                        )
                    }
                }
            }
        }
    }
}
