/*
 * Supplies the alpha and visibility fields that every layer view model inherits as an AndroidX
 * ViewModel.
 */
package de.syreren.views.layer.views

import androidx.lifecycle.ViewModel

import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaFloat

open class LayerViewBaseModel: ViewModel() {
    val alpha = ObservableDeltaFloat(1.0f)
    val isVisible = ObservableDeltaBoolean(true)
}
