/*
 * Four constants; ordinals run 0 to 3 in declaration order, both last.
 */
package de.syreren.enums

enum class LayerScroll {
    none,
    vertical,
    horizontal,
    both,
}
