/*
 * The two scroll axes, vertical and horizontal.
 */
package de.syreren.layers.enums

enum class ScrollDirection {
    vertical,
    horizontal
}
