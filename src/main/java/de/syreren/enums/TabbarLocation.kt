package de.syreren.enums

/**
 * Enum for tab bar position
 */
enum class TabbarLocation {
    /**
     * valueOf is case-sensitive, so these capitalised names must be matched exactly.
     */
    Bottom,
    Default,
    Top,
}
