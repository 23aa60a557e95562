/*
 * Describes a touch form layer whose nullable fields are two key names, an image, a radius, a
 * color and a count, kept on top of FormLayer state. Instances come from JSON or from copy. merge
 * overlays another layer's non-null values on a copy and leaves both inputs unchanged. equals and
 * hashCode check the inherited state first, then the touch fields.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Layer

class TouchLayer : FormLayer {
    var keyX: String? = null

    var keyY: String? = null

    var image: String? = null

    var radius: Double? = null

    var color: String? = null

    var count: Int? = null

    /**
     * The FormLayer overload copy(c) runs first, then each touch field is assigned onto the new
     * instance.
     */
    override fun copy(): TouchLayer {
        val c = TouchLayer()
        copy(c)
        c.keyX = keyX
        c.keyY = keyY
        c.image = image
        c.radius = radius
        c.color = color
        c.count = count
        return c
    }

    override fun merge(other: Layer): TouchLayer {
        val l = this.copy()
        // The inherited merge acts on the copy l; when other is not a TouchLayer, that is the only
        // change made.
        this.merge(l, other)
        if (other is TouchLayer) {
            // Null in other means unset: with this.radius 5 and other.radius null, l keeps 5; with
            // other.radius 8, l gets 8.
            if (other.keyX != null)
                l.keyX = other.keyX
            if (other.keyY != null)
                l.keyY = other.keyY
            if (other.image != null)
                l.image = other.image
            if (other.radius != null)
                l.radius = other.radius
            if (other.color != null)
                l.color = other.color
            if (other.count != null)
                l.count = other.count
        }
        return l
    }

    constructor(jsonObject: JSON) : super(jsonObject) {
        this.keyX = jsonObject.getString("keyX")
        this.keyY = jsonObject.getString("keyY")
        this.image = jsonObject.getString("image")
        this.radius = jsonObject.getDouble("radius")
        this.color = jsonObject.getString("color")
        this.count = jsonObject.getInteger("count")
    }

    private constructor(): super()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TouchLayer

        if (keyX != other.keyX) return false
        if (keyY != other.keyY) return false
        if (image != other.image) return false
        if (radius != other.radius) return false
        if (color != other.color) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (keyX?.hashCode() ?: 0)
        result = 31 * result + (keyY?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (radius?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        // Uses the same fields as equals and counts null as 0, so equal layers hash alike; count
        // adds its Int value directly.
        result = 31 * result + (count ?: 0)
        return result
    }
}
