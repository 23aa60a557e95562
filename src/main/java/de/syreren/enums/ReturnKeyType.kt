/*
 * Twelve constants in alphabetical order; valueOf needs their exact capitalised spelling.
 */
package de.syreren.enums

enum class ReturnKeyType {
    CloseKeyboard,
    Default,
    Done,
    EmergencyCall,
    Go,
    Google,
    Join,
    Next,
    Route,
    Search,
    Send,
    Yahoo,
}
