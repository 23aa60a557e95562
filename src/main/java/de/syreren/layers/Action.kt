/*
 * Pairs an ActionType with an optional string parameter, built directly or read from JSON, and
 * compares by value so equal pairs match in sets and maps.
 */
package de.syreren.layers

import de.syreren.JSON
import de.syreren.enums.ActionType

class Action {

    var actionType : ActionType? = null
    var param : String? = null

    constructor() {}

    constructor(actionType : ActionType, param : String?) {
        this.actionType = actionType
        this.param = param
    }

    /**
     * Reads the type from "type", else from "action"; a missing or unknown name makes valueOf
     * throw, so the action falls back to noAction instead of failing.
     */
    constructor(jsonObject : JSON) {
        actionType = try {
            val type = jsonObject.getString("type") ?: jsonObject.getString("action") ?: ""
            ActionType.valueOf(type)
        } catch (e : Exception) {
            ActionType.noAction
        }
        // Prefers "params" over "param" when both keys are present.
        param = jsonObject.getString("params") ?: jsonObject.getString("param")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Action

        if (actionType != other.actionType) return false
        if (param != other.param) return false

        return true
    }

    override fun hashCode(): Int {
        var result = actionType?.hashCode() ?: 0
        result = 31 * result + (param?.hashCode() ?: 0)
        return result
    }
}
