/*
 * Holds the observable styling state for a LayerTextView: the text arrives as LiveData, and each
 * style property is a delta field, with selectable starting false and font color black.
 */
package de.syreren.views.layer.views

import android.graphics.Color
import androidx.lifecycle.LiveData
import de.syreren.enums.LineBreakMode
import de.syreren.enums.ScaleType
import de.syreren.enums.TextAlign
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

class LayerTextViewModel(
        val text: LiveData<CharSequence?>
) :LayerViewBaseModel() {
    val selectable = ObservableDeltaBoolean(false)

    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val textAlign = ObservableDeltaField<TextAlign>()
    val scaleType = ObservableDeltaField<ScaleType>()
    val fontColor = ObservableDeltaInt(Color.BLACK)

    val padding = ObservableDeltaInt()
    val lineBreakInfo = ObservableDeltaField<LineBreakInfo>()

    /**
     * Bundles the line break mode and line limit so both reach StyleHelper.setLineBreakMode
     * together.
     */
    data class LineBreakInfo(
            val lineBreakMode: LineBreakMode?,
            val maxLines: Int
    )
}
