/*
 * Holds a layer's barcode settings (type, colours, error text and font), all read as strings from
 * JSON, and extends the base Layer's copy, merge, translate and equality hooks with them. copy
 * makes the starting point for merge, which then lets each non-null field of the other layer win.
 * translate replaces errorMessage with a translated string and keeps the untranslated text in
 * origErrorMessage. That is why copy carries origErrorMessage along and merge resets it.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.layers.Layer

class BarcodeRendererLayer : Layer {
    var barcodeType: String? = null
    var foregroundColor: String? = null
    var backgroundColor: String? = null
    var errorMessage: String? = null
    var font: String? = null
    var fontSize: String? = null

    /**
     * Untranslated source of errorMessage, set only by translate. It stays null until a
     * translation has happened and is left out of equals and hashCode.
     */
    var origErrorMessage: String? = null

    constructor(json: JSON) : super(json) {
        barcodeType = json.getString("barcodeType")
        foregroundColor = json.getString("foregroundColor")
        backgroundColor = json.getString("backgroundColor")
        errorMessage = json.getString("errorMessage")
        font = json.getString("font")
        fontSize = json.getString("fontSize")
    }

    /**
     * Empty instance used by copy, which then fills every field.
     */
    constructor()

    override suspend fun translate(
        translationStore: TranslationStore,
        language: String
    ): Boolean {
        val ret = super.translate(translationStore, language)
        // Prefer the kept original, so a second call (first to one language, then another)
        // translates the source text rather than the first result.
        val orig = origErrorMessage ?: errorMessage
        // Without a translatable message the base result is returned, and both fields stay as they
        // were.
        if (orig == null || !TranslationStore.containsTranslation(orig))
            return ret
        origErrorMessage = orig
        errorMessage = translationStore.replaceInString(orig, language)
        return true
    }

    override fun copy(): BarcodeRendererLayer {
        val copyLayer = BarcodeRendererLayer()
        super.copy(copyLayer)
        copyLayer.barcodeType = barcodeType
        copyLayer.foregroundColor = foregroundColor
        copyLayer.backgroundColor = backgroundColor
        copyLayer.errorMessage = errorMessage
        copyLayer.origErrorMessage = origErrorMessage
        copyLayer.font = font
        copyLayer.fontSize = fontSize
        return copyLayer
    }

    override fun merge(other: Layer): BarcodeRendererLayer {
        val copyLayer = copy()
        super.merge(copyLayer, other)
        if (other is BarcodeRendererLayer) {
            if (other.barcodeType != null)
                copyLayer.barcodeType = other.barcodeType
            if (other.foregroundColor != null)
                copyLayer.foregroundColor = other.foregroundColor
            if (other.backgroundColor != null)
                copyLayer.backgroundColor = other.backgroundColor
            // A new error message from other clears the kept original, so the next translate
            // starts from the merged text instead of the older one.
            if (other.errorMessage != null) {
                copyLayer.errorMessage = other.errorMessage
                copyLayer.origErrorMessage = null
            }
            if (other.font != null)
                copyLayer.font = other.font
            if (other.fontSize != null)
                copyLayer.fontSize = other.fontSize
        }
        return copyLayer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BarcodeRendererLayer

        if (barcodeType != other.barcodeType) return false
        if (foregroundColor != other.foregroundColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (errorMessage != other.errorMessage) return false
        if (font != other.font) return false
        if (fontSize != other.fontSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (barcodeType?.hashCode() ?: 0)
        result = 31 * result + (foregroundColor?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        return result
    }
}
