/*
 * Describes how text inside a target is styled, with font, color, size, alignment and an optional
 * condition, usually read from JSON through getStyles. Callers can layer styles with merge, where
 * each non-null field of the incoming style replaces the current one. scaleType turns the vertical
 * align and horizontal textAlign pair into one ScaleType. getTextSize parses the textSize string
 * into a UnitSize on first use and keeps the result in textUnitSize, so merge moves that cache
 * together with textSize.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.enums.ScaleType
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize

import java.util.Locale

class Style {

    var target: String? = null
    var textFont: String? = null
    var textColor: String? = null
    var textSize: String? = null
    var textUnitSize: UnitSize? = null
    var align: String? = null
    var textAlign: String? = null
    var condition: JSON? = null

    /**
     * Null whenever textAlign is unset. align defaults to "center", and any align value it does
     * not recognise is treated as center. An unknown textAlign falls back to the middle column.
     * Example: align "Bottom" with textAlign "RIGHT" is lowercased and gives alignBottomRight.
     */
    val scaleType: ScaleType?
        get() = when {
            textAlign != null -> {
                // Locale.ROOT keeps the lowercasing the same on every device locale, so for
                // example a Turkish locale cannot change how "LEFT" compares.
                when ((align ?: "center").lowercase(Locale.ROOT)) {
                    "top" -> when (textAlign!!.lowercase(Locale.ROOT)) {
                        "left" -> ScaleType.alignTopLeft
                        "center" -> ScaleType.alignTop
                        "right" -> ScaleType.alignTopRight
                        else -> ScaleType.alignTop
                    }
                    "center" -> when (textAlign!!.lowercase(Locale.ROOT)) {
                        "left" -> ScaleType.alignLeft
                        "center" -> ScaleType.alignCenter
                        "right" -> ScaleType.alignRight
                        else -> ScaleType.alignCenter
                    }
                    "bottom" -> when (textAlign!!.lowercase(Locale.ROOT)) {
                        "left" -> ScaleType.alignBottomLeft
                        "center" -> ScaleType.alignBottom
                        "right" -> ScaleType.alignBottomRight
                        else -> ScaleType.alignBottom
                    }
                    else -> when (textAlign!!.lowercase(Locale.ROOT)) {
                        "left" -> ScaleType.alignLeft
                        "center" -> ScaleType.alignCenter
                        "right" -> ScaleType.alignRight
                        else -> ScaleType.alignCenter
                    }
                }
            }
            else -> null
        }

    constructor() {
    }

    /**
     * Only getStyles reaches this constructor. textUnitSize is not read from JSON; getTextSize
     * computes it later.
     */
    private constructor(json: JSON) {
        target = json.getString("target")
        textFont = json.getString("textFont")
        textColor = json.getString("textColor")
        textSize = json.getString("textSize")
        align = json.getString("align")
        textAlign = json.getString("textAlign")
        condition = json.getJSON("condition")
    }

    /**
     * Later styles win field by field, and null fields in the argument leave the current values as
     * they are.
     */
    fun merge(style: Style) {
        if (style.target != null)
            target = style.target
        if (style.textFont != null)
            textFont = style.textFont
        if (style.textColor != null)
            textColor = style.textColor
        // textUnitSize is copied with textSize so the cache always belongs to the current text. If
        // the incoming cache is null, ours is cleared and getTextSize parses the new string again.
        if (style.textSize != null) {
            textSize = style.textSize
            textUnitSize = style.textUnitSize
        }
        if (style.align != null)
            align = style.align
        if (style.textAlign != null)
            textAlign = style.textAlign
        if (style.condition != null)
            condition = style.condition
    }

    /**
     * Returns the cached UnitSize if there is one. Otherwise it parses textSize and stores the
     * result, and returns null only when textSize is null.
     */
    fun getTextSize(systemHelper: SystemHelper): UnitSize? {
        if (textUnitSize != null)
            return textUnitSize
        return if (textSize != null) {
            textUnitSize = UnitSize(textSize!!, systemHelper)
            textUnitSize
        } else
            null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Style

        if (target != other.target) return false
        if (textFont != other.textFont) return false
        if (textColor != other.textColor) return false
        if (textSize != other.textSize) return false
        if (condition != other.condition) return false
        if (textUnitSize != other.textUnitSize) return false
        if (align != other.align) return false
        if (textAlign != other.textAlign) return false

        return true
    }

    override fun hashCode(): Int {
        var result = target?.hashCode() ?: 0
        result = 31 * result + (textFont?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (textSize?.hashCode() ?: 0)
        result = 31 * result + (condition?.hashCode() ?: 0)
        result = 31 * result + (textUnitSize?.hashCode() ?: 0)
        result = 31 * result + (align?.hashCode() ?: 0)
        result = 31 * result + (textAlign?.hashCode() ?: 0)
        return result
    }

    companion object{
        /**
         * A null input gives null. Otherwise each element from getListJSON becomes one Style, in
         * the same order.
         */
        internal fun getStyles(json: JSON?): List<Style>? {
            if (json == null)
                return null
            return json.getListJSON()?.map { Style(it) }
        }
    }
}
