package de.syreren.views

import android.view.LayoutInflater
import de.syreren.NodeActivity
import de.syreren.R

fun Navbar.inflateLayout(ctx: NodeActivity) {
    this.removeAllViews()
    val inflater =
        ctx.getSystemService("layout_inflater")
            as? LayoutInflater
    // If no inflater is found, nothing is inflated, yet standardInflated still becomes true.
    inflater?.inflate(R.layout.navbar, this, true)
    this.standardInflated = true
}
