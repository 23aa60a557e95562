/*
 * Suspending function object that only sets the layouter's sizeChanged flag to true. It does no
 * relayout itself, so the change takes effect only when some other code reads that flag.
 */
package de.syreren.views.layer

import androidx.constraintlayout.widget.ConstraintSet

import kotlin.jvm.internal.Ref

class SuspendSizeChangedMarker(
    val width: Double?,
    val height: Double?,
    val size: SizeConstraint,
    val widthHasPercent: Boolean,
    val heightHasPercent: Boolean,
    val layouter: ConstraintLayouter,
    val layersByName: MutableMap<String, LayerView>,
    val widthSet: Ref.BooleanRef,
    val constraintSet: ConstraintSet,
    val ownId: Int,
    val heightSet: Ref.BooleanRef,
    val allViews: MutableCollection<LayerView>,
    val ids: MutableMap<Int, LayerView>,
    val layer: LayerView,
    val constraintLayoutId: Int,
) : suspend () -> Unit {
    override suspend fun invoke(): Unit {
        layouter.sizeChanged = true;
    }
}
