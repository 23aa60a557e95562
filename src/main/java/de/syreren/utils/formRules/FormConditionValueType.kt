/*
 * Lists the three value types a form condition can refer to.
 */
package de.syreren.utils.formRules

enum class FormConditionValueType {
    VALUE,
    FIELD,
    CONDITION
}
