/*
 * Holds the settings of a segmented form layer: a list of values, a scale type, and font, image
 * and color strings for the selected and unselected states. The layer is built from JSON, copied,
 * merged and compared in the same way as the other form layers. copy and merge rely on the
 * superclass helpers for the base fields, and merge starts from a copy of the receiver. In merge,
 * non-null values from another SegmentedLayer override this layer's values, except that an empty
 * values list is ignored.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.Value

class SegmentedLayer : FormLayer {
    /**
     * Starts as an empty list, which the private constructor keeps until copy overwrites it; the
     * JSON constructor replaces it with whatever getListValue returns.
     */
    var values: List<Value>? = ArrayList()
    var scaleType: ScaleType? = null
    var fontColor: String? = null
    var font: String? = null
    var fontSize: String? = null
    var imageSelected: String? = null
    var imageUnselected: String? = null
    var colorSelected: String? = null
    var colorUnselected: String? = null
    var fontColorSelected: String? = null

    /**
     * Used only by copy, which fills every field after creating the instance.
     */
    private constructor() : super()

    constructor(jsonObject: JSON) : super(jsonObject) {
        scaleType = jsonObject.getAFScaleType("scaleType")
        fontColor = jsonObject.getString("fontColor")
        font = jsonObject.getString("font")
        fontSize = jsonObject.getString("fontSize")
        values = jsonObject.getListValue("values")
        imageSelected = jsonObject.getString("imageSelected")
        imageUnselected = jsonObject.getString("imageUnselected")
        colorSelected = jsonObject.getString("colorSelected")
        colorUnselected = jsonObject.getString("colorUnselected")
        fontColorSelected = jsonObject.getString("fontColorSelected")
    }

    /**
     * values is assigned by reference, so the copy and the source share one list, and changes made
     * through either are seen by both.
     */
    override fun copy(): SegmentedLayer {
        val newLayer = SegmentedLayer()
        super.copy(newLayer)
        newLayer.scaleType = scaleType
        newLayer.font = font
        newLayer.fontColor = fontColor
        newLayer.fontSize = fontSize
        newLayer.values = values
        newLayer.imageSelected = imageSelected
        newLayer.imageUnselected = imageUnselected
        newLayer.colorSelected = colorSelected
        newLayer.colorUnselected = colorUnselected
        newLayer.fontColorSelected = fontColorSelected
        return newLayer
    }

    /**
     * Base fields are merged first. Each field below is overridden only by a non-null value from a
     * SegmentedLayer other; for example, font "A" here with font null in other stays "A", while
     * "B" in other gives "B". Any other layer type changes only the base fields.
     */
    override fun merge(other: Layer): SegmentedLayer {
        val newLayer: SegmentedLayer = copy()
        merge(newLayer, other)

        if (other is SegmentedLayer) {
            other.scaleType?.let {
                newLayer.scaleType = it
            }
            other.font?.let {
                newLayer.font = it
            }
            other.fontColor?.let {
                newLayer.fontColor = it
            }
            other.fontSize?.let {
                newLayer.fontSize = it
            }
            other.values?.let {
                // An empty list in other is treated like null, so a merge can replace values but
                // never empty them.
                if (it.isNotEmpty()) {
                    newLayer.values = it
                }
            }
            other.imageSelected?.let {
                newLayer.imageSelected = it
            }
            other.imageUnselected?.let {
                newLayer.imageUnselected = it
            }
            other.colorSelected?.let {
                newLayer.colorSelected = it
            }
            other.colorUnselected?.let {
                newLayer.colorUnselected = it
            }
            other.fontColorSelected?.let {
                newLayer.fontColorSelected = it
            }
        }

        return newLayer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so subclasses never compare equal. Base fields
        // are checked through super.equals before the fields declared here.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as SegmentedLayer
        if (scaleType != other.scaleType) return false
        if (font != other.font) return false
        if (fontColor != other.fontColor) return false
        if (fontSize != other.fontSize) return false
        if (values != other.values) return false
        if (imageSelected != other.imageSelected) return false
        if (imageUnselected != other.imageUnselected) return false
        if (colorSelected != other.colorSelected) return false
        if (colorUnselected != other.colorUnselected) return false
        if (fontColorSelected != other.fontColorSelected) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is combined into the base hash by multiplying by 31 and adding the field's
        // hash, with null counting as 0; the fields are the same ones that equals compares.
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (imageSelected?.hashCode() ?: 0)
        result = 31 * result + (imageUnselected?.hashCode() ?: 0)
        result = 31 * result + (colorSelected?.hashCode() ?: 0)
        result = 31 * result + (colorUnselected?.hashCode() ?: 0)
        result = 31 * result + (fontColorSelected?.hashCode() ?: 0)
        return result
    }
}
