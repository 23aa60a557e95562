/*
 * Empties the referenced content container, adds the given view so it fills both dimensions, and
 * stores that view on the layered view.
 */
package de.syreren.views

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import de.syreren.views.layer.ContainerView
import kotlin.jvm.internal.Ref

internal class LayeredViewSetContentView(private val view: View, private val outer: LayeredView, private val contentView: Ref.ObjectRef<*>, private val containerView: ContainerView) {
    operator fun invoke() {
        (contentView.element as ViewGroup).removeAllViews()
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        outer.layeredViewView = view
        (contentView.element as ViewGroup).addView(view, layoutParams)
    }
}
