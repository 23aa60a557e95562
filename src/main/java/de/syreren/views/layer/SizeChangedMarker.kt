package de.syreren.views.layer

import androidx.constraintlayout.widget.ConstraintSet

import kotlin.jvm.internal.Ref

class SizeChangedMarker(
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
) : () -> Unit {
    /**
     * Non-suspending counterpart of SuspendSizeChangedMarker. It only sets sizeChanged and leaves any
     * relayout to whoever reads that flag.
     */
    override fun invoke(): Unit {
        layouter.sizeChanged = true;
    }
}
