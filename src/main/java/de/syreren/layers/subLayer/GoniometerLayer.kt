/*
 * Holds the optional drawing settings of a goniometer layer on top of the common Layer fields,
 * read once from a JSON object by the public constructor. Every setting is nullable, and null
 * means "not given". copy clones the field references into a fresh instance. merge builds such a
 * clone and then overwrites it with each non-null setting of another GoniometerLayer, so a later
 * layer overrides an earlier one field by field. equals and hashCode cover the same ten fields
 * plus whatever Layer compares, which keeps the two consistent.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.Rotation

class GoniometerLayer : Layer {

    var rotation: Int? = null
    var staticLineColor: String? = null
    var referenceLineColor: String? = null
    var lineSize: Int? = null
    var centerDotColor: String? = null
    var dotSize: Int? = null
    var font: String? = null
    var fontSize: String? = null
    var textAlign: String? = null
    var fontColor: String? = null

    constructor(json: JSON) : super(json) {
        // Rotation.parseValue yields an Int or null, and a result of -1 is stored as null so that
        // it counts as unset; merge then will not let it override another layer's rotation, and
        // hashCode adds 0 for it.
        rotation = Rotation.parseValue(json.getString("rotation"))
        if (rotation != null && rotation == -1) rotation = null
        staticLineColor = json.getString("staticLineColor")
        referenceLineColor = json.getString("referenceLineColor")
        lineSize = json.getInteger("lineSize")
        centerDotColor = json.getString("centerDotColor")
        dotSize = json.getInteger("dotSize")
        font = json.getString("font")
        fontSize = json.getString("fontSize")
        textAlign = json.getString("textAlign")
        fontColor = json.getString("fontColor")
    }

    /**
     * Only copy uses this constructor, and copy fills every field itself; outside callers have to
     * go through the JSON constructor.
     */
    private constructor()

    override fun copy(): GoniometerLayer {
        // Inside apply, this is the new instance and this@GoniometerLayer is the original;
        // super.copy(this) runs Layer's copy on the original with the new instance as target, and
        // because apply is inline, return this exits copy with the new object.
        GoniometerLayer().apply {
            super.copy(this)
            rotation = this@GoniometerLayer.rotation
            staticLineColor = this@GoniometerLayer.staticLineColor
            referenceLineColor = this@GoniometerLayer.referenceLineColor
            lineSize = this@GoniometerLayer.lineSize
            centerDotColor = this@GoniometerLayer.centerDotColor
            dotSize = this@GoniometerLayer.dotSize
            font = this@GoniometerLayer.font
            fontSize = this@GoniometerLayer.fontSize
            textAlign = this@GoniometerLayer.textAlign
            fontColor = this@GoniometerLayer.fontColor
            return this
        }
    }

    /**
     * Neither the receiver nor other is changed. The result starts as a copy of the receiver,
     * Layer's merge is applied to it, and then each non-null setting of other wins; if other is
     * another Layer subtype, only the Layer part is merged. Example: receiver lineSize 2, other
     * lineSize null and dotSize 4 gives lineSize 2, dotSize 4.
     */
    override fun merge(other: Layer): GoniometerLayer {
        val copy = copy()
        super.merge(copy, other)
        if (other is GoniometerLayer) {
            other.rotation?.let { copy.rotation = it }
            other.staticLineColor?.let { copy.staticLineColor = it }
            other.referenceLineColor?.let { copy.referenceLineColor = it }
            other.lineSize?.let { copy.lineSize = it }
            other.centerDotColor?.let { copy.centerDotColor = it }
            other.dotSize?.let { copy.dotSize = it }
            other.font?.let { copy.font = it }
            other.fontSize?.let { copy.fontSize = it }
            other.textAlign?.let { copy.textAlign = it }
            other.fontColor?.let { copy.fontColor = it }
        }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this compares exact runtime classes, a subclass instance is never equal to a
        // plain GoniometerLayer, even with identical fields.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as GoniometerLayer

        if (rotation != other.rotation) return false
        if (staticLineColor != other.staticLineColor) return false
        if (referenceLineColor != other.referenceLineColor) return false
        if (lineSize != other.lineSize) return false
        if (centerDotColor != other.centerDotColor) return false
        if (dotSize != other.dotSize) return false
        if (font != other.font) return false
        if (fontSize != other.fontSize) return false
        if (textAlign != other.textAlign) return false
        if (fontColor != other.fontColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from Layer's hash and folds in each field in declaration order with multiplier
        // 31; a null field adds 0, so objects that are equal under equals also hash the same.
        var result = super.hashCode()
        result = 31 * result + (rotation ?: 0)
        result = 31 * result + (staticLineColor?.hashCode() ?: 0)
        result = 31 * result + (referenceLineColor?.hashCode() ?: 0)
        result = 31 * result + (lineSize ?: 0)
        result = 31 * result + (centerDotColor?.hashCode() ?: 0)
        result = 31 * result + (dotSize ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (textAlign?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        return result
    }


}
