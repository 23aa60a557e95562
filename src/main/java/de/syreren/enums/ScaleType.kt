/*
 * Fifteen constants in alphabetical order: eleven alignment names, then four scale names; valueOf
 * is case-sensitive.
 */
package de.syreren.enums

enum class ScaleType {
    alignBottom,
    alignBottomLeft,
    alignBottomRight,
    alignCenter,
    alignInlineAfter,
    alignInlineBefore,
    alignLeft,
    alignRight,
    alignTop,
    alignTopLeft,
    alignTopRight,
    scaleAspectFill,
    scaleAspectFit,
    scaleNinePatch,
    scaleToFill,
}
