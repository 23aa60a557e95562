/*
 * Models one event that is read from and written back to JSON: a type, an optional scope, a
 * condition string or condition object, the actions, the else-actions and two delimiter strings.
 * The JSON constructor reads each field by key, and toJSON writes the fields back under the same
 * keys. equals and hashCode cover the same eight fields, so events compare by content, which
 * AFNode's own equality relies on.
 */
package de.syreren

import de.syreren.enums.ActionType
import de.syreren.enums.EventScope

class AFEvent {


    private var eventType: String? = null
    private var scope: EventScope? = null
    private var condition: String? = null
    private var conditions: JSON? = null

    private var actions: List<Action> = emptyList()

    private var elseActions: List<Action> = emptyList()

    private var leadingDelimiter: String? = null
    private var trailingDelimiter: String? = null

    constructor(json: JSON) {
        conditions = json.getJSONObject("conditions")
        condition = json.getString("condition")
        eventType = json.getString("eventType")
        // When "eventType" is absent, the key "type" is read instead, so both spellings load;
        // toJSON writes the value back only under "eventType".
        if(eventType == null) eventType = json.getString("type")

        // A missing scope makes the !! throw, and an unknown name makes valueOf throw; both are
        // swallowed, which leaves scope null.
        try {
            scope = EventScope.valueOf(json.getString("scope")!!)
        } catch(ex:Exception){}

        actions = json.getActions("actions") ?: emptyList()
        elseActions = json.getActions("elseActions") ?: emptyList()

        leadingDelimiter = json.getString("leadingDelimiter")
        trailingDelimiter = json.getString("trailingDelimiter")
    }

    /**
     * Builds an event in code with no condition, no else-actions and no delimiters.
     */
    constructor(type: String, scope: EventScope, actions: List<Action>) {
        this.eventType = type
        this.scope = scope

        this.actions = actions
    }

    fun getEventType(): String? = this.eventType
    fun getScope(): EventScope? = this.scope
    fun getCondition(): String? = this.condition
    fun getConditions(): JSON? = this.conditions

    fun getActions(): List<Action> = this.actions
    fun getElseActions(): List<Action> = this.elseActions

    fun getLeadingDelimiter(): String? = this.leadingDelimiter
    fun getTrailingDelimiter(): String? = this.trailingDelimiter

    /**
     * Collects only showNode actions, first from actions and then from elseActions, keeping their
     * order; for example, actions [showNode A, other B] and elseActions [showNode C] give [A, C].
     */
    fun getActionsByType(): List<Action> {
        val res: MutableList<Action> = mutableListOf<Action>()
        actions.forEach {
            if (it.type == ActionType.showNode) {
                res.add(it)
            }
        }

        elseActions.forEach(fun(it: Action) {
            if (it.type == ActionType.showNode) {
                res.add(it)
            }
        })

        return res.toList()
    }

    companion object {
        /**
         * Returns the node's events whose type is exactly "onPreviewTouched", in list order; an
         * event with a null type never matches.
         */
        fun getByType(node: AFNode): List<AFEvent> {
            val res: MutableList<AFEvent> = mutableListOf<AFEvent>()
            node.events.forEach { if("onPreviewTouched" == it.getEventType()) { res.add(it) } }
            return res.toList()
        }
    }

    /**
     * Actions and elseActions are always written, as lists of converted actions, even when empty;
     * the other fields are left out when null.
     */
    fun toJSON(): JSON {
        val json: JSON = JSON(mapOf<String, String?>())
        if (conditions != null) json.put(conditions!!, "conditions")
        if (condition != null) json.put(condition!!, "condition")
        if (eventType != null) json.put(eventType!!, "eventType")
        if (scope != null) json.put(scope.toString(), "scope")
        if (scope != null) json.put(scope!!.toString(), "scope")
        json.put(actions.map { it.toJSON() }, "actions")
        json.put(elseActions.map { it.toJSON() }, "elseActions")
        if (leadingDelimiter != null) json.put(leadingDelimiter!!, "leadingDelimiter")
        if (trailingDelimiter != null) json.put(trailingDelimiter!!, "trailingDelimiter")
        return json
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AFEvent

        if (eventType != other.eventType) return false
        if (scope != other.scope) return false
        if (condition != other.condition) return false
        if (conditions != other.conditions) return false
        if (actions != other.actions) return false
        if (elseActions != other.elseActions) return false
        if (leadingDelimiter != other.leadingDelimiter) return false
        if (trailingDelimiter != other.trailingDelimiter) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, using 31 as the multiplier and 0 for nulls,
     * so equal events get equal hashes.
     */
    override fun hashCode(): Int {
        var result = eventType?.hashCode() ?: 0
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + (condition?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + actions.hashCode()
        result = 31 * result + elseActions.hashCode()
        result = 31 * result + (leadingDelimiter?.hashCode() ?: 0)
        result = 31 * result + (trailingDelimiter?.hashCode() ?: 0)
        return result
    }
}
