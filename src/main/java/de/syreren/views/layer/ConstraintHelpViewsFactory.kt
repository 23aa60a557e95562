/*
 * Creates a new ConstraintHelpViews each time it is invoked as a zero-argument function and
 * registers it in helpViews under otherId before returning it, so a later lookup by that id finds
 * the same instance.
 */
package de.syreren.views.layer

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import de.syreren.utils.ConstraintHelpViews

class ConstraintHelpViewsFactory(
    val otherId: Int,
    val layouter: ConstraintLayouter,
    val ids: MutableMap<Int, LayerView>,
    val constraintLayoutId: Int,
    val helpViews: MutableMap<Int, ConstraintHelpViews>,
    val ownId: Int,
    val context: Context,
    val constraintLayout: ConstraintLayout,
    val constraintSet: ConstraintSet,
) : () -> ConstraintHelpViews {
    override fun invoke(): ConstraintHelpViews {
        val hV: ConstraintHelpViews = ConstraintHelpViews();
        // The entry is stored before returning, so invoking again for the same otherId replaces
        // the earlier instance in the map.
        helpViews[otherId] = hV;
        return hV;
    }
}
