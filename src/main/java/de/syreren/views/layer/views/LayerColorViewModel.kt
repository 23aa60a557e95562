package de.syreren.views.layer.views

import androidx.lifecycle.LiveData

/**
 * The colour of a color layer, as a packed ARGB value.
 */
class LayerColorViewModel(val color: LiveData<Int>) : LayerViewBaseModel()
