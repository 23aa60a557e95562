/*
 * When invoked, prunes index listeners whose views have been collected and asks each live one to
 * re-check its state, then fires the scroll event with the current child's tracking key, but only
 * when the index differs from the last one seen.
 */
package de.syreren.views.layer

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

internal class AutoPlayGalleryIndexListenerCallback(private val view: AutoPlayGalleryLayerView) : () -> Unit {
    override fun invoke() {
        if (view.indexListener.isNotEmpty()) {
            view.activity.get()?.coroutineScope?.launch {
                // Keep only listeners that are still alive, refreshing each one's state
                val result = ArrayList<WeakReference<LayerView>>()

                view.indexListener.forEach { layerViewWeak ->
                    val layerView = layerViewWeak.get()
                    if (layerView != null) {
                        layerView.checkState()
                        result.add(layerViewWeak)
                    }
                }

                // The pruned list replaces the old one from inside the coroutine, so the pruning
                // finishes after invoke returns.
                view.indexListener = result
            }
        }

        view.scrollEvent?.let { scrollEvent ->
            val currentIndex = view.model.state.currentIndex
            // Updating oldIndex before firing means repeated calls at one index fire once: going
            // from 2 to 2 fires nothing, and from 2 to 3 fires once.
            if (currentIndex != view.oldIndex) {
                view.oldIndex = currentIndex
                // The key falls back to the numeric index when there is no child list or no child
                // at that index. For example, index 3 with two children sends "3".
                view.activity.get()?.let { activity ->

                    @Suppress("UNCHECKED_CAST")
                    val child = view.model.childContainer.get() as List<ContainerView>?

                    val key = child?.getOrNull(currentIndex)?.trackingKey ?: currentIndex
                    val app = activity.application as? Mos
                    app?.eventsScope?.launch {
                        AFEventManager.fireEvent(
                            scrollEvent,
                            activity.applicationContext,
                            activity.rootView as NodeTaskHandler,
                            activity.mNode,
                            null,
                            JSON(mapOf("trackingKey" to key.toString()))
                        )
                    }
                }
            }
        }
    }
}
