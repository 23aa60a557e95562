/*
 * Reports newly visible rows in a scrolling list by firing an event for each index in the given
 * range that was not in the list's stored range. It then stores the new range, so the next call
 * skips rows already reported.
 */
package de.syreren.views.layer.smartList

import androidx.recyclerview.widget.LinearLayoutManager

import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler

import kotlin.ranges.IntRange

class ScrollTrackingHandler (private val indices: IntRange,
                             private val eventName: String,
                             private val activity: NodeActivity,
                             private val list: SmartList,
                             private val listManager: LinearLayoutManager) {

    // Fires the tracking event only for rows that were not visible at the previous call.
    suspend fun track() {
        // Negative indices are dropped. A null oldIndices counts every index as new. For example,
        // old 0..4 and new 3..7 fires for 5, 6 and 7.
        indices.filter { it >= 0 && (list.oldIndices?.contains(it) != true) }
            .forEach { idx ->
                (list.model.adapter.get() as SmartListAdapter?)?.content?.getOrNull(idx)?.let { item ->
                    if (item !is SmartListItemSection) {
                        // A row with no tracking key reports its position instead.
                        val key = item.trackingKey ?: idx
                        AFEventManager.fireEvent(eventName, activity.applicationContext, activity.rootView as NodeTaskHandler, activity.mNode, null, JSON("{\"trackingKey\": \"$key\"}"))
                    }
                }
            }
        // The range is stored even when no adapter is set, so those rows are never reported later.
        list.oldIndices = indices
    }
}
