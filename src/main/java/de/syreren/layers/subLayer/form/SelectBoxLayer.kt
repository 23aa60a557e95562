/*
 * Describes a selectable form element whose options, fonts, colours, layout settings and
 * data-source fields (table, query, query parameters, template) are read from a JSON object.
 * Instances come either from JSON or from the private empty constructor, which copy uses. merge
 * starts from a copy of the receiver and lays the other layer's set values on top, so the
 * receiver's own fields are not reassigned. translate rewrites option display texts in place and
 * remembers each original text, so a later call translates again from the source. equals and
 * hashCode cover the same twelve fields plus the base layer state.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.LineBreakMode
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.Value

class SelectBoxLayer: FormLayer {
    /**
     * Starts as an empty list, but the JSON constructor replaces it with whatever getListValue
     * returns for "values".
     */
    var values: List<Value>? = mutableListOf()
    var scaleType: ScaleType? = null
    var fontColor: String? = null
    var font: String? = null
    var fontSize: String? = null
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    var template: String? = null
    var lineBreakMode: LineBreakMode? = null
    var maxLines: Int?= null
    var arrowIndicator: Boolean? = null


    //for copy and merge purpose only
    private constructor(): super()

    /**
     * The base constructor runs first and parses the shared form fields, then the select-box
     * fields are read key by key.
     */
    constructor(jsonObject: JSON): super(jsonObject){
        scaleType = jsonObject.getAFScaleType("scaleType")
        fontColor = jsonObject.getString("fontColor")
        font = jsonObject.getString("font")
        fontSize = jsonObject.getString("fontSize")
        table = jsonObject.getString("table")
        query = jsonObject.getString("query")
        queryParams = jsonObject.getListString("queryParams")
        template = jsonObject.getString("template")
        values = jsonObject.getListValue("values")
        lineBreakMode = jsonObject.getAFLineBreakMode("lineBreakMode")
        maxLines = jsonObject.getInteger("maxLines")
        arrowIndicator = jsonObject.getBoolean("arrowIndicator")
    }

    /**
     * Returns true if the base translation or any option text was translated; option Value objects
     * are changed in place rather than replaced.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var translated = super.translate(translationStore, language)

        values?.forEach { value ->
            val display = (value.origDisplay?:value.display)
            // The source text is origDisplay when set, otherwise display, so a second call (say
            // for another language) translates the original text and not an already translated
            // one; texts for which containsTranslation is false are left untouched.
            if(display != null && TranslationStore.containsTranslation(display)) {
                value.origDisplay = display
                value.display = translationStore.replaceInString(display, language)
                translated = true
            }
        }

        return translated
    }

    override fun copy(): SelectBoxLayer {
        val copy = SelectBoxLayer()
        super.copy(copy)
        copy.scaleType = this.scaleType
        copy.font = this.font
        copy.fontColor = this.fontColor
        copy.fontSize = this.fontSize
        copy.table = this.table
        copy.query = this.query
        copy.queryParams = this.queryParams
        copy.template = this.template
        // The option list and queryParams list are assigned by reference, so the copy and this
        // layer share them and the same Value objects.
        copy.values = this.values
        copy.lineBreakMode = this.lineBreakMode
        copy.maxLines = this.maxLines
        copy.arrowIndicator = this.arrowIndicator
        return copy
    }

    /**
     * Each non-null field of a SelectBoxLayer other overrides the copied value; for example
     * maxLines 2 here and null in other stays 2, while 3 in other gives 3. For any other layer
     * type only the base merge applies.
     */
    override fun merge(other: Layer): SelectBoxLayer {
        val merged = copy()
        super.merge(merged, other)

        if(other is SelectBoxLayer) {
            other.scaleType?.let {
                merged.scaleType = it
            }
            other.font?.let {
                merged.font = it
            }
            other.fontColor?.let {
                merged.fontColor = it
            }
            other.fontSize?.let {
                merged.fontSize = it
            }
            other.table?.let {
                merged.table = it
            }
            other.query?.let {
                merged.query = it
            }
            // Lists replace the copied ones only when non-empty, so an empty queryParams or values
            // list in other keeps this layer's list.
            if(other.queryParams != null && other.queryParams!!.isNotEmpty()) {
                merged.queryParams = other.queryParams
            }
            other.template?.let {
                merged.template = it
            }
            if(other.values != null && other.values!!.isNotEmpty()) {
                merged.values = other.values
            }
            other.lineBreakMode?.let {
                merged.lineBreakMode = it
            }
            other.maxLines?.let {
                merged.maxLines = it
            }
            other.arrowIndicator?.let{
                merged.arrowIndicator = it
            }
        }

        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a
        // SelectBoxLayer.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SelectBoxLayer

        if (scaleType != other.scaleType) return false
        if (font != other.font) return false
        if (fontColor != other.fontColor) return false
        if (fontSize != other.fontSize) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (template != other.template) return false
        if (lineBreakMode != other.lineBreakMode) return false
        if (maxLines != other.maxLines) return false
        if (arrowIndicator != other.arrowIndicator) return false
        if (values != other.values) return false

        return true
    }

    /**
     * Folds each field into the base hash with multiplier 31, counting nulls as 0, over the same
     * fields that equals checks.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (template?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (lineBreakMode?.hashCode() ?: 0)
        result = 31 * result + (maxLines?.hashCode() ?: 0)
        result = 31 * result + (arrowIndicator?.hashCode() ?: 0)
        return result
    }
}
