/*
 * Holds the observable inputs that a layer grid view binds to, with a column count that defaults
 * to 12 and a grid state whose index and size both start at -1.
 */
package de.syreren.views.layer.views

import androidx.recyclerview.widget.GridLayoutManager
import de.syreren.enums.LayerScroll
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.views.layer.ContainerView

class LayerGridViewModel : LayerViewBaseModel() {
    val columnCount = ObservableDeltaInt(12)
    val elements = ObservableDeltaField<List<ContainerView>>()
    val columnSpans = ObservableDeltaField<Map<ContainerView, Int>>()

    val scrollTracking = ObservableDeltaField<(GridLayoutManager) -> Unit>()

    val scrollDirection = ObservableDeltaField<LayerScroll>()

    val state = GridState(-1, -1)
    val goToIndex = ObservableDeltaField<IndexIteration>()

    data class GridState(var currentIndex: Int, var size: Int)
    /**
     * Because this is a data class, two requests with the same index but a different iteration
     * compare unequal, so a repeated jump can still be told apart.
     */
    data class IndexIteration(val index: Int, val iteration: Int)
}
