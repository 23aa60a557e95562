/*
 * Two reload modes, auto and onFocus, in that ordinal order.
 */
package de.syreren.enums

enum class ReloadMode {
    auto,
    onFocus
}
