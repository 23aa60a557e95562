package de.syreren.views

/**
 * Removes every child view and leaves visibility and layout params unchanged.
 */
fun Navbar.clearChildren() {
    this.removeAllViews()
}
