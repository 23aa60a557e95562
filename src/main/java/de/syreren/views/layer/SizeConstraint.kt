package de.syreren.views.layer

/**
 * SizeConstraint. A size definition.
 * This is not a view itself.
 * @param width Fixed width
 * @param fullWidth This sets the width to fullWidth
 * @param widthHasPercent This sets the width to a percentage value
 * @param height Fixed height
 * @param fullHeight This sets the height to fullHeight
 * @param heightHasPercent This sets the height to a percentage value
 * @param sizeRelative Unit information the size is relative to
 */
data class SizeConstraint(
    val width: Double?,
    val fullWidth: Boolean,
    val widthHasPercent: Boolean,

    val height: Double?,
    val fullHeight: Boolean,
    val heightHasPercent: Boolean,
    val sizeRelative: String
)
