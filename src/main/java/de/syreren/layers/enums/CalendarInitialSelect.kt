/*
 * Enum of two constants, none and today; none has ordinal 0, today 1.
 */
package de.syreren.layers.enums

enum class CalendarInitialSelect {
    none,
    today
}
