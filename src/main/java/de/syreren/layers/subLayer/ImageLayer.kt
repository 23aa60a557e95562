/*
 * Holds the settings of an image layer: scale type, fallback image, tint and optional cruncher
 * settings, read from JSON after Layer reads its own fields. copy and merge return new instances,
 * and merge lets each non-null field of another ImageLayer replace the copied value. equals and
 * hashCode take the base-class result first and then fold in the four fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer

class ImageLayer: Layer {
    var scaleType: ScaleType? = null
    var fallbackImage: String? = null
    var imageCruncherConfig: ImageCruncherConfig? = null
    var tint: String? = null

    constructor(jsonObject: JSON): super(jsonObject) {
        scaleType = jsonObject.getAFScaleType("scaleType")
        fallbackImage = jsonObject.getString("fallbackImage")
        // The cruncher section is optional: an ImageCruncherConfig is built only when the
        // imageCruncher key yields an object, and otherwise the field stays null.
        val imageCruncherConfigObject = jsonObject.getJSON("imageCruncher")
        if (imageCruncherConfigObject != null) {
            imageCruncherConfig = ImageCruncherConfig(imageCruncherConfigObject)
        }
        tint = jsonObject.getString("tint")
    }

    private constructor(): super()

    override fun copy(): ImageLayer {
        val copy = ImageLayer()
        super.copy(copy)
        copy.scaleType = scaleType
        copy.fallbackImage = fallbackImage
        // This assigns the same ImageCruncherConfig reference, so the copy and this layer share
        // one config object.
        copy.imageCruncherConfig = imageCruncherConfig
        copy.tint = tint
        return copy
    }

    override fun merge(other: Layer): ImageLayer {
        val merged = copy()
        merge(merged, other)
        // Example: this tint is "red" and the other tint is null, so merged keeps "red". If other
        // is not an ImageLayer, only the base fields are merged.
        if (other is ImageLayer) {
            val new = other
            if (new.scaleType != null) {
                merged.scaleType = new.scaleType
            }
            if (new.fallbackImage != null) {
                merged.fallbackImage = new.fallbackImage
            }
            if (new.imageCruncherConfig != null) {
                merged.imageCruncherConfig = new.imageCruncherConfig
            }
            if (new.tint != null) {
                merged.tint = new.tint
            }
        }
        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ImageLayer

        if (scaleType != other.scaleType) return false
        if (fallbackImage != other.fallbackImage) return false
        if (imageCruncherConfig != other.imageCruncherConfig) return false
        if (tint != other.tint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (fallbackImage?.hashCode() ?: 0)
        result = 31 * result + (imageCruncherConfig?.hashCode() ?: 0)
        result = 31 * result + (tint?.hashCode() ?: 0)
        return result
    }
}
