/*
 * A layer for handwriting input that keeps five settings as raw strings, read from JSON or copied
 * from another instance. merge builds on copy: it copies this layer, lets the base class merge its
 * shared fields, and then lets any non-null setting from the other layer replace the copied value.
 * equals and hashCode both cover the base state and the same five fields, so the two stay
 * consistent.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class HandwritingRecognitionLayer: Layer {
    var textRecognizedEvent: String? = null
    var backgroundColor: String? = null
    var timeTillClear: String? = null
    var strokeWidth: String? = null
    var strokeColor: String? = null

    /**
     * Each setting is read from the JSON key of the same name and stored unparsed, as whatever
     * string getString returns.
     */
    constructor(json: JSON): super(json) {
        textRecognizedEvent = json.getString("textRecognizedEvent")
        backgroundColor = json.getString("backgroundColor")
        timeTillClear = json.getString("timeTillClear")
        strokeWidth = json.getString("strokeWidth")
        strokeColor = json.getString("strokeColor")
    }

    constructor(): super() {

    }

    /**
     * The no-arg constructor followed by super.copy(layer) carries over the base fields before
     * this subclass's five fields are assigned.
     */
    override fun copy(): HandwritingRecognitionLayer {
        val layer = HandwritingRecognitionLayer()
        super.copy(layer)
        layer.textRecognizedEvent = this.textRecognizedEvent
        layer.backgroundColor = this.backgroundColor
        layer.strokeColor = this.strokeColor
        layer.strokeWidth = this.strokeWidth
        layer.timeTillClear = this.timeTillClear
        return layer
    }

    /**
     * The result is a new layer and neither input is changed. If other is a different Layer
     * subclass, only the base merge applies. A null field in other never clears a value; for
     * example, this.strokeColor "red" merged with other.strokeColor null stays "red".
     */
    override fun merge(other: Layer): HandwritingRecognitionLayer {
        val layer: HandwritingRecognitionLayer = this.copy()
        super.merge(layer, other)
        if (other is HandwritingRecognitionLayer) {
            other.textRecognizedEvent?.let { layer.textRecognizedEvent = it }
            other.backgroundColor?.let { layer.backgroundColor = it }
            other.strokeColor?.let { layer.strokeColor = it }
            other.strokeWidth?.let { layer.strokeWidth = it }
            other.timeTillClear?.let { layer.timeTillClear = it }
        }
        return layer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact runtime class match is needed, so an instance of any subclass never equals this
        // class.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as HandwritingRecognitionLayer

        if (textRecognizedEvent != other.textRecognizedEvent) return false
        if (backgroundColor != other.backgroundColor) return false
        if (timeTillClear != other.timeTillClear) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeColor != other.strokeColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the base hash and each field with multiplier 31, with null counted as 0, and
        // hashes the same fields that equals compares.
        var result = super.hashCode()
        result = 31 * result + (textRecognizedEvent?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (timeTillClear?.hashCode() ?: 0)
        result = 31 * result + (strokeWidth?.hashCode() ?: 0)
        result = 31 * result + (strokeColor?.hashCode() ?: 0)
        return result
    }


}
