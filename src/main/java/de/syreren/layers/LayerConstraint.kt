/*
 * Describes how a layer is placed: a constraint type, plus anchor, position, size, ratio and span
 * values kept as raw strings, and a list of LayerCondition entries. It is built either from JSON
 * or from explicit values. copy() rebuilds it through the value constructor and sets ratio
 * afterwards. Equality and hashing cover every field, conditions included.
 */
package de.syreren.layers

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.layers.enums.LayerConstraintType

class LayerConstraint {
    var type : LayerConstraintType? = null
    var anchor : String? = null
    var relativeTo : String? = null
    var relativeAnchor : String? = null
    var x : String? = null
    var y : String? = null
    var width : String? = null
    var height : String? = null
    var ratio : String? = null
    var colSpan : String? = null
    var rowSpan: String? = null
    var conditions: MutableList<LayerCondition> = mutableListOf()

    /**
     * Leaves type null when "type" is missing; an unknown name makes valueOf throw, which is
     * logged and also leaves type null.
     */
    constructor(json : JSON) {
        try {
            type = json.getString("type")?.let { LayerConstraintType.valueOf(it) }
        } catch (e: Exception) {
            Logger.e(e, "wrong layer constraint type")
        }
        anchor = json.getString("anchor")
        relativeTo = json.getString("relativeTo")
        relativeAnchor = json.getString("relativeAnchor")
        x = json.getString("x")
        y = json.getString("y")
        width = json.getString("width")
        height = json.getString("height")
        ratio = json.getString("ratio")
        // "ratio" wins when both keys exist; "aspectRatio" is read only when "ratio" is absent.
        if(ratio == null) ratio = json.getString("aspectRatio")
        colSpan = json.getString("colSpan")
        rowSpan = json.getString("rowSpan")

        // Each entry becomes a LayerCondition in JSON order; without a "conditions" list the list
        // stays empty.
        json.getJSONList("conditions")?.let { jl ->
            jl.forEach {
                val c = LayerCondition(it)
                conditions.add(c)
            }
        }
    }

    /**
     * Has no ratio parameter, so ratio stays null here; a null conditions argument leaves the
     * empty list in place.
     */
    constructor(
        type: LayerConstraintType?,
        anchor: String?,
        relativeTo: String?,
        relativeAnchor: String?,
        x: String?,
        y: String?,
        width: String?,
        height: String?,
        colSpan: String?,
        rowSpan: String?,
        conditions: List<LayerCondition>?
    ) {
        this.type = type
        this.anchor = anchor
        this.relativeTo = relativeTo
        this.relativeAnchor = relativeAnchor
        this.x = x
        this.y = y
        this.width = width
        this.height = height
        this.colSpan = colSpan
        this.rowSpan = rowSpan
        // toMutableList makes a new list, so later adds to this constraint do not change the
        // caller's list.
        if(conditions != null) this.conditions = conditions.toMutableList()
    }

    /**
     * The copy gets its own list, but that list holds the same LayerCondition objects, whose
     * fields are mutable, so editing one condition affects both constraints.
     */
    fun copy() : LayerConstraint{
        val result = LayerConstraint(type, anchor, relativeTo, relativeAnchor, x, y, width, height, colSpan, rowSpan, conditions)
        // the constructor has no ratio parameter
        result.ratio = ratio
        return result
    }

    /**
     * Conditions compare as lists, so the same conditions in another order make the constraints
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LayerConstraint

        if (type != other.type) return false
        if (anchor != other.anchor) return false
        if (relativeTo != other.relativeTo) return false
        if (relativeAnchor != other.relativeAnchor) return false
        if (x != other.x) return false
        if (y != other.y) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (ratio != other.ratio) return false
        if (colSpan != other.colSpan) return false
        if (rowSpan != other.rowSpan) return false
        if (conditions != other.conditions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (anchor?.hashCode() ?: 0)
        result = 31 * result + (relativeTo?.hashCode() ?: 0)
        result = 31 * result + (relativeAnchor?.hashCode() ?: 0)
        result = 31 * result + (x?.hashCode() ?: 0)
        result = 31 * result + (y?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (ratio?.hashCode() ?: 0)
        result = 31 * result + (colSpan?.hashCode() ?: 0)
        result = 31 * result + (rowSpan?.hashCode() ?: 0)
        // List hashing combines each condition's hashCode in order, which matches the
        // order-sensitive list comparison in equals.
        result = 31 * result + (conditions.hashCode())
        return result
    }

}
