package de.syreren.views.layer

import androidx.recyclerview.widget.GridLayoutManager
import de.syreren.JSON
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ScrollTrackingListener(
    private val view: GridLayerView
) : ((GridLayoutManager) -> Unit?) {
    /**
     * Scroll-driven visibility tracking: fires the view's scroll event once for each item
     * that became visible since the last call, passing `{"trackingKey": <key>}` as data.
     * The key is the item's tracking key, or its index when it has none.
     */
    override fun invoke(gridLayoutManager: GridLayoutManager) = view.scrollEvent?. let { event ->
        val visibleItemIndices = if (view.fullyVisible == true) IntRange(
            gridLayoutManager.findFirstCompletelyVisibleItemPosition(),
            gridLayoutManager.findLastCompletelyVisibleItemPosition()
        ) else IntRange(
            gridLayoutManager.findFirstVisibleItemPosition(),
            gridLayoutManager.findLastVisibleItemPosition()
        )
        // An unchanged range means no new item became visible, so no coroutine is launched.
        if (visibleItemIndices != view.oldIndices) {
            view.activity.get()?.let { activity ->
                activity.coroutineScope?.launch {
                    visibleItemIndices.filter {
                        // Negative positions mean no visible item. Indices in the previous range
                        // are skipped; old 3..7 and new 5..9 fire only 8 and 9.
                        it >= 0 && (view.oldIndices?.contains(it) != true)
                    }.forEach {
                        val trackingKey = view.model.elements.get()
                            ?.getOrNull(it)?.trackingKey ?: it
                        AFEventManager.fireEvent(
                            event,
                            activity.applicationContext,
                            activity.rootView as NodeTaskHandler,
                            activity.mNode,
                            null,
                            JSON("{\"trackingKey\": ${JSONObject.quote(trackingKey.toString())}}")
                        )
                    }

                    // The range is stored inside the coroutine, so it stays unchanged when there
                    // is no activity or scope.
                    view.oldIndices = visibleItemIndices
                }
            }
        }
    }

}
