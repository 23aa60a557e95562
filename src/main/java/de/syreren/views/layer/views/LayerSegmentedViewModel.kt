/*
 * Holds the inputs for a segmented layer view, with one ObservableDeltaField per font, alignment,
 * value and list property. ButtonConfig groups the image drawables and tint colors used for the
 * selected and unselected states.
 */
package de.syreren.views.layer.views

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import de.syreren.enums.ScaleType
import de.syreren.layers.Value
import de.syreren.utils.ObservableDeltaField

class LayerSegmentedViewModel : LayerViewBaseModel() {

    val fontColorStates = ObservableDeltaField<ColorStateList>()
    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val scaleType = ObservableDeltaField<ScaleType>()
    val value = ObservableDeltaField<String>()
    val buttonConfig = ObservableDeltaField<ButtonConfig>()
    val values = ObservableDeltaField<List<Value>>()

    /**
     * Any of the four entries may be null, so whatever reads this must handle any mix of missing
     * images or colors.
     */
    data class ButtonConfig(
        val imageSelectedDrawable: Drawable?,
        val imageUnselectedDrawable: Drawable?,
        val imageSelectedColor: ColorDrawable?,
        val imageUnselectedColor: ColorDrawable?
    )
}
