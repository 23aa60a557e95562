/*
 * Holds the xEnabled and yEnabled flags and the colours and image used for the background, axis
 * and bubble of a level layer, read from JSON after Layer parses its own fields. copy rebuilds an
 * instance through the private constructor and copies the base state and the six fields. merge
 * then applies another LevelLayer's non-null values over that copy. equals and hashCode compare
 * and hash the Layer state first and then the six fields in declaration order.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class LevelLayer: Layer {
    /**
     * Kept as a nullable Boolean because merge skips only null, so a false read from JSON still
     * overrides an earlier value.
     */
    var xEnabled: Boolean? = null
    var yEnabled: Boolean? = null
    var backgroundColor: String? = null
    var axisColor: String? = null
    var bubbleColor: String? = null
    var bubbleImage: String? = null

    constructor(json: JSON): super(json) {
        xEnabled = json.getBoolean("xEnabled")
        yEnabled = json.getBoolean("yEnabled")
        backgroundColor = json.getString("backgroundColor")
        axisColor = json.getString("axisColor")
        bubbleColor = json.getString("bubbleColor")
        bubbleImage = json.getString("bubbleImage")
    }

    private constructor(): super()

    override fun copy(): LevelLayer {
        val copy = LevelLayer()
        super.copy(copy)
        copy.xEnabled = xEnabled
        copy.yEnabled = yEnabled
        copy.backgroundColor = backgroundColor
        copy.axisColor = axisColor
        copy.bubbleColor = bubbleColor
        copy.bubbleImage = bubbleImage
        return copy
    }

    override fun merge(other: Layer): LevelLayer {
        val merged = copy()
        super.merge(merged, other)
        if (other is LevelLayer) {
            val new = other
            // Example: this xEnabled is true and the other xEnabled is false, so merged gets
            // false; if the other value is null, it stays true.
            if (new.xEnabled != null) {
                merged.xEnabled = new.xEnabled
            }
            if (new.yEnabled != null) {
                merged.yEnabled = new.yEnabled
            }
            if (new.backgroundColor != null) {
                merged.backgroundColor = new.backgroundColor
            }
            if (new.axisColor != null) {
                merged.axisColor = new.axisColor
            }
            if (new.bubbleColor != null) {
                merged.bubbleColor = new.bubbleColor
            }
            if (new.bubbleImage != null) {
                merged.bubbleImage = new.bubbleImage
            }
        }
        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as LevelLayer

        if (xEnabled != other.xEnabled) return false
        if (yEnabled != other.yEnabled) return false
        if (backgroundColor != other.backgroundColor) return false
        if (axisColor != other.axisColor) return false
        if (bubbleColor != other.bubbleColor) return false
        if (bubbleImage != other.bubbleImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Each field is folded in as 31 * result plus its hash, with null counted as 0, so the
        // order of these lines decides the final value.
        result = 31 * result + (xEnabled?.hashCode() ?: 0)
        result = 31 * result + (yEnabled?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (axisColor?.hashCode() ?: 0)
        result = 31 * result + (bubbleColor?.hashCode() ?: 0)
        result = 31 * result + (bubbleImage?.hashCode() ?: 0)
        return result
    }
}
