/*
 * Evaluates a boolean rule read from JSON, made of an operator name and a list of operands. Each
 * operand is a FormConditionValue. An operand can hold a nested FormCondition, so evaluate
 * recurses through getBoolean. Logical operators walk the whole operand list, while comparison
 * operators read only the first two operands as strings or doubles. A missing operator, or too few
 * operands, yields false.
 */
package de.syreren.utils.formRules

import de.syreren.JSON
import de.syreren.tasks.NodeTaskHandler

class FormCondition(condition: JSON) {
    private var operator: FormConditionOperator? = null
    private var values: List<FormConditionValue> = emptyList()

    init {
        condition.getString("operator")?.let {
            // The name is uppercased, so "eq" maps to EQ; a name matching no constant makes
            // valueOf throw IllegalArgumentException and construction fails.
            operator = FormConditionOperator.valueOf(it.uppercase())
        }
        condition.getListJSON("values")?.let { values = it.map { FormConditionValue(it) } }
    }

    /**
     * Without an "operator" key, operator stays null and evaluate always returns false.
     */
    fun evaluate(callback: NodeTaskHandler): Boolean = when (operator) {
        FormConditionOperator.NOT -> not(callback)
        FormConditionOperator.AND -> and(callback)
        FormConditionOperator.OR -> or(callback)
        FormConditionOperator.EQ -> eq(callback)
        FormConditionOperator.NEQ -> neq(callback)
        FormConditionOperator.GT -> gt(callback)
        FormConditionOperator.GE -> ge(callback)
        FormConditionOperator.LT -> lt(callback)
        FormConditionOperator.LE -> le(callback)
        FormConditionOperator.REG -> reg(callback)
        else -> false
    }

    /**
     * Only the first operand is negated and any others are ignored; an empty list gives false.
     */
    private fun not(callback: NodeTaskHandler): Boolean = when {
        values.size > 0 -> !values[0].getBoolean(callback)
        else -> false
    }

    /**
     * Stops at the first false operand; an empty list yields true.
     */
    private fun and(callback: NodeTaskHandler): Boolean {
        values.forEach {
            if (!it.getBoolean(callback))
                return false
        }
        return true
    }

    /**
     * Stops at the first true operand; an empty list yields false.
     */
    private fun or(callback: NodeTaskHandler): Boolean {
        values.forEach {
            if (it.getBoolean(callback))
                return true
        }
        return false
    }

    /**
     * Compares plain strings, so "5" and "5.0" differ, while two missing values count as equal.
     */
    private fun eq(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val str0 = values[0].getString(callback)
            val str1 = values[1].getString(callback)
            if (str0 == null) {
                str1 == null
            } else {
                str0 == str1
            }
        }
    }

    private fun neq(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val str0 = values[0].getString(callback)
            val str1 = values[1].getString(callback)
            if (str0 == null) {
                str1 != null
            } else {
                str0 != str1
            }
        }
    }

    /**
     * A missing left side is never greater, but any present left side beats a missing right side,
     * e.g. 3.0 against a missing value gives true.
     */
    private fun gt(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val num0 = values[0].getDouble(callback)
            val num1 = values[1].getDouble(callback)
            if (num0 == null) {
                false
            } else {
                num1 == null || num0 > num1
            }
        }
    }

    private fun ge(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val num0 = values[0].getDouble(callback)
            val num1 = values[1].getDouble(callback)
            if (num0 == null) {
                false
            } else {
                num1 == null || num0 >= num1
            }
        }
    }

    /**
     * Null sorts below every number here, so a missing left side against 2.0 gives true and two
     * missing values give false.
     */
    private fun lt(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val num0 = values[0].getDouble(callback)
            val num1 = values[1].getDouble(callback)
            if (num0 == null) {
                num1 != null
            } else {
                num1 != null && num0 < num1
            }
        }
    }

    /**
     * Same null ordering as lt, so two missing values give false.
     */
    private fun le(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val num0 = values[0].getDouble(callback)
            val num1 = values[1].getDouble(callback)
            if (num0 == null) {
                num1 != null
            } else {
                num1 != null && num0 <= num1
            }
        }
    }

    /**
     * The second operand is the pattern and must match the whole first string, e.g. "ab12" with
     * "[a-z]+\d+" is true; an invalid pattern makes Regex throw.
     */
    private fun reg(callback: NodeTaskHandler): Boolean = when {
        values.size < 2 -> false
        else -> {
            val str0 = values[0].getString(callback)
            val str1 = values[1].getString(callback)
            if (str0 != null && str1 != null) {
                val reg = Regex(str1)
                reg.matches(str0)
            } else {
                false
            }
        }
    }
}
