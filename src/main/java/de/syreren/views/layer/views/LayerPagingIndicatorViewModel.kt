/*
 * Holds observable fields for the paging indicator's colors, style and page position. PagePosition
 * pairs the current page with the total page count.
 */
package de.syreren.views.layer.views

import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

class LayerPagingIndicatorViewModel : LayerViewBaseModel() {

    data class PagePosition(val position: Int, val size: Int)

    val pageColor: ObservableDeltaInt = ObservableDeltaInt()
    val fillColor: ObservableDeltaInt = ObservableDeltaInt()
    val style: ObservableDeltaField<String> = ObservableDeltaField()
    val pagePosition: ObservableDeltaField<PagePosition> = ObservableDeltaField()

}
