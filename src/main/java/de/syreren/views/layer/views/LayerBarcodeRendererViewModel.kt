package de.syreren.views.layer.views

import android.view.View
import de.syreren.evaluable.EvaluableLiveDataString
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

/**
 * A rendered barcode: the code (a dynamic value), its format name, colours (packed ARGB) and the
 * text shown when the code cannot be drawn.
 */
class LayerBarcodeRendererViewModel : LayerViewBaseModel() {
    val code = EvaluableLiveDataString()
    val format = ObservableDeltaField<String>()
    val backgroundColor = ObservableDeltaInt()
    val color = ObservableDeltaInt()
    val text = ObservableDeltaField<String>()
    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val textVisibility = ObservableDeltaInt(View.GONE)
}
