/*
 * Holds the text-display settings of a layer, read from a JSON object on top of the fields the
 * base Layer reads itself. Every property is nullable, and null means "not given". merge uses
 * this: it copies the layer, then lets each non-null property of another TextLayer override the
 * copy, so a partial definition can refine a full one. The constructor, copy, merge, equals and
 * hashCode each list the same properties, so a new property has to be added to all five.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.LineBreakMode
import de.syreren.enums.ScaleType
import de.syreren.enums.TextAlign
import de.syreren.layers.Layer
import java.util.Locale

class TextLayer : Layer {
    var scaleType: ScaleType? = null
    var textAlign: TextAlign? = null
    var fontColor: String? = null
    var font: String? = null
    var fontSize: String? = null
    var lineBreakMode: LineBreakMode? = null
    var maxLines: Int? = null
    var background: String? = null
    var backgroundPadding: String? = null
    var applyBackgroundPaddingToText: Boolean? = null
    var onUpdateAnimationEnabled: Boolean? = null
    var selectable: Boolean? = null
    /**
     * Holds one of the CONTENT_TYPE_ codes below, or null when the JSON gave no name or an
     * unrecognised one.
     */
    var contentType: Int? = null
    
    /**
     * Integer codes stored in contentType; the constructor maps the JSON names "plain", "html",
     * "markdown" and "autohtml" to these.
     */
    companion object {
        const val CONTENT_TYPE_PLAIN = 0
        const val CONTENT_TYPE_HTML = 1
        const val CONTENT_TYPE_MARKDOWN = 2
        const val CONTENT_TYPE_AUTO_HTML = 3
    }

    /**
     * The base constructor runs first and reads the shared layer fields. Each line here then
     * stores whatever the matching JSON getter returns, including null.
     */
    constructor(json: JSON) : super(json) {
        this.scaleType = json.getAFScaleType("scaleType")
        this.textAlign = json.getTextAlign("textAlign")
        this.fontColor = json.getString("fontColor")
        this.font = json.getString("font")
        this.fontSize = json.getString("fontSize")
        this.lineBreakMode = json.getAFLineBreakMode("lineBreakMode")
        this.maxLines = json.getInteger("maxLines")
        this.background = json.getString("background")
        this.backgroundPadding = json.getString("backgroundPadding")
        this.applyBackgroundPaddingToText = json.getBoolean("applyBackgroundPaddingToText")
        this.onUpdateAnimationEnabled = json.getBoolean("onUpdateAnimationEnabled")
        this.selectable = json.getBoolean("selectable")
        // Content type is given by name, case-insensitive; unknown names leave it unset
        json.getString("contentType")?.lowercase(Locale.ROOT)?.let {
            // For example, "HTML" becomes "html" and maps to 1. "auto_html" matches no branch and
            // yields null.
            this.contentType = when (it) {
                "plain" -> CONTENT_TYPE_PLAIN
                "html" -> CONTENT_TYPE_HTML
                "markdown" -> CONTENT_TYPE_MARKDOWN
                "autohtml" -> CONTENT_TYPE_AUTO_HTML
                else -> null
            }
        }

    }

    /**
     * Used by copy, which fills every field by assignment instead of parsing JSON.
     */
    private constructor() : super()

    override fun copy(): TextLayer {
        val textLayerCopy = TextLayer()
        // Base-class fields are transferred first. The text fields are then assigned one by one,
        // so the copy shares the same String and enum values.
        super.copy(textLayerCopy)
        textLayerCopy.scaleType = this.scaleType
        textLayerCopy.textAlign = this.textAlign
        textLayerCopy.font = this.font
        textLayerCopy.fontColor = this.fontColor
        textLayerCopy.fontSize = this.fontSize
        textLayerCopy.lineBreakMode = this.lineBreakMode
        textLayerCopy.maxLines = this.maxLines
        textLayerCopy.background = this.background
        textLayerCopy.backgroundPadding = this.backgroundPadding
        textLayerCopy.applyBackgroundPaddingToText = this.applyBackgroundPaddingToText
        textLayerCopy.onUpdateAnimationEnabled = this.onUpdateAnimationEnabled
        textLayerCopy.selectable = this.selectable
        textLayerCopy.contentType = this.contentType
        return textLayerCopy
    }

    /**
     * The base translate reports whether translating changed anything. Only in that case is
     * onUpdateAnimationEnabled forced to false on this layer itself. The Boolean is passed through
     * unchanged.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        val textChanged = super.translate(translationStore, language)
        return if (textChanged) {
            this.onUpdateAnimationEnabled = false
            true
        } else false
    }

    /**
     * Works on a copy, so neither this layer nor other is modified. super.merge applies the base
     * fields into result. Text fields are overlaid only when other is also a TextLayer, so merging
     * with any other layer type changes only base fields. For example, if this has fontSize "12"
     * and other has fontSize null and fontColor "#fff", the result keeps "12" and takes "#fff".
     */
    override fun merge(other: Layer): TextLayer {
        val result = copy();
        super.merge(result, other)
        if (other is TextLayer) {
            other.scaleType?.let { result.scaleType = it }
            other.textAlign?.let { result.textAlign = it }
            other.font?.let { result.font = it }
            other.fontColor?.let { result.fontColor = it }
            other.fontSize?.let { result.fontSize = it }
            other.lineBreakMode?.let { result.lineBreakMode = it }
            other.maxLines?.let { result.maxLines = it }
            other.background?.let { result.background = it }
            other.backgroundPadding?.let { result.backgroundPadding = it }
            other.applyBackgroundPaddingToText?.let { result.applyBackgroundPaddingToText = it }
            other.onUpdateAnimationEnabled?.let { result.onUpdateAnimationEnabled = it }
            other.selectable?.let { result.selectable = it }
            other.contentType?.let { result.contentType = it }
        }
        return result
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance is never equal. Base-class
     * equality must hold before any text field is compared, and a null field equals only a null
     * field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as TextLayer

        if (scaleType != other.scaleType) return false
        if (textAlign != other.textAlign) return false
        if (font != other.font) return false
        if (fontColor != other.fontColor) return false
        if (fontSize != other.fontSize) return false
        if (lineBreakMode != other.lineBreakMode) return false
        if (maxLines != other.maxLines) return false
        if (background != other.background) return false
        if (applyBackgroundPaddingToText != other.applyBackgroundPaddingToText) return false
        if (onUpdateAnimationEnabled != other.onUpdateAnimationEnabled) return false
        if (selectable != other.selectable) return false
        if (contentType != other.contentType) return false
        if (backgroundPadding != other.backgroundPadding) return false

        return true
    }

    /**
     * Folds the same fields that equals compares, multiplying by 31 at each step, with null
     * contributing 0. Equal layers therefore always hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (textAlign?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (lineBreakMode?.hashCode() ?: 0)
        result = 31 * result + (maxLines?.hashCode() ?: 0)
        result = 31 * result + (background?.hashCode() ?: 0)
        result = 31 * result + (backgroundPadding?.hashCode() ?: 0)
        result = 31 * result + (applyBackgroundPaddingToText?.hashCode() ?: 0)
        result = 31 * result + (onUpdateAnimationEnabled?.hashCode() ?: 0)
        result = 31 * result + (selectable?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }
}
