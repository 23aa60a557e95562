/*
 * Represents one operand of a FormCondition: a literal string, a field name looked up in the
 * handler's data, or a nested condition. getDouble and getBoolean are built on getString, except
 * that a nested condition answers getBoolean by evaluating itself.
 */
package de.syreren.utils.formRules

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.tasks.NodeTaskHandler
import de.syreren.views.LayeredView

class FormConditionValue(jsonObject: JSON) {
    private var type: FormConditionValueType? = null
    private var value: String? = null
    private var condition: FormCondition? = null

    init {
        jsonObject.getString("type")?.let {
            type = FormConditionValueType.valueOf(it.uppercase())
        }
        // For CONDITION the "value" key holds a JSON object; for every other type it is read as a
        // string.
        if (type == FormConditionValueType.CONDITION) jsonObject.getJSON("value")?.let { condition = FormCondition(it) }
        else value = jsonObject.getString("value")
    }

    /**
     * Other types go through String.toBoolean, which is true only for "true" in any case; null
     * gives false.
     */
    fun getBoolean(callback: NodeTaskHandler): Boolean = if (type == FormConditionValueType.CONDITION && condition != null) condition!!.evaluate(callback) else getString(callback).toBoolean()

    fun getString(callback: NodeTaskHandler): String? = if (type == FormConditionValueType.VALUE) value else if (type == FormConditionValueType.FIELD) {
        // Field lookups work only when the handler is a LayeredView; any other handler yields
        // null.
        if (callback is LayeredView) value?.let { callback.data?.getString(it) } else null
    } else null

    /**
     * Text that doesn't parse is logged and returned as null, which the comparisons treat as a
     * missing value.
     */
    fun getDouble(callback: NodeTaskHandler): Double? = getString(callback)?.let {
        try {
            it.toDouble()
        } catch (ex: NumberFormatException) {
            Logger.e(ex, "Value is no number")
            null
        }
    }
}
