/*
 * Replay modes, running from none through offer to auto.
 */
package de.syreren.layers.enums

enum class ReplayMode {
    none,
    offer,
    auto
}
