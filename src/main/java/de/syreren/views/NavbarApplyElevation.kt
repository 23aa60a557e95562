package de.syreren.views

import de.syreren.NodeActivity
import de.syreren.utils.OutlineProvider
import de.syreren.utils.SystemHelper

fun Navbar.applyElevation(ctx: NodeActivity, dp: Int) {
    this.outlineProvider = OutlineProvider()
    // Elevation takes pixels, so the dp value goes through dpToPx first.
    this.elevation = SystemHelper.dpToPx(ctx, dp).toFloat()
}
