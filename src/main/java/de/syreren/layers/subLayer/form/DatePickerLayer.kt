/*
 * Describes a date picker form layer: the JSON constructor fills its settings, translate swaps the
 * title and the until title for a given language, and merge overlays another layer's non-null
 * settings onto a copy. translate and merge share the origTitle and origUntilTitle fields.
 * translate saves each untranslated title in its orig field so it can translate again later. merge
 * clears an orig field whenever it takes over a new title. equals and hashCode check the same
 * fields, which leave out both orig fields.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.DatePickerMode
import de.syreren.layers.Layer

class DatePickerLayer : FormLayer {
    var dateMode: DatePickerMode? = null
    var displayFormat: String? = null
    var format: String? = null
    var title: String? = null
    // Untranslated title, kept so the layer can be translated again into another language
    var origTitle: String? = null
    var formDisplayKey : String? = null
    /**
     * onlyFuture and onlyPast are nullable so merge can tell an unset flag (null, which keeps the
     * current value) from an explicit false, which overrides a true.
     */
    var onlyFuture: Boolean? = null
    var onlyPast: Boolean? = null
    var onDatePicked: String? = null
    var accentColor: String? = null
    var minDate: String? = null
    var maxDate: String? = null
    var untilTitle: String? = null
    // Untranslated until title, kept so the layer can be translated again into another language
    var origUntilTitle: String? = null
    var untilFormDataKey: String? = null
    var untilFormDisplayKey: String? = null


    /**
     * Reads every setting from JSON except origTitle and origUntilTitle, which stay null until
     * translate first changes a title.
     */
    constructor(json: JSON) : super(json) {
        dateMode = json.getDatePickerMode("mode")
        displayFormat = json.getString("displayFormat")
        format = json.getString("format")
        title = json.getString("title")
        formDisplayKey = json.getString("formDisplayKey")
        onlyFuture = json.getBoolean("onlyFuture")
        onlyPast = json.getBoolean("onlyPast")
        onDatePicked = json.getString("onDatePicked")
        accentColor = json.getString("accentColor")
        minDate = json.getString("minDate")
        maxDate = json.getString("maxDate")
        untilTitle = json.getString("untilTitle")
        untilFormDataKey = json.getString("untilFormDataKey")
        untilFormDisplayKey = json.getString("untilFormDisplayKey")
    }

    /**
     * Builds an empty instance that copy fills in field by field.
     */
    private constructor() : super() {
    }

    override suspend fun translate(
        translationStore: TranslationStore,
        language: String
    ): Boolean {
        // Starts from the base class result, so true is returned if the base class or either title
        // block below made a change.
        var ret = super.translate(translationStore, language)

        // Uses the saved original when there is one, so translation always starts from the
        // untranslated text. If the first call translates into German, a second call for English
        // starts from origTitle and not from the German title.
        val orig = origTitle ?: title
        // A title that TranslationStore does not flag is left as it is, with origTitle unchanged,
        // and this block does not set ret.
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origTitle = orig
            title = translationStore.replaceInString(orig, language)
            ret = true
        }

        // Same pattern as the title block, applied to the until title and origUntilTitle.
        val origUntil = this.origUntilTitle ?: untilTitle
        if(origUntil != null && TranslationStore.containsTranslation(origUntil)) {
            this.origUntilTitle = origUntil
            untilTitle = translationStore.replaceInString(origUntil, language)
            ret = true
        }

        return ret
    }

    /**
     * super.copy(layer) fills the base class fields, then each field here is assigned directly to
     * the new layer.
     */
    override fun copy(): DatePickerLayer {
        val layer = DatePickerLayer()
        super.copy(layer)

        layer.dateMode = dateMode
        layer.displayFormat = displayFormat
        layer.format = format
        layer.title = title
        layer.origTitle = origTitle
        layer.formDisplayKey = formDisplayKey
        layer.onlyFuture = onlyFuture
        layer.onlyPast = onlyPast
        layer.onDatePicked = onDatePicked
        layer.accentColor = accentColor
        layer.minDate = minDate
        layer.maxDate = maxDate
        layer.untilTitle = untilTitle
        layer.origUntilTitle = origUntilTitle
        layer.untilFormDataKey = untilFormDataKey
        layer.untilFormDisplayKey = untilFormDisplayKey

        return layer
    }

    override fun merge(other: Layer): DatePickerLayer {
        // Works on a copy, so the receiver is not changed by the merge.
        val layer = copy()
        // Base class fields from other are merged into the copy first.
        merge(layer, other)
        // Fields of this class are only merged when other is also a DatePickerLayer. Here each
        // non-null value of other wins, and each null keeps the copy's value.
        if(other is DatePickerLayer) {
            other.dateMode?.let { layer.dateMode = it }
            other.displayFormat?.let { layer.displayFormat = it }
            other.format?.let { layer.format = it }
            // Clearing origTitle makes the next translate use the new title as its source, not the
            // original of the replaced title.
            other.title?.let { layer.title = it; layer.origTitle = null }
            other.formDisplayKey?.let { layer.formDisplayKey = it }
            other.onlyFuture?.let { layer.onlyFuture = it }
            other.onlyPast?.let { layer.onlyPast = it }
            other.onDatePicked?.let { layer.onDatePicked = it }
            other.accentColor?.let { layer.accentColor = it }
            other.minDate?.let { layer.minDate = it }
            other.maxDate?.let { layer.maxDate = it }
            other.untilTitle?.let { layer.untilTitle = it; layer.origUntilTitle = null }
            other.untilFormDataKey?.let { layer.untilFormDataKey = it }
            other.untilFormDisplayKey?.let { layer.untilFormDisplayKey = it }
        }
        return layer
    }

    /**
     * Compares the base class and every field except origTitle and origUntilTitle. Two layers
     * showing the same titles are therefore equal even if they were translated from different
     * originals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as DatePickerLayer

        if (dateMode != other.dateMode) return false
        if (displayFormat != other.displayFormat) return false
        if (format != other.format) return false
        if (title != other.title) return false
        if (formDisplayKey != other.formDisplayKey) return false
        if (onlyFuture != other.onlyFuture) return false
        if (onlyPast != other.onlyPast) return false
        if (onDatePicked != other.onDatePicked) return false
        if (accentColor != other.accentColor) return false
        if (minDate != other.minDate) return false
        if (maxDate != other.maxDate) return false
        if (untilTitle != other.untilTitle) return false
        if (untilFormDataKey != other.untilFormDataKey) return false
        if (untilFormDisplayKey != other.untilFormDisplayKey) return false

        return true
    }

    /**
     * Combines the same fields as equals, with 0 for null, so equal layers get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (dateMode?.hashCode() ?: 0)
        result = 31 * result + (displayFormat?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (formDisplayKey?.hashCode() ?: 0)
        result = 31 * result + (onlyFuture?.hashCode() ?: 0)
        result = 31 * result + (onlyPast?.hashCode() ?: 0)
        result = 31 * result + (onDatePicked?.hashCode() ?: 0)
        result = 31 * result + (accentColor?.hashCode() ?: 0)
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        result = 31 * result + (untilTitle?.hashCode() ?: 0)
        result = 31 * result + (untilFormDataKey?.hashCode() ?: 0)
        result = 31 * result + (untilFormDisplayKey?.hashCode() ?: 0)
        return result
    }
}
