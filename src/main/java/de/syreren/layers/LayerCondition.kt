/*
 * Parses one layer condition from JSON: its type, an optional LayerConditionParameter, and the raw
 * state and conditions strings. Equality and hashing cover all four fields, and the parameter is
 * compared by its own value equality.
 */
package de.syreren.layers

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.ParcelClass
import de.syreren.layers.enums.LayerConditionType

class LayerCondition(json : JSON) {
    /**
     * Stays layerStatus when "type" is missing or names no LayerConditionType; an unknown name is
     * only logged.
     */
    var type = LayerConditionType.layerStatus

    @ParcelClass(arg = LayerConditionParameter::class)
    var params : LayerConditionParameter? = null
    var state : String? = null
    var conditions: String? = null

    init {
        json.getString("type")?.let {
            try {
                type = LayerConditionType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                Logger.e("Error reading condition type $it")
            }
        }
        // params stays null unless a "params" object is present.
        val paramsJSON = json.getJSONObject("params")
        if(paramsJSON != null) params = LayerConditionParameter(paramsJSON)
        state = json.getString("state")
        conditions = json.getString("conditions")
    }

    /**
     * Two conditions parsed from identical JSON compare equal, since params is compared field by
     * field rather than by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LayerCondition

        if (type != other.type) return false
        if (params != other.params) return false
        if (conditions != other.conditions) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }
}
