/*
 * Reads the optional parameters of a layer condition from a JSON object and keeps every value,
 * sizes included, as the raw string. Only orientation is interpreted, into a nullable landscape
 * flag. Equality and hashing cover all eleven fields.
 */
package de.syreren.layers

import de.syreren.JSON
import java.util.Locale

class LayerConditionParameter(jo : JSON) {
    var layer : String? = jo.getString("layer")
    var field : String? = jo.getString("field")
    var value : String? = jo.getString("value")
    var formDataKey : String? = jo.getString("formDataKey")
    var validationExpression : String? = jo.getString("validationExpression")
    var maxHeight : String? = jo.getString("maxHeight")
    var minHeight : String? = jo.getString("minHeight")
    var maxWidth : String? = jo.getString("maxWidth")
    var minWidth : String? = jo.getString("minWidth")
    /**
     * Has three states: null when "orientation" is absent, true for "landscape" in any letter case
     * such as "Landscape", and false for any other text such as "portrait".
     */
    var isLandscape : Boolean? = null
    var component : String? = jo.getString("component")

    init {
        val orientation = jo.getString("orientation")
        if(orientation != null) {
            // Locale.ROOT keeps the lowercasing independent of the device locale.
            isLandscape = "landscape" == orientation.lowercase(Locale.ROOT)
        }
    }

    /**
     * Sizes are compared as strings, so "10" and "10.0" count as different parameters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LayerConditionParameter

        if (layer != other.layer) return false
        if (field != other.field) return false
        if (value != other.value) return false
        if (formDataKey != other.formDataKey) return false
        if (validationExpression != other.validationExpression) return false
        if (maxHeight != other.maxHeight) return false
        if (minHeight != other.minHeight) return false
        if (maxWidth != other.maxWidth) return false
        if (minWidth != other.minWidth) return false
        if (isLandscape != other.isLandscape) return false
        if (component != other.component) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiplier 31, and each null counts as 0, so equal
     * parameters always hash alike.
     */
    override fun hashCode(): Int {
        var result = layer?.hashCode() ?: 0
        result = 31 * result + (field?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (formDataKey?.hashCode() ?: 0)
        result = 31 * result + (validationExpression?.hashCode() ?: 0)
        result = 31 * result + (maxHeight?.hashCode() ?: 0)
        result = 31 * result + (minHeight?.hashCode() ?: 0)
        result = 31 * result + (maxWidth?.hashCode() ?: 0)
        result = 31 * result + (minWidth?.hashCode() ?: 0)
        result = 31 * result + (isLandscape?.hashCode() ?: 0)
        result = 31 * result + (component?.hashCode() ?: 0)
        return result
    }
}
