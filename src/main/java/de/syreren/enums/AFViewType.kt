/*
 * Enumerates three view kinds: layered, tabView and noView.
 */
package de.syreren.enums

enum class AFViewType {
    layered,
    tabView,
    noView
}
