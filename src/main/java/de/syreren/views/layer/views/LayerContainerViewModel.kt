/*
 * Holds the observable state of a container layer: its child layers, a layout iteration counter,
 * zoom limits and double-tap scale, a click-listener setter, left and right swipe action models,
 * and the node, parent node and parent view it belongs to. Each value sits in an ObservableDelta
 * wrapper, so the view can watch it for changes.
 */
package de.syreren.views.layer.views

import android.view.View
import de.syreren.AFNode
import de.syreren.Action
import de.syreren.layers.subLayer.SwipeAction
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaDouble
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView

class LayerContainerViewModel : LayerViewBaseModel() {

    val childLayers = ObservableDeltaField<List<LayerView>?>()
    val layoutIteration = ObservableDeltaInt(0)

    val zoomable = ObservableDeltaBoolean()
    val minZoom = ObservableDeltaDouble()
    val maxZoom = ObservableDeltaDouble()
    val doubleTapScale = ObservableDeltaDouble()
    val setClickListener = ObservableDeltaField<((View, List<de.syreren.Action>?)->Unit)?>()

    val swipeLeftActions = ObservableDeltaField<SwipeActionModel?>()
    val swipeRightActions = ObservableDeltaField<SwipeActionModel?>()
    val node = ObservableDeltaField<AFNode?>()
    val parentNode = ObservableDeltaField<AFNode?>()
    val parentView = ObservableDeltaField<AFView?>()

    /**
     * The actions list and the isLeft side are fixed once built, while longSwipeView and
     * longActions are var and can be reassigned on an existing model.
     */
    data class SwipeActionModel(
        val actions: List<SwipeAction>?,
        val isLeft: Boolean,
        var longSwipeView: View?,
        var longActions: List<de.syreren.Action>?
    )

}
