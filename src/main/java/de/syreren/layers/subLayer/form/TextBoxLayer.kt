/*
 * Holds the settings of a text-box form layer, read from a JSON object, and supports translating,
 * copying, merging and comparing them. Every setting is nullable, and merge treats null as "not
 * set". translate replaces the hint with a translated string and saves the untranslated text in
 * origHint, so later calls start again from that text instead of an earlier result. copy fills a
 * fresh instance through the private constructor, and merge starts from such a copy and overlays
 * each non-null setting of another TextBoxLayer. equals and hashCode build on the base class
 * result, and neither uses origHint.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.InputType
import de.syreren.enums.KeyboardLayout
import de.syreren.enums.LineBreakMode
import de.syreren.enums.ReturnKeyType
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer

class TextBoxLayer: FormLayer {

    /**
     * Untranslated hint, saved by translate the first time it replaces the hint. It stays null
     * until then, and merge sets it back to null when the other layer supplies a new hint.
     */
    var origHint: String? = null

    var scaleType: ScaleType? = null
    var fontColor: String? = null
    var font: String? = null
    var fontSize: String? = null

    var lineBreakMode: LineBreakMode? = null
    var maxLines: Int? = null

    var autoComplete: AutoComplete? = null
    var isReadOnly: Boolean? = null

    var inputType: InputType? = null
    var isPassword: Boolean? = null
    var keyboardLayout: KeyboardLayout? = null
    var returnKeyType: ReturnKeyType? = null

    var hint: String? = null
    var hintFontColor:String? = null

    var isUseBackground: Boolean? = null
    var scaleToFit: Boolean? = null
    var hasClearButton: Boolean? = null
    var closeKeyboardOnReturn: Boolean? = null
    var automaticCapitalisation: String? = null



    /**
     * Each setting is read from its own key after the base constructor has read its part of the
     * same JSON object.
     */
    constructor(jsonObject:JSON):super(jsonObject){

        this.scaleType = jsonObject.getAFScaleType("scaleType")
        this.fontColor = jsonObject.getString("fontColor")
        this.font = jsonObject.getString("font")
        this.fontSize = jsonObject.getString("fontSize")

        this.lineBreakMode = jsonObject.getAFLineBreakMode("lineBreakMode")
        this.maxLines = jsonObject.getInteger("maxLines")

        this.autoComplete = jsonObject.getAutoComplete("autoComplete")
        // The JSON key is "readOnly", not the property name, and likewise "useBackground" below,
        // so renaming a property does not change the key it is read from.
        this.isReadOnly = jsonObject.getBoolean("readOnly")

        this.inputType = jsonObject.getAFInputType("inputType")
        this.isPassword = jsonObject.getBoolean("isPassword")
        this.keyboardLayout = jsonObject.getAFKeyboardLayout("keyboardLayout")
        this.returnKeyType = jsonObject.getAFReturnKeyType("returnKeyType")

        this.hint = jsonObject.getString("hint")
        this.hintFontColor = jsonObject.getString("hintFontColor")

        this.isUseBackground = jsonObject.getBoolean("useBackground")
        this.scaleToFit = jsonObject.getBoolean("scaleToFit")
        this.hasClearButton = jsonObject.getBoolean("hasClearButton")
        this.closeKeyboardOnReturn = jsonObject.getBoolean("closeKeyboardOnReturn")
        this.automaticCapitalisation = jsonObject.getString("automaticCapitalisation")
    }
    /**
     * Used only by copy, which needs an empty instance to fill field by field.
     */
    private constructor(): super()

    /**
     * Returns true if the base translate reported a change or the hint was replaced. For example,
     * on the first call origHint is null, so the current hint is the source. If the store reports
     * a translation in it, the hint is saved to origHint and replaced. If not, the hint stays as
     * it is and only the base result is returned.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var isDirty = super.translate(translationStore, language)

        // Preferring origHint means a second call, for example for another language, translates
        // the saved source text and not the already translated hint.
        val hint = origHint ?: hint

        if(hint != null){
            // The check goes through TranslationStore itself, while the replacement uses the store
            // instance passed in.
            if(TranslationStore.containsTranslation(hint)){
                this.origHint = hint
                this.hint = translationStore.replaceInString(hint, language)
                isDirty = true
            }
        }

        return isDirty
    }

    override fun copy(): TextBoxLayer {
        val layer = TextBoxLayer()
        // The base class fields are copied onto the new instance first, then this class's own
        // fields below, including origHint, so the copy can still be translated again.
        super.copy(layer)
        layer.scaleType = scaleType
        layer.font = font
        layer.fontColor = fontColor
        layer.fontSize = fontSize
        layer.lineBreakMode = lineBreakMode
        layer.maxLines = maxLines
        layer.autoComplete = autoComplete
        layer.isReadOnly = isReadOnly
        layer.inputType = inputType
        layer.isPassword = isPassword
        layer.keyboardLayout = keyboardLayout
        layer.returnKeyType = returnKeyType
        layer.hint = hint
        layer.origHint = origHint
        layer.hintFontColor = hintFontColor
        layer.isUseBackground = isUseBackground
        layer.scaleToFit = scaleToFit
        layer.hasClearButton = hasClearButton
        layer.closeKeyboardOnReturn = closeKeyboardOnReturn
        layer.automaticCapitalisation = automaticCapitalisation
        return layer
    }

    /**
     * Leaves this layer unchanged and returns a copy in which any non-null value from other wins.
     * For example, if this.font is "A", other.font is null and other.fontSize is "12", the result
     * has font "A" and fontSize "12". If other is not a TextBoxLayer, only the base class merge
     * applies.
     */
    override fun merge(other: Layer): TextBoxLayer {
        val layer = copy()
        super.merge(layer, other)

        if(other is TextBoxLayer){
            other.scaleType?.let {
                layer.scaleType = it
            }
            other.font?.let {
                layer.font = it
            }
            other.fontColor?.let {
                layer.fontColor = it
            }
            other.fontSize?.let {
                layer.fontSize = it
            }
            other.lineBreakMode?.let {
                layer.lineBreakMode = it
            }
            other.maxLines?.let {
                layer.maxLines = it
            }
            other.autoComplete?.let {
                layer.autoComplete = it
            }
            other.isReadOnly?.let {
                layer.isReadOnly = it
            }
            other.inputType?.let {
                layer.inputType = it
            }
            other.isPassword?.let {
                layer.isPassword = it
            }
            other.keyboardLayout?.let {
                layer.keyboardLayout = it
            }
            other.returnKeyType?.let {
                layer.returnKeyType = it
            }
            other.hint?.let {
                layer.hint = it
                // Clearing origHint makes the merged hint the source for the next translate.
                // Without this, translate would prefer the old origHint and overwrite the new
                // hint.
                layer.origHint = null
            }
            other.hintFontColor?.let {
                layer.hintFontColor = it
            }
            other.isUseBackground?.let {
                layer.isUseBackground = it
            }
            other.scaleToFit?.let {
                layer.scaleToFit = it
            }
            other.hasClearButton?.let {
                layer.hasClearButton = it
            }
            other.closeKeyboardOnReturn?.let {
                layer.closeKeyboardOnReturn = it
            }
            other.automaticCapitalisation?.let {
                layer.automaticCapitalisation = it
            }
        }

        return layer
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a plain
     * TextBoxLayer. origHint is not compared, so two layers showing the same hint are equal even
     * if their untranslated texts differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        if (!super.equals(other)) return false

        other as TextBoxLayer

        if (scaleType != other.scaleType) return false
        if (font != other.font) return false
        if (fontColor != other.fontColor) return false
        if (fontSize != other.fontSize) return false
        if (lineBreakMode != other.lineBreakMode) return false
        if(maxLines != other.maxLines) return false
        if (autoComplete != other.autoComplete) return false
        if (isReadOnly != other.isReadOnly) return false
        if (inputType != other.inputType) return false
        if (isPassword != other.isPassword) return false
        if (keyboardLayout != other.keyboardLayout) return false
        if (returnKeyType != other.returnKeyType) return false
        if (hint != other.hint) return false
        if (hintFontColor != other.hintFontColor) return false
        if (isUseBackground != other.isUseBackground) return false
        if (scaleToFit != other.scaleToFit) return false
        if (closeKeyboardOnReturn != other.closeKeyboardOnReturn) return false
        if (automaticCapitalisation != other.automaticCapitalisation) return false
        if (hasClearButton != other.hasClearButton) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, using the multiply-by-31 pattern with null
     * counted as 0, so equal layers get equal hashes. The order differs from equals, which does
     * not matter for correctness.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (lineBreakMode?.hashCode() ?: 0)
        result = 31 * result + (maxLines?.hashCode() ?: 0)
        result = 31 * result + (autoComplete?.hashCode() ?: 0)
        result = 31 * result + (isReadOnly?.hashCode() ?: 0)
        result = 31 * result + (inputType?.hashCode() ?: 0)
        result = 31 * result + (isPassword?.hashCode() ?: 0)
        result = 31 * result + (keyboardLayout?.hashCode() ?: 0)
        result = 31 * result + (returnKeyType?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (hintFontColor?.hashCode() ?: 0)
        result = 31 * result + (isUseBackground?.hashCode() ?: 0)
        result = 31 * result + (scaleToFit?.hashCode() ?: 0)
        result = 31 * result + (hasClearButton?.hashCode() ?: 0)
        result = 31 * result + (closeKeyboardOnReturn?.hashCode() ?: 0)
        result = 31 * result + (automaticCapitalisation?.hashCode() ?: 0)
        return result
    }


}
