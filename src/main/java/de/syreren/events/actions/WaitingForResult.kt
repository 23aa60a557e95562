/*
 * Bundles weak references to an activity, a NodeTaskHandler, an AFNode and a LayerView with a
 * success event string and an optional error event string.
 */
package de.syreren.events.actions

import android.app.Activity
import de.syreren.AFNode
import de.syreren.tasks.NodeTaskHandler
import de.syreren.views.layer.LayerView
import java.lang.ref.WeakReference

data class WaitingForResult(
    val activity: WeakReference<Activity>,
    val callback: WeakReference<NodeTaskHandler>,
    val node: WeakReference<AFNode>,
    val layerView: WeakReference<LayerView>,
    val successEvent: String,
    val errorEvent: String?
)
