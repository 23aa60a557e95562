package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.Rotation

/**
 * Holds the settings of a ruler layer: rotation, unit flag, colour and font. These are read from
 * JSON into nullable fields. A parsed rotation of -1 is stored as null, and the rotation property
 * turns null into 0 for readers. merge copies the receiver and then lays the other layer's
 * non-null fields over it. equals and hashCode compare innerRotation, the stored value, and not
 * the defaulted rotation.
 */
class RulerLayer : Layer {

    constructor(json: JSON) : super(json) {
        innerRotation = Rotation.parseValue(json.getString("rotation"))
        // After this, a layer whose rotation parsed to -1 holds null and reads back as rotation 0.
        // In a merge it does not replace the other layer's rotation.
        if (innerRotation != null && innerRotation == -1) {
            innerRotation = null
        }
        inch = json.getBoolean("inch")
        color = json.getString("color")
        font = json.getString("font")
        fontSize = json.getDouble("fontSize")
    }

    private constructor()

    var innerRotation: Int? = null
    /**
     * Derived value for readers; it is not copied, merged or compared on its own.
     */
    val rotation: Int
        get() = innerRotation ?: 0
    var inch: Boolean? = null
    var color: String? = null
    var font: String? = null
    var fontSize: Double? = null

    override fun copy(): RulerLayer {
        val copy = RulerLayer()
        super.copy(copy)
        copy.innerRotation = this.innerRotation
        copy.inch = this.inch
        copy.color = this.color
        copy.font = this.font
        copy.fontSize = this.fontSize
        return copy
    }

    override fun merge(other: Layer): RulerLayer {
        val copy = this.copy()
        super.merge(copy, other)
        if (other is RulerLayer) {
            // A null rotation in other keeps this layer's value, so a merge cannot reset the
            // rotation to unset.
            other.innerRotation?.let { copy.innerRotation = it }
            other.inch?.let { copy.inch = it }
            other.color?.let { copy.color = it }
            other.font?.let { copy.font = it }
            other.fontSize?.let { copy.fontSize = it }
        }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RulerLayer

        if (innerRotation != other.innerRotation) return false
        if (inch != other.inch) return false
        if (color != other.color) return false
        if (font != other.font) return false
        if (fontSize != other.fontSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the Int value directly as its hash, with null counted as 0, the same as a stored
        // rotation of 0.
        result = 31 * result + (innerRotation ?: 0)
        result = 31 * result + (inch?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        return result
    }
}
