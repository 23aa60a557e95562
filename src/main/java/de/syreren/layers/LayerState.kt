/*
 * Holds a layer's optional opacity and hidden flag read from JSON, with value equality: two states
 * are equal when both fields match, including when both are null.
 */
package de.syreren.layers

import de.syreren.JSON

/**
 * Display state of a layer: opacity and visibility.
 */
class LayerState {
    constructor(json: JSON) {
        // If getDouble yields null, opacity stays null; otherwise it is narrowed to Float, and
        // equality compares the narrowed value.
        opacity = json.getDouble("opacity")?.toFloat()
        hidden = json.getBoolean("hidden")
    }

    var opacity: Float? = null
    var hidden: Boolean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as LayerState
        return opacity == that.opacity &&
                hidden == that.hidden
    }

    override fun hashCode(): Int {
        var result = if (opacity != null) opacity.hashCode() else 0
        result = 31 * result + if (hidden != null) hidden.hashCode() else 0
        return result
    }
}
