/*
 * Lists the ten operators a form condition can name, as plain enum constants.
 */
package de.syreren.utils.formRules

enum class FormConditionOperator {
    NOT,
    AND,
    OR,
    EQ,
    NEQ,
    GT,
    GE,
    LT,
    LE,
    REG
}
