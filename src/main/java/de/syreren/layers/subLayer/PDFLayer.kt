/*
 * Holds the display settings of a PDF layer, read from JSON and kept as nullable fields where null
 * means "not set". merge copies the receiver and then lays the other layer's non-null fields over
 * that copy, so neither input is changed. translate swaps the error message for its translation
 * and keeps the untranslated text in origErrorMessage, so later calls start from the source text.
 * equals and hashCode compare the same fields, leaving origErrorMessage out.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.layers.Layer
import de.syreren.layers.enums.ScrollDirection

class PDFLayer : Layer {

    constructor(json: JSON) : super(json) {
        zoomable = json.getBoolean("allowZoom")
        scrollDirection = json.getScrollDirection("scrollDirection")
        fontColor = json.getString("fontColor")
        fontSize = json.getString("fontSize")
        font = json.getString("font")
        errorMessage = json.getString("errorMessage")
        linkRegex = json.getString("linkRegex")
        linkEvent = json.getString("linkEvent")
    }

    /**
     * Leaves every field null; copy builds on this before filling in the fields.
     */
    constructor()

    var zoomable: Boolean? = null
    var scrollDirection: ScrollDirection? = null
    var fontColor: String? = null
    var fontSize: String? = null
    var font: String? = null
    /**
     * Untranslated error message, set by the first successful translate; stays null until then.
     */
    var origErrorMessage: String? = null
    var errorMessage: String? = null
    var linkRegex: String? = null
    var linkEvent: String? = null

    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        // Keeps the base class's result, so the method returns true if either the base fields or
        // the error message changed.
        var hasChanges = super.translate(translationStore, language)

        // Prefers the stored source text, so translating into German and then French reads the
        // original text both times and not the German result.
        val errorMessage = origErrorMessage ?: this.errorMessage
        if (
            errorMessage != null &&
            TranslationStore.containsTranslation(errorMessage)
        ) {
            origErrorMessage = errorMessage
            // Needs this. because the local errorMessage hides the field.
            this.errorMessage = translationStore.replaceInString(errorMessage, language)
            // Set whenever a translation key is found, even if the replaced text matches the
            // previous value.
            hasChanges = true
        }

        return hasChanges
    }

    override fun copy(): PDFLayer {
        val copy = PDFLayer()
        super.copy(copy)
        copy.zoomable = this.zoomable
        copy.scrollDirection = this.scrollDirection
        copy.fontColor = this.fontColor
        copy.fontSize = this.fontSize
        copy.font = this.font
        copy.errorMessage = this.errorMessage
        // Copied so that translate on the copy still starts from the source text.
        copy.origErrorMessage = this.origErrorMessage
        copy.linkRegex = this.linkRegex
        copy.linkEvent = this.linkEvent
        return copy
    }

    override fun merge(other: Layer): PDFLayer {
        val copy = this.copy()
        super.merge(copy, other)
        if (other is PDFLayer) {
            other.zoomable?.let { copy.zoomable = it }
            other.scrollDirection?.let { copy.scrollDirection = it }
            other.fontColor?.let { copy.fontColor = it }
            other.fontSize?.let { copy.fontSize = it }
            other.font?.let { copy.font = it }
            other.errorMessage?.let {
                copy.errorMessage = it
                // The merged message becomes the new source text, so the next translate uses it
                // instead of the older original.
                copy.origErrorMessage = null
            }
            other.linkRegex?.let { copy.linkRegex = it }
            other.linkEvent?.let { copy.linkEvent = it }
        }
        return copy
    }

    /**
     * origErrorMessage is left out, so two layers showing the same translated text are equal even
     * if their source texts differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PDFLayer

        if (zoomable != other.zoomable) return false
        if (scrollDirection != other.scrollDirection) return false
        if (fontColor != other.fontColor) return false
        if (fontSize != other.fontSize) return false
        if (font != other.font) return false
        if (errorMessage != other.errorMessage) return false
        if (linkRegex != other.linkRegex) return false
        if (linkEvent != other.linkEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (zoomable?.hashCode() ?: 0)
        result = 31 * result + (scrollDirection?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (linkRegex?.hashCode() ?: 0)
        result = 31 * result + (linkEvent?.hashCode() ?: 0)
        return result
    }
}
