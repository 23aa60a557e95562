/*
 * Eleven constants with mixed-case names; valueOf matching is case-sensitive.
 */
package de.syreren.enums

enum class KeyboardLayout {
    ASCIICapable,
    DecimalPad,
    Default,
    EmailAddress,
    NamePhonePad,
    NumberPad,
    NumbersAndPunctuation,
    PhonePad,
    Twitter,
    URL,
    WebSearch,
}
