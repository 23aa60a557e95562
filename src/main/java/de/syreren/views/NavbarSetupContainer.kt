package de.syreren.views

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import de.syreren.utils.SystemHelper
import de.syreren.views.layer.ContainerView
import kotlin.jvm.internal.Ref

fun Navbar.setupContainer(
    containerView: ContainerView,
    navbarBackgroundColor: Ref.ObjectRef<*>
): View {
    val viewSync = containerView.viewSync
    // element must be a String, or this cast throws.
    this.setBackgroundColor(SystemHelper.parseColor(navbarBackgroundColor.element as String, "#ffffff"))
    viewSync.isFocusableInTouchMode = true
    this.setPadding(0, 0, 0, 0)
    if (!this.navbarDisabled) {
        this.removeAllViews()
        // -1 is MATCH_PARENT, so viewSync fills the navbar in both directions.
        this.addView(viewSync, Toolbar.LayoutParams(-1, -1))
        this.visibility = View.VISIBLE
        // Without ConstraintLayout params this returns early, leaving the height unset and
        // skipping requestLayout.
        val params =
            this.layoutParams as? ConstraintLayout.LayoutParams
                ?: return viewSync
        params.height = this.navbarHeight
        this.setLayoutParams(params)
    } else {
        // A disabled navbar is hidden, but viewSync is still returned.
        this.visibility = View.GONE
    }
    this.requestLayout()
    return viewSync
}
