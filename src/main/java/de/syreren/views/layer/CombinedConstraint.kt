/*
 * Groups optional position, size and aspect constraints; any may be null.
 */
package de.syreren.views.layer

data class CombinedConstraint(
    val posConstraint: PosConstraint?,
    val sizeConstraint: SizeConstraint?,
    val aspectConstraint: AspectConstraint?
)
