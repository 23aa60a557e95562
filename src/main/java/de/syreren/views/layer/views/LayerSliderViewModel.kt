/*
 * Holds observable slider state: separate visibilities for the single and range bar (both GONE by
 * default), a change callback, colours, bounds, steps and the current value. Its nullable fields
 * match LayerSliderView's setters, which ignore null.
 */
package de.syreren.views.layer.views

import android.view.View
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

class LayerSliderViewModel : LayerViewBaseModel() {

    /**
     * The range bar uses both ends, while the single bar only uses max.
     */
    data class SliderValue(val min: Float, val max: Float)

    val sliderVisibility = ObservableDeltaInt(View.GONE)
    val sliderRangeVisibility = ObservableDeltaInt(View.GONE)
    val dataCallback = ObservableDeltaField<((Int, Int) -> Unit)?>()
    val filledColor = ObservableDeltaField<Int?>()
    val unfilledColor = ObservableDeltaField<Int?>()
    val min = ObservableDeltaField<Float?>()
    val max = ObservableDeltaField<Float?>()
    val steps = ObservableDeltaField<Float?>()
    val value = ObservableDeltaField<SliderValue?>()
}
