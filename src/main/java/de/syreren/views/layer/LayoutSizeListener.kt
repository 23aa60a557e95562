/*
 * Watches a view's layout until it reaches a nonzero size that differs from the size the layouter
 * last recorded. When that happens, it stores the new size on the layouter, sets sizeChanged and
 * asks the layer's container to relayout. Because the listener removes itself after firing, each
 * registration triggers at most one relayout.
 */
package de.syreren.views.layer

import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.orhanobut.logger.Logger

import kotlin.jvm.internal.Ref

class LayoutSizeListener(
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
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ): Unit {
        val w: Int = right - left;
        val h: Int = bottom - top;
        // Without a relative size the measured size itself is the reference, so only the other axis can trigger
        val oldW: Int? = if(width != null) layouter.relativeWidth else w;
        val oldH: Int? = if(height != null) layouter.relativeHeight else h;
        // For example, with width set, relativeWidth 500 and height null, a 500-wide layout is
        // ignored and a 600-wide one fires. A null relativeWidth fires on the first nonzero size.
        if(w > 0 && h > 0 && (oldW == null || w != oldW || oldH == null || h != oldH)) {
            Logger.e("Size changed ${layer.name} - ${size.sizeRelative}: $w $h - $left $right");
            layouter.relativeWidth = w;
            layouter.relativeHeight = h;
            // The listener is removed before the relayout, so the layout pass that the relayout
            // causes cannot fire it again.
            v?.removeOnLayoutChangeListener(this);
            layouter.sizeChanged = true;
            layer.container?.shouldRelayout();
        }
    }
}
