/*
 * Describes a speech recognition form element holding a results field name and the actions to run
 * on success and on error, all read from JSON. merge copies this layer and then takes from another
 * SpeechRecognitionLayer its non-null results field and any non-empty action list.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Action
import de.syreren.layers.Layer

class SpeechRecognitionLayer: FormLayer {
    /**
     * These default empty lists are replaced in the JSON constructor by whatever getLayerActions
     * returns.
     */
    var successActions: List<Action>? = mutableListOf()
    var errorActions: List<Action>? = mutableListOf()
    var resultsField: String? = null

    //for copy and merge purpose only
    private constructor(): super()

    constructor(jsonObject: JSON): super(jsonObject){
        resultsField = jsonObject.getString("resultsField")
        this.successActions = jsonObject.getLayerActions("successActions")
        this.errorActions = jsonObject.getLayerActions("errorActions")
    }

    override fun copy(): SpeechRecognitionLayer {
        val copy = SpeechRecognitionLayer()
        super.copy(copy)
        copy.resultsField = this.resultsField
        // Action lists are assigned by reference, so the copy and the original share them.
        copy.successActions = this.successActions
        copy.errorActions = this.errorActions
        return copy
    }

    override fun merge(other: Layer): SpeechRecognitionLayer {
        val merged = copy()
        super.merge(merged, other)

        if (other is SpeechRecognitionLayer) {
            other.resultsField?.let{ merged.resultsField = it}
            // An empty action list in other does not clear this layer's actions; only a non-empty
            // list replaces them.
            if(other.successActions != null && other.successActions!!.isNotEmpty()) {
                merged.successActions = other.successActions
            }
            if(other.errorActions != null && other.errorActions!!.isNotEmpty()) {
                merged.errorActions = other.errorActions
            }
        }

        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match before base and field comparison, so subclasses never compare
        // equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SpeechRecognitionLayer

        if (resultsField != other.resultsField) return false
        if (successActions != other.successActions) return false
        if (errorActions != other.errorActions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (resultsField?.hashCode() ?: 0)
        result = 31 * result + (successActions?.hashCode() ?: 0)
        result = 31 * result + (errorActions?.hashCode() ?: 0)
        return result
    }


}
