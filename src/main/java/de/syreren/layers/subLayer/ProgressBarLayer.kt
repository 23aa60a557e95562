/*
 * Holds the colours and value range of a progress bar layer, read from JSON into nullable fields.
 * copy clones the base state and these fields. merge works on a copy of the receiver, and each
 * non-null field of the other layer replaces the matching field. equals and hashCode use the same
 * four fields on top of the base class.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class ProgressBarLayer : Layer {

    constructor(json: JSON) : super(json) {
        foregroundColor = json.getString("foregroundColor")
        backgroundColor = json.getString("backgroundColor")
        min = json.getDouble("min")
        max = json.getDouble("max")
    }

    constructor()

    var foregroundColor: String? = null
    var backgroundColor: String? = null
    var min: Double? = null
    var max: Double? = null

    override fun copy(): ProgressBarLayer {
        val copy = ProgressBarLayer()
        super.copy(copy)
        copy.foregroundColor = this.foregroundColor
        copy.backgroundColor = this.backgroundColor
        copy.min = this.min
        copy.max = this.max
        return copy
    }

    override fun merge(other: Layer): ProgressBarLayer {
        val copy = this.copy()
        super.merge(copy, other)
        if (other is ProgressBarLayer) {
            other.foregroundColor?.let { copy.foregroundColor = it }
            other.backgroundColor?.let { copy.backgroundColor = it }
            // min and max are merged separately: with this at min 0 and max 100 and other at min
            // 10 and max null, the result has min 10 and max 100.
            other.min?.let { copy.min = it }
            other.max?.let { copy.max = it }
        }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ProgressBarLayer

        if (foregroundColor != other.foregroundColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (min != other.min) return false
        if (max != other.max) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (foregroundColor?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (min?.hashCode() ?: 0)
        result = 31 * result + (max?.hashCode() ?: 0)
        return result
    }
}
