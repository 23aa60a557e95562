package de.syreren.views

import android.view.View

/**
 * Only swaps which view is visible; a null text or image view is skipped.
 */
fun Navbar.showImageView() {
    this.navbarText?.visibility = View.GONE
    this.navbarImageView?.visibility = View.VISIBLE
}
