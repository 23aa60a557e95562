/*
 * Holds the inputs for LayerSelectBoxView as ObservableDeltaField properties that match the view's
 * setters. The shared State carries the userChanged flag, and LineBreakInfo pairs a line break
 * mode with a maximum line count.
 */
package de.syreren.views.layer.views

import de.syreren.enums.LineBreakMode
import de.syreren.enums.ScaleType
import de.syreren.layers.Value
import de.syreren.utils.ObservableDeltaField

class LayerSelectBoxViewModel : LayerViewBaseModel() {

    val state = State()
    val dataCallback = ObservableDeltaField<((String) -> Unit)?>()
    val fontColor = ObservableDeltaField<Int>()
    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val scaleType = ObservableDeltaField<ScaleType>()
    val lineBreakInfo = ObservableDeltaField<LineBreakInfo>()
    val arrowIndicator = ObservableDeltaField<Boolean>()
    val values = ObservableDeltaField<List<Value>>()
    val index = ObservableDeltaField<Int>()

    /**
     * userChanged is mutable so a touch can set it and a selection can clear it.
     */
    data class State(
        var userChanged: Boolean = false
    )

    data class LineBreakInfo(
        val lineBreakMode: LineBreakMode?,
        val maxLines: Int
    )
}
