/*
 * Describes a form slider with numeric bounds, a step, fill colours and two data key fields, all
 * read from a JSON object in the constructor. copy builds a field-by-field duplicate through the
 * empty constructor. merge starts from such a copy and overwrites each field that the other slider
 * has set. equals and hashCode cover the same seven fields on top of the base layer state.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Layer

class SliderLayer: FormLayer {
    var maxValue: Double? = null
    var minValue: Double? = null
    var step: Double? = null
    var filledColor: String? = null
    var unfilledColor: String? = null

    var minFormDataKey: String? = null
    var minSettingsDataKey: String? = null

    /**
     * Reads the seven slider fields after the base constructor has parsed the shared form fields.
     */
    constructor(json: JSON) : super(json) {
        maxValue = json.getDouble( "maxValue")
        minValue = json.getDouble( "minValue")
        step = json.getDouble( "step")
        filledColor = json.getString( "filledColor")
        unfilledColor = json.getString( "unfilledColor")
        minFormDataKey = json.getString( "minFormDataKey")
        minSettingsDataKey = json.getString( "minSettingsDataKey")
    }

    //for copy and merge purpose only
    constructor(): super()

    override fun copy(): SliderLayer {
        val copy = SliderLayer()
        super.copy(copy)
        copy.maxValue = this.maxValue
        copy.minValue = this.minValue
        copy.step = this.step
        copy.filledColor = this.filledColor
        copy.unfilledColor = this.unfilledColor
        copy.minFormDataKey = this.minFormDataKey
        copy.minSettingsDataKey = this.minSettingsDataKey
        return copy
    }

    /**
     * Only non-null values from another SliderLayer override. For example, minValue 0.0 here and
     * null in other stays 0.0, while a zero in other still overrides, because only null is
     * skipped. For any other layer type only the base merge applies.
     */
    override fun merge(other: Layer): SliderLayer {
        val merged = copy()
        super.merge(merged, other)

        if(other is SliderLayer) {
            other.maxValue?.let {
                merged.maxValue = it
            }
            other.minValue?.let {
                merged.minValue = it
            }
            other.step?.let {
                merged.step = it
            }
            other.filledColor?.let {
                merged.filledColor = it
            }
            other.unfilledColor?.let {
                merged.unfilledColor = it
            }
            other.minFormDataKey?.let {
                merged.minFormDataKey = it
            }
            other.minSettingsDataKey?.let {
                merged.minSettingsDataKey = it
            }
        }

        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so base equality is checked only between two
        // SliderLayers.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SliderLayer

        if (maxValue != other.maxValue) return false
        if (minValue != other.minValue) return false
        if (step != other.step) return false
        if (filledColor != other.filledColor) return false
        if (unfilledColor != other.unfilledColor) return false
        if (minFormDataKey != other.minFormDataKey) return false
        if (minSettingsDataKey != other.minSettingsDataKey) return false

        return true
    }

    /**
     * Combines the fields in order with multiplier 31, counting nulls as 0, over the same fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (maxValue?.hashCode() ?: 0)
        result = 31 * result + (minValue?.hashCode() ?: 0)
        result = 31 * result + (step?.hashCode() ?: 0)
        result = 31 * result + (filledColor?.hashCode() ?: 0)
        result = 31 * result + (unfilledColor?.hashCode() ?: 0)
        result = 31 * result + (minFormDataKey?.hashCode() ?: 0)
        result = 31 * result + (minSettingsDataKey?.hashCode() ?: 0)
        return result
    }


}
