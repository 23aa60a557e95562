/*
 * Holds the settings of a pagination layer, read from JSON into nullable fields where null means
 * "not set". copy clones the base state and these fields. merge copies the receiver and then lays
 * the other layer's non-null fields over the copy, leaving both inputs unchanged. equals and
 * hashCode use the same fields on top of the base class, so they stay consistent.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class PaginationLayer : Layer {

    constructor(json: JSON) : super(json) {
        color = json.getString("color")
        activeColor = json.getString("activeColor")
        gallery = json.getString("gallery")
        interactionEnabled = json.getBoolean("interactionEnabled")
        style = json.getString("style")
    }

    /**
     * Private, so outside code creates instances only from JSON or through copy and merge.
     */
    private constructor()

    var color: String? = null
    var activeColor: String? = null
    var gallery: String? = null
    var interactionEnabled: Boolean? = null
    var style: String? = null

    override fun copy(): PaginationLayer {
        val copy = PaginationLayer()
        super.copy(copy)
        copy.color = this.color
        copy.activeColor = this.activeColor
        copy.gallery = this.gallery
        copy.interactionEnabled = this.interactionEnabled
        copy.style = this.style
        return copy
    }

    override fun merge(other: Layer): PaginationLayer {
        val copy = this.copy()
        super.merge(copy, other)
        // If other is a different layer type, only the base merge applies and these fields keep
        // the receiver's values.
        if (other is PaginationLayer) {
            other.color?.let { copy.color = it }
            other.activeColor?.let { copy.activeColor = it }
            other.gallery?.let { copy.gallery = it }
            // A false from other overrides a true here, because only null is skipped.
            other.interactionEnabled?.let { copy.interactionEnabled = it }
            other.style?.let { copy.style = it }
        }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PaginationLayer

        if (color != other.color) return false
        if (activeColor != other.activeColor) return false
        if (gallery != other.gallery) return false
        if (interactionEnabled != other.interactionEnabled) return false
        if (style != other.style) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (activeColor?.hashCode() ?: 0)
        result = 31 * result + (gallery?.hashCode() ?: 0)
        result = 31 * result + (interactionEnabled?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }
}
