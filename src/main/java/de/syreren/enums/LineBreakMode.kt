/*
 * Seven constants in alphabetical order; values() returns them in that order.
 */
package de.syreren.enums

enum class LineBreakMode {
    characterWrap,
    clip,
    marquee,
    truncateEnd,
    truncateMiddle,
    truncateStart,
    wordWrap,
}
