/*
 * Holds a text box layer's settings as observable fields that extend LayerViewBaseModel, with
 * listener fields storing callbacks for text, size and the return key; the nested data classes
 * group values that are set together.
 */
package de.syreren.views.layer.views

import de.syreren.enums.LineBreakMode
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.utils.UnitSize
import de.syreren.views.layer.form.AutocompleteAdapter

class LayerTextBoxModel : LayerViewBaseModel() {
    val value = ObservableDeltaField<String>()

    /**
     * Callbacks sit in observable fields too, so a listener can be replaced like any other
     * property.
     */
    val dataListener = ObservableDeltaField<(value: String) -> Unit>()
    val sizeListener = ObservableDeltaField<(width: Int, height: Int) -> Unit>()
    val returnListener = ObservableDeltaField<() -> Unit>()

    val readOnly = ObservableDeltaBoolean()
    val hasClearButton = ObservableDeltaBoolean()
    val scaleToFit = ObservableDeltaBoolean()

    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    /**
     * lineBreakMode is nullable, so a LineBreak can give maxLines and returnKeyType without a
     * mode.
     */
    val lineBreak = ObservableDeltaField<LineBreak>()
    val fontColor = ObservableDeltaInt()
    val gravity = ObservableDeltaInt()
    val keyboardConfig = ObservableDeltaField<KeyboardConfig>()
    val closeKeyboardOnReturn = ObservableDeltaBoolean()

    val hint = ObservableDeltaField<String>()
    val hintFontColor = ObservableDeltaInt()
    /**
     * Unlike the other flags, this is a generic field of Boolean rather than an
     * ObservableDeltaBoolean.
     */
    val useBackground = ObservableDeltaField<Boolean>()

    val autocomplete = ObservableDeltaField<Autocomplete>()
    val forceSelection = ObservableDeltaBoolean()

    val horizontalOffset = ObservableDeltaField<UnitSize>()
    val verticalOffset = ObservableDeltaField<UnitSize>()

    data class LineBreak(val lineBreakMode: LineBreakMode?, val maxLines: Int, val returnKeyType: Int)
    data class KeyboardConfig(val keyboardType: Int, val inputType: Int, val automaticCapitalisation: Int, val isUserName: Boolean)
    /**
     * Grouping the adapter with minChars lets both change in one assignment.
     */
    data class Autocomplete(val adapter: AutocompleteAdapter, val minChars: Int)

    /**
     * These two start at -1, unlike the other int fields.
     */
    val focus = ObservableDeltaInt(-1)
    val closeKeyboard = ObservableDeltaInt(-1)
}
