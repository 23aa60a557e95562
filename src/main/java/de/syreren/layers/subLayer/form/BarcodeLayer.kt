/*
 * Extends FormLayer with two action lists, successActions and errorActions, which are read from
 * JSON and kept through copy, merge and value equality. Copy goes through the private constructor
 * and the FormLayer copy, then shares both lists by reference. Merge copies this layer, runs the
 * inherited merge, and takes each list from another BarcodeLayer only when that list is non-null
 * and non-empty.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Action
import de.syreren.layers.Layer

class BarcodeLayer : FormLayer {

    var successActions: List<Action>? = ArrayList()
    var errorActions: List<Action>? = ArrayList()

    private constructor() : super()

    constructor(jsonObject: JSON) : super(jsonObject) {
        successActions = jsonObject.getLayerActions("successActions")
        errorActions = jsonObject.getLayerActions("errorActions")
    }

    override fun copy(): BarcodeLayer {
        val result = BarcodeLayer()

        super.copy(result)

        result.successActions = this.successActions
        result.errorActions = this.errorActions

        return result
    }

    override fun merge(other: Layer): BarcodeLayer {
        val result: BarcodeLayer = copy()
        super.merge(result, other)

        if (other is BarcodeLayer) {
            val barcodeLayer = other

            // A null or empty list leaves the current actions in place, so an other.successActions
            // of size 0 keeps this layer's list.
            if (barcodeLayer.successActions != null && barcodeLayer.successActions!!.size > 0) {
                result.successActions = barcodeLayer.successActions
            }
            if (barcodeLayer.errorActions != null && barcodeLayer.errorActions!!.size > 0) {
                result.errorActions = barcodeLayer.errorActions
            }
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means only another BarcodeLayer can be equal, after which list
        // equality decides element by element.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as BarcodeLayer

        if (successActions != other.successActions) return false
        if (errorActions != other.errorActions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (successActions?.hashCode() ?: 0)
        result = 31 * result + (errorActions?.hashCode() ?: 0)
        return result
    }
}
