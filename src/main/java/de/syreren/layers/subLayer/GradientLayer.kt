/*
 * Describes a gradient layer's optional settings (type, colour list, direction, centre and radius)
 * on top of Layer, parsed from JSON by the public constructor. The nested gradientCenter object is
 * kept whole, and it is also read into two float coordinates, but only at construction time. copy
 * makes a shallow field copy, and merge lets the non-null fields of another GradientLayer override
 * those of such a copy. equals and hashCode use all seven fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class GradientLayer : Layer {
    var gradientType: String? = null
    var colors: List<String>? = null
    var direction: String? = null
    var gradientCenter: JSON? = null
    var gradientCenterX: Float? = null
    var gradientCenterY: Float? = null
    var gradientRadius: String? = null

    constructor(json: JSON) : super(json) {
        gradientType = json.getString("gradientType")
        colors = json.getListString("colors")
        direction = json.getString("direction")
        gradientCenter = json.getJSON("gradientCenter")
        // x and y are read as strings and converted with toFloat. A missing centre or coordinate
        // leaves the field null, while a non-numeric string makes the constructor throw
        // NumberFormatException.
        gradientCenterX = gradientCenter?.getString("x")?.toFloat()
        gradientCenterY = gradientCenter?.getString("y")?.toFloat()
        gradientRadius = json.getString("gradientRadius")
    }

    /**
     * Leaves every gradient field null; copy starts from this state and then fills the fields in.
     */
    constructor()

    override fun copy(): GradientLayer {
        GradientLayer().apply {
            super.copy(this)
            gradientType = this@GradientLayer.gradientType
            // The list reference is assigned, so the copy and the original share the same colors
            // list object.
            colors = this@GradientLayer.colors
            direction = this@GradientLayer.direction
            gradientCenter = this@GradientLayer.gradientCenter
            gradientCenterX = this@GradientLayer.gradientCenterX
            gradientCenterY = this@GradientLayer.gradientCenterY
            gradientRadius = this@GradientLayer.gradientRadius
            return this
        }
    }

    /**
     * A non-null colors list from other replaces the whole list instead of combining entries, and
     * an empty but non-null list still replaces it.
     */
    override fun merge(other: Layer): GradientLayer {
        val m = copy()
        super.merge(m, other)
        if (other is GradientLayer) {
            other.gradientType?.let { m.gradientType = it }
            other.colors?.let { m.colors = it }
            other.direction?.let { m.direction = it }
            other.gradientCenter?.let { m.gradientCenter = it }
            other.gradientCenterX?.let { m.gradientCenterX = it }
            other.gradientCenterY?.let { m.gradientCenterY = it }
            other.gradientRadius?.let { m.gradientRadius = it }
        }

        return m
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as GradientLayer

        if (gradientType != other.gradientType) return false
        if (colors != other.colors) return false
        if (direction != other.direction) return false
        if (gradientCenter != other.gradientCenter) return false
        if (gradientCenterX != other.gradientCenterX) return false
        if (gradientCenterY != other.gradientCenterY) return false
        if (gradientRadius != other.gradientRadius) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // hashCode on a nullable receiver returns 0 for null, so unset fields contribute 0, just
        // like the explicit elvis form used in the other layers.
        result = 31 * result + gradientType.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + gradientCenter.hashCode()
        result = 31 * result + gradientCenterX.hashCode()
        result = 31 * result + gradientCenterY.hashCode()
        result = 31 * result + gradientRadius.hashCode()
        return result
    }


}
