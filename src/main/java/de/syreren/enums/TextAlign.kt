/*
 * Five constants; ordinals follow declaration order, starting with center at zero.
 */
package de.syreren.enums

enum class TextAlign {
    center,
    left,
    right,
    justified,
    natural,
}
