/*
 * Layer that adds an optional Shape, read from JSON, to the base Layer fields and carries it
 * through the base copy, merge and equality hooks.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.enums.Shape
import de.syreren.layers.Layer

class ColorLayer : Layer {
    var shape: Shape? = null

    constructor(json: JSON) : super(json) {
        shape = json.getShape("shape")
    }

    constructor() : super()

    override fun copy(): ColorLayer {
        val copyLayer = ColorLayer()
        super.copy(copyLayer)
        copyLayer.shape = shape
        return copyLayer
    }

    override fun merge(other: Layer): ColorLayer {
        val copyLayer = copy()
        super.merge(copyLayer, other)
        if (other is ColorLayer) {
            // A null shape in other keeps this layer's shape; any non-null one replaces it.
            if (other.shape != null) copyLayer.shape = other.shape
        }
        return copyLayer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ColorLayer

        if (shape != other.shape) return false

        return true
    }

    /**
     * Folds shape into the base hash, so layers that are equal by equals hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (shape?.hashCode() ?: 0)
        return result
    }
}
