/*
 * Holds a view's position rule: which axes are set, anchors, margins and per-axis percent flags.
 */
package de.syreren.views.layer

data class PosConstraint(
    val hasX: Boolean,
    val hasY: Boolean,

    val anchor: String,

    val relativeAnchor: String,
    val relativeTo: String,

    val marginX: Double,
    val marginY: Double,

    val xPercent: Boolean,
    val yPercent: Boolean
)
