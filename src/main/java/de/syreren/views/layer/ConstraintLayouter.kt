/*
 * Turns a layer's declared position, size and aspect-ratio constraints into ConstraintSet entries
 * for the layer's Android view inside a ConstraintLayout. addConstraints has to run before layout.
 * It drops constraints whose conditions fail, converts the rest into CombinedConstraint entries
 * once, and derives the full-width, full-height and width/height-defined flags that layout reads.
 * layout then writes visibility, alpha and rotation, and picks each dimension from fixed, percent
 * or reference-layer sizes, registering listeners that re-run the layer's layout when a reference
 * resizes. It attaches edges through Space spacers and Guidelines cached per view id in the
 * caller's shared helpViews map, and adds the aspect ratio last. The content-size setters feed a
 * content-derived aspect ratio back into the same constraint list and can request a container
 * relayout.
 */
package de.syreren.views.layer

import android.content.Context
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.evaluable.Evaluable
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.Layer
import de.syreren.layers.LayerCondition
import de.syreren.layers.LayerConstraint
import de.syreren.layers.enums.LayerConditionType
import de.syreren.layers.enums.LayerConstraintType
import de.syreren.utils.ConstraintHelpViews
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.views.layer.form.TextBoxLayerView
import de.syreren.views.layer.views.LayerContainerView
import de.syreren.views.layer.views.OverlayView
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * One instance serves one LayerView and its Layer. When another layer sizes itself relative to
 * this one through layersByName, its layouter reads this instance's private fullWidth, fullHeight
 * and constraints directly, which Kotlin allows because both are ConstraintLayouter.
 */
class ConstraintLayouter(private val view: LayerView, private val layer: Layer) {

    /**
     * Recomputed at the end of every addConstraints call, not only the first. It is true when a
     * size constraint gives a width, or when more than one position constraint sets X, since two
     * pinned edges fix the width. It is also true when a height and an aspect ratio together imply
     * it. isContentRelevant and the wrap-content fallback in layout read it.
     */
    var widthDefined: Boolean = false
    /**
     * Same rule as widthDefined with the axes swapped: a size height, more than one position
     * constraint with Y, or a width plus an aspect ratio.
     */
    var heightDefined: Boolean = false
    /**
     * Initialised from the layer's rotation, or 0. layout only writes it into the ConstraintSet
     * when it is non-zero, so a zero leaves whatever rotation the set already holds.
     */
    var rotation: Float = layer.layerRotation ?: 0F
    /**
     * Set by addConstraints when a size constraint reports fullWidth, or when two position
     * constraints pin both the west and east edges to the container with zero offset. layout can
     * also set it from a size constraint. Nothing in this class clears it again, so it carries
     * over to later passes and disables horizontal placement there.
     */
    private var fullWidth: Boolean = false
    private var fullHeight: Boolean = false
    /**
     * When non-null, used instead of the reference view's measured width when this layer is sized
     * as a percentage of another layer's plain view or its initial size is computed.
     * relativeHeight plays the same role for heights.
     */
    internal var relativeWidth:Int? = null
    internal var relativeHeight:Int? = null

    @Volatile
    var calculatedWidth: Int = 0

    /**
     * Height counterpart of calculatedWidth, used the same way on the vertical axis.
     */
    @Volatile
    var calculatedHeight: Int = 0

    /**
     * Parsed constraints, filled once by addConstraints and read by every other method. Each entry
     * built from a declared constraint carries a single part. The default used for a layer without
     * constraints carries both a position and a size part. Lookups take the first entry that has
     * the wanted part, so order matters when several of a kind exist.
     */
    private var constraints: List<CombinedConstraint> = listOf()
    /**
     * The layout listener added on each plain reference view, replaced by the one of a later pass.
     */
    private val layoutChangeListeners = mutableMapOf<View, View.OnLayoutChangeListener>()
    /**
     * Makes the parsing in addConstraints happen only once per instance. Later calls skip it and
     * only recompute widthDefined, heightDefined and the undefined-dimension warning.
     */
    private var constraintsAdded: Boolean = false
    /**
     * Status code kept by this class. Parsing sets 3 for a missing constraint list or for a size
     * or position percentage tied to another layer. It sets 2 for a content aspect ratio or an
     * undefined dimension. Each content-size setter lowers 2 to 1 and leaves other values
     * unchanged.
     */
    var warning = 0
        private set

    /**
     * Only the first aspect-ratio constraint counts; every caller ignores any later ones.
     */
    private fun getAspectRatio(): AspectConstraint? {
        return constraints.firstOrNull { it.aspectConstraint != null }?.aspectConstraint
    }

    /**
     * A caller passing fromChild = true gets calculatedWidth even while the layer is hidden. Other
     * callers get 0 for a hidden layer, so it adds no width to their computations.
     */
    suspend fun getWidth(fromChild: Boolean): Int {
        return if (fromChild) {
            calculatedWidth
        } else if (view.isHidden()) {
            0
        } else {
            calculatedWidth
        }
    }

    /**
     * Same rule as getWidth, applied to the height.
     */
    suspend fun getHeight(fromChild: Boolean): Int {
        return if (fromChild) {
            calculatedHeight
        } else if (view.isHidden()) {
            0
        } else {
            calculatedHeight
        }
    }

    /**
     * Holds -1 until the first content size is reported. The atomics let the setters run from
     * other threads. A ratio is only derived when width times height is positive, so a zero side
     * never divides by zero.
     */
    private val contentWidth = AtomicInteger(-1)
    private val contentHeight = AtomicInteger(-1)

    /**
     * Starts true and is set true again by setContentSize whenever the content size differs; this
     * class never sets it back to false.
     */
    var sizeChanged = true

    /**
     * Does nothing when both values equal the stored ones, so repeated reports of the same size
     * cause no relayout. Otherwise it stores them, lowers warning 2 to 1 and recalculates a
     * content aspect ratio (300 × 150 gives 2.0). It then marks sizeChanged and asks the container
     * to relayout. Unlike the single-axis setters, it compares first and triggers the relayout
     * itself.
     */
    fun setContentSize(contentWidth: Int, contentHeight: Int) {
        if (contentWidth != this.contentWidth.get() || contentHeight != this.contentHeight.get()) {
            if (warning == 2) {
                warning = 1
            }
            this.contentWidth.set(contentWidth)
            this.contentHeight.set(contentHeight)
            val aspect = getAspectRatio()
            if (aspect?.fromContent == true && this.contentWidth.get() * this.contentHeight.get() > 0) {
                aspect.ratio = this.contentWidth.get().toFloat() / this.contentHeight.get().toFloat()
            }
            sizeChanged = true
            // Skipped silently when the LayerView has no container.
            view.container?.shouldRelayout()
        }
    }

    /**
     * Returns false only when content cannot affect the size: there is no content ratio, and at
     * least two of width defined, height defined and aspect ratio hold. The three paired ORs test
     * exactly that. Width plus a fixed ratio gives false; width alone gives true, since the height
     * would then have to come from the content.
     */
    fun isContentRelevant(): Boolean {
        val aspect = getAspectRatio()
        if (aspect?.fromContent == true) return true
        if ((aspect != null || widthDefined) && (widthDefined || heightDefined) && (heightDefined || aspect != null))
            return false
        return true
    }

    /**
     * Stores the height without comparing it to the old value and without requesting a relayout;
     * the caller must trigger layout itself. With a stored width of 300, a height of 100 sets a
     * content aspect ratio to 3.0.
     */
    fun setContentHeight(contentHeight: Int) {
        if (warning == 2) {
            warning = 1
        }
        this.contentHeight.set(contentHeight)
        val aspect = getAspectRatio()
        if (aspect?.fromContent == true && contentWidth.get() * this.contentHeight.get() > 0) {
            aspect.ratio = contentWidth.get().toFloat() / this.contentHeight.get().toFloat()
        }
    }

    /**
     * Width counterpart of setContentHeight. Like it, there is no comparison, no sizeChanged flag
     * and no relayout request.
     */
    fun setContentWidth(contentWidth: Int) {
        if (warning == 2) {
            warning = 1
        }
        this.contentWidth.set(contentWidth)
        val aspect = getAspectRatio()
        if (aspect?.fromContent == true && this.contentWidth.get() * contentHeight.get() > 0) {
            aspect.ratio = this.contentWidth.get().toFloat() / contentHeight.get().toFloat()
        }
    }

    /**
     * Writes this layer's rules into constraintSet. Inside the body, view and layer are the
     * parameters (the Android view and its LayerView), shadowing the constructor properties;
     * this.view is used only at the end. helpViews is shared across layers and keyed by view id,
     * so spacers and guidelines are reused on later passes and by other layers anchoring to the
     * same target. The order of steps is fixed: size rules set didAddWidth/didAddHeight, which the
     * fallbacks and the final aspect-ratio step read.
     */
    fun layout(
        context: Context,
        constraintLayout: ConstraintLayout,
        view: View?,
        layer: LayerView,
        constraintSet: ConstraintSet,
        ids: Map<String, Int>,
        layersByName: Map<String, LayerView>,
        helpViews: MutableMap<Int, ConstraintHelpViews>,
        allViews: Collection<View>
    ) {
        // A null view falls back to id 0, so the set entries below are then keyed on 0.
        val viewId = view?.id ?: 0
        val containerId = constraintLayout.id
        // A hidden layer becomes GONE rather than INVISIBLE. It takes no space, and views attached
        // to it follow ConstraintLayout's rules for gone targets.
        constraintSet.setVisibility(viewId, if (layer.currentlyHidden()) View.GONE else View.VISIBLE)
        constraintSet.setAlpha(viewId, layer.currentOpacity ?: 1.0f)
        if (rotation != 0f)
            constraintSet.setRotation(viewId, rotation)
        // LayoutParams are only reassigned when a value differs, because assigning layoutParams
        // requests a new layout pass. Params of another type make lp null and force changeLp.
        var lp = view?.layoutParams as? ConstraintLayout.LayoutParams
        var changeLp = false
        if (fullWidth) {
            if (lp == null || lp.height != -1) {
                changeLp = true
                lp?.height = -1
            }
            // A width of 0 is MATCH_CONSTRAINT, so with both sides connected to the container the
            // view spans its full width.
            constraintSet.constrainWidth(viewId, 0)
            constraintSet.connect(viewId, ConstraintSet.START, containerId, ConstraintSet.START)
            constraintSet.connect(viewId, ConstraintSet.END, containerId, ConstraintSet.END)
        } else {
            if (lp == null || lp.height != 0) {
                changeLp = true
                lp?.height = 0
            }
        }
        if (fullHeight) {
            if (lp == null || lp.width != -1) {
                changeLp = true
                lp?.width = -1
            }
            constraintSet.constrainHeight(viewId, 0)
            constraintSet.connect(viewId, ConstraintSet.TOP, containerId, ConstraintSet.TOP)
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, containerId, ConstraintSet.BOTTOM)
        } else {
            if (lp == null || lp.width != 0) {
                changeLp = true
                lp?.width = 0
            }
        }
        if (changeLp && view != null) {
            view.layoutParams = lp
        }
        // With both axes full there is nothing left to size, position or ratio, so the method ends
        // here. In that case the this.view.sizeChanged() call at the end is not reached.
        if (fullWidth && fullHeight) return
        // These flags record whether a dimension has already been written. Only the first size
        // constraint that supplies a width (or height) writes it; later ones skip that axis.
        var didAddWidth = fullWidth
        var didAddHeight = fullHeight
        val sizeConstraints =
            constraints.mapNotNull { it.sizeConstraint }
        // Each size constraint is tried in turn, so one constraint can fill the width and a later
        // one the height.
        for (e in sizeConstraints) {
            val width = e.width
            val height = e.height
            val widthHasPercent = e.widthHasPercent
            val heightHasPercent = e.heightHasPercent
            // Absolute branch: the constraint names no reference layer, or neither value is a
            // percentage. Percent values go to constrainPercentWidth, which ConstraintLayout
            // applies as a fraction of the parent and only honours with MATCH_CONSTRAINT; hence
            // constrainWidth(viewId, 0) comes first. Plain values are rounded to whole pixels.
            if (e.sizeRelative.isBlank() || (!widthHasPercent && !heightHasPercent)) {
                if (!didAddWidth && width != null) {
                    didAddWidth = true
                    // Besides spanning the container now, setting this.fullWidth makes the
                    // horizontal position step skip this view in this pass and in every later one.
                    if (e.fullWidth) {
                        fullWidth = true
                        constraintSet.constrainWidth(viewId, 0)
                        constraintSet.connect(viewId, ConstraintSet.START, containerId, ConstraintSet.START)
                        constraintSet.connect(viewId, ConstraintSet.END, containerId, ConstraintSet.END)
                    } else {
                        if (widthHasPercent) {
                            constraintSet.constrainWidth(viewId, 0)
                            constraintSet.constrainPercentWidth(viewId, width.toFloat())
                        } else {
                            constraintSet.constrainWidth(viewId, width.roundToInt())
                        }
                    }
                }
                if (!didAddHeight && height != null) {
                    didAddHeight = true
                    if (e.fullHeight) {
                        fullHeight = true
                        constraintSet.constrainHeight(viewId, 0)
                        constraintSet.connect(viewId, ConstraintSet.TOP, containerId, ConstraintSet.TOP)
                        constraintSet.connect(viewId, ConstraintSet.BOTTOM, containerId, ConstraintSet.BOTTOM)
                    } else {
                        if (heightHasPercent) {
                            constraintSet.constrainHeight(viewId, 0)
                            constraintSet.constrainPercentHeight(viewId, height.toFloat())
                        } else {
                            constraintSet.constrainHeight(viewId, height.roundToInt())
                        }
                    }
                }
            } else {
                // Relative branch: the size is a percentage of the layer named by sizeRelative. An
                // unknown name leaves layouter null. Neither axis is then written here, and the
                // fallback below decides.
                val relativeView = layersByName[e.sizeRelative]
                val layouter = relativeView?.layouter
                var addRelative = false
                if (!didAddWidth && width != null && widthHasPercent && layouter != null) {
                    // If the reference layer's size may still depend on its content, only its
                    // measured view can supply a pixel value, so the listener path below handles
                    // this axis.
                    if (layouter.isContentRelevant()) {
                        addRelative = true
                    } else {
                        // A full-width reference spans the container, so the percentage is applied
                        // to the container directly.
                        if (layouter.fullWidth) {
                            constraintSet.constrainWidth(viewId, 0)
                            constraintSet.constrainPercentWidth(viewId, width.toFloat())
                        } else {
                            // Otherwise the factor is combined with the reference's own first
                            // width constraint. A percent reference gives the product of both
                            // percentages of the container. A fixed reference width gives width ×
                            // c.width pixels, e.g. 0.5 × 300 = 150. A reference with no width
                            // constraint falls to the listener path.
                            val c = layouter.constraints.firstOrNull { it.sizeConstraint?.width != null }?.sizeConstraint
                            if (c != null) {
                                if (c.fullWidth) {
                                    constraintSet.constrainWidth(viewId, 0)
                                    constraintSet.constrainPercentWidth(viewId, width.toFloat())
                                } else if (c.widthHasPercent) {
                                    constraintSet.constrainWidth(viewId, 0)
                                    constraintSet.constrainPercentWidth(viewId, (width * (c.width ?: 1.0)).toFloat())
                                } else {
                                    constraintSet.constrainWidth(viewId, (width * (c.width ?: 1.0)).roundToInt())
                                }
                            } else {
                                addRelative = true
                            }
                        }
                    }
                }
                // Height counterpart of the width logic above, using the reference's first height
                // constraint.
                if (!didAddHeight && height != null && heightHasPercent && layouter != null) {
                    if (layouter.isContentRelevant()) {
                        addRelative = true
                    } else {
                        if (layouter.fullHeight) {
                            constraintSet.constrainHeight(viewId, 0)
                            constraintSet.constrainPercentHeight(viewId, height.toFloat())
                        } else {
                            val c = layouter.constraints.firstOrNull { it.sizeConstraint?.height != null }?.sizeConstraint
                            if (c != null) {
                                if (c.fullHeight) {
                                    constraintSet.constrainHeight(viewId, 0)
                                    constraintSet.constrainPercentHeight(viewId, height.toFloat())
                                } else if (c.heightHasPercent) {
                                    constraintSet.constrainHeight(viewId, 0)
                                    constraintSet.constrainPercentHeight(viewId, (height * (c.height ?: 1.0)).toFloat())
                                } else {
                                    constraintSet.constrainHeight(viewId, (height * (c.height ?: 1.0)).roundToInt())
                                }
                            } else {
                                addRelative = true
                            }
                        }
                    }
                }
                // Pixel path: find the reference's Android view by the id registered for its name,
                // and keep this layer's size tied to that view. If no view carries that id, this
                // step writes nothing.
                if (addRelative) {
                    val relativeViewId = ids[e.sizeRelative]
                    val v =
                        allViews.firstOrNull { relativeViewId != null && it.id == relativeViewId }
                    if (v != null) {
                        // OverlayView and LayerContainerView report size changes through a map
                        // keyed by this view's id. Registering again on a later pass replaces the
                        // previous callback instead of adding a second one.
                        if (v is OverlayView) {
                            // Recomputes each size as the reported size times the factor: w = 400
                            // with width 0.5 gives 200. Only a result that differs from
                            // calculatedWidth on a percent axis is written into the captured
                            // constraintSet. Only such a change calls layer.layout again, so an
                            // unchanged size does not cause a relayout loop.
                            v.relativeSizeChangedListener[viewId] = { w, h ->
                                var relayout = false
                                if (width != null) {
                                    val wi = (w * width).roundToInt()
                                    if (wi != calculatedWidth && widthHasPercent) {
                                        relayout = true
                                        constraintSet.constrainWidth(viewId, wi)
                                    }
                                }
                                if (height != null) {
                                    val hi = (h * height).roundToInt()
                                    if (hi != calculatedHeight && heightHasPercent) {
                                        relayout = true
                                        constraintSet.constrainHeight(viewId, hi)
                                    }
                                }
                                if (relayout) {
                                    layer.layout(
                                        context,
                                        constraintLayout,
                                        view,
                                        containerId,
                                        true,
                                        layersByName,
                                        helpViews,
                                        allViews,
                                        ids
                                    )
                                }
                            }
                        } else if (v is LayerContainerView) {
                            // Same callback as for OverlayView, registered on a container view.
                            v.relativeSizeChangedListener[viewId] = { w, h ->
                                var relayout = false
                                if (width != null) {
                                    val wi = (w * width).roundToInt()
                                    if (wi != calculatedWidth && widthHasPercent) {
                                        relayout = true
                                        constraintSet.constrainWidth(viewId, wi)
                                    }
                                }
                                if (height != null) {
                                    val hi = (h * height).roundToInt()
                                    if (hi != calculatedHeight && heightHasPercent) {
                                        relayout = true
                                        constraintSet.constrainHeight(viewId, hi)
                                    }
                                }
                                if (relayout) {
                                    layer.layout(
                                        context,
                                        constraintLayout,
                                        view,
                                        containerId,
                                        true,
                                        layersByName,
                                        helpViews,
                                        allViews,
                                        ids
                                    )
                                }
                            }
                        } else {
                            // Plain views get a standard layout-change listener. It reads the
                            // reference size from the view itself, unless relativeWidth or
                            // relativeHeight overrides it, then applies the same
                            // compare-and-relayout rule as the callbacks above.
                            val listener = object: View.OnLayoutChangeListener {
                                override fun onLayoutChange(changedView: View?,left: Int,top: Int,right: Int, bottom: Int,oldLeft: Int,oldTop: Int,oldRight: Int,oldBottom: Int) {
                                    var relayout = false
                                    val w = (relativeWidth ?: v.width)
                                    if (width != null) {
                                        val wi = (w * width).roundToInt()
                                        if (wi != calculatedWidth && widthHasPercent) {
                                            relayout = true
                                            constraintSet.constrainWidth(viewId, wi)
                                        }
                                    }
                                    val h = (relativeHeight ?: v.height)
                                    if (height != null) {
                                        val hi = (h * height).roundToInt()
                                        if (hi != calculatedHeight && heightHasPercent) {
                                            relayout = true
                                            constraintSet.constrainHeight(viewId, hi)
                                        }
                                    }
                                    if (relayout) {
                                        layer.layout(
                                            context,
                                            constraintLayout,
                                            view,
                                            containerId,
                                            true,
                                            layersByName,
                                            helpViews,
                                            allViews,
                                            ids
                                        )
                                    }
                                }
                            }
                            // put returns the listener from an earlier pass, which is detached
                            // before the new one is attached. Each reference view therefore
                            // carries at most one listener from this layouter.
                            layoutChangeListeners.put(v, listener)?.let { v.removeOnLayoutChangeListener(it) }
                            v.addOnLayoutChangeListener(listener)

                        }
                        // Applies the current reference size at once when it is known, and marks
                        // the axis as written so the fallbacks below leave it alone. While the
                        // reference still measures 0 × 0 and no override is set, nothing is
                        // written, and the listener supplies the size after the reference is laid
                        // out.
                        val rh = relativeHeight ?: v.height
                        val rw = relativeWidth ?: v.width
                        if (rh > 0 || rw > 0) {
                            if (width != null && widthHasPercent) {
                                didAddWidth = true
                                val w = (rw * width).roundToInt()
                                constraintSet.constrainWidth(viewId, w)
                            }
                            if (height != null && heightHasPercent) {
                                didAddHeight = true
                                val h = (rh * height).roundToInt()
                                constraintSet.constrainHeight(viewId, h)
                            }
                        }
                    }

                }
            }
        }
        // Fallbacks for axes no size rule wrote. Text layers with neither a defined width nor an
        // aspect ratio wrap their content. Every other case gets MATCH_CONSTRAINT, so the width
        // comes from the horizontal connections or the aspect ratio.
        val aspectRatio = getAspectRatio()
        if (!didAddWidth) {
            if (layer is TextLayerView && !widthDefined && aspectRatio == null) {
                constraintSet.constrainWidth(viewId, ConstraintSet.WRAP_CONTENT)
                // For an OverlayView, the inner view's params are switched to WRAP_CONTENT rather
                // than the overlay's own.
                val v = (view as? OverlayView)?.view ?: view
                if (v != null) {
                    lp = v.layoutParams as ConstraintLayout.LayoutParams
                    if (lp.width != ConstraintSet.WRAP_CONTENT) {
                        lp.width = ConstraintSet.WRAP_CONTENT
                        v.layoutParams = lp
                    }
                }
            } else {
                constraintSet.constrainWidth(viewId, 0)
            }
        }
        if (!didAddHeight) {
            // Height wraps for more layer types than width does: text, text box, grid and
            // container layers, under the same no-height, no-ratio condition.
            if ((layer is TextLayerView || layer is TextBoxLayerView || layer is GridLayerView || layer is ContainerView) && !heightDefined && aspectRatio == null) {
                constraintSet.constrainHeight(viewId, ConstraintSet.WRAP_CONTENT)
                val v = (view as? OverlayView)?.view ?: view
                if (v != null) {
                    if (layer is ContainerView) {
                        Logger.e("HEIGHT WRAP CONTENT FOR " + layer.name)
                    }

                    lp = v.layoutParams as ConstraintLayout.LayoutParams
                    if (lp.height != ConstraintSet.WRAP_CONTENT) {
                        lp.height = ConstraintSet.WRAP_CONTENT
                        v.layoutParams = lp
                    }
                }
            } else {
                constraintSet.constrainHeight(viewId, 0)
            }
        }
        // Each position constraint adds edge connections. ConstraintSet keeps one connection per
        // side, so a later constraint that connects the same side replaces the earlier one.
        val posConstraints =
            constraints.mapNotNull { it.posConstraint }
        for (e in posConstraints) {
            // A blank name and a name missing from ids both resolve to the container.
            val relativeId = (if (e.relativeTo.isBlank()) null else ids[e.relativeTo]) ?: containerId
            // Helpers are created lazily and shared. The reference's helper holds spacers and
            // middle markers placed against that reference. This view's own helper holds the
            // guidelines it attaches to.
            val relativeHelper = helpViews[relativeId] ?: ConstraintHelpViews().also { helpViews[relativeId] = it }
            val ownHelper = helpViews[viewId] ?: ConstraintHelpViews().also { helpViews[viewId] = it }
            // Sides of the relative view the anchor is attached to, guideline base positions,
            // and whether to use the container's center helper instead of the container itself
            val relativeIsContainer = relativeId == containerId
            var guideX = 0.5f
            val guideY: Float
            var centerX = false
            var centerY = false
            val sideX: Int
            val endSideX: Int
            val sideY: Int
            val endSideY: Int
            // relativeAnchor is a compass code for the point on the reference. A corner fixes one
            // side per axis. An edge code (n, s, w, e) spans the other axis between two sides. Any
            // other value, such as c, spans both axes and centers on the reference. centerX and
            // centerY are only true when the reference is the container. For n and s, guideX keeps
            // its default of 0.5.
            when (e.relativeAnchor) {
                "sw" -> {
                    guideX = 0f
                    guideY = 1f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.LEFT
                    sideY = ConstraintSet.BOTTOM
                    endSideY = ConstraintSet.BOTTOM
                }

                "se" -> {
                    guideX = 1f
                    guideY = 1f
                    sideX = ConstraintSet.RIGHT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.BOTTOM
                    endSideY = ConstraintSet.BOTTOM
                }

                "nw" -> {
                    guideX = 0f
                    guideY = 0f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.LEFT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.TOP
                }

                "ne" -> {
                    guideX = 1f
                    guideY = 0f
                    sideX = ConstraintSet.RIGHT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.TOP
                }

                "w" -> {
                    centerY = relativeIsContainer
                    guideX = 0f
                    guideY = 0.5f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.LEFT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.BOTTOM
                }

                "s" -> {
                    centerX = relativeIsContainer
                    guideY = 1f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.BOTTOM
                    endSideY = ConstraintSet.BOTTOM
                }

                "n" -> {
                    centerX = relativeIsContainer
                    guideY = 0f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.TOP
                }

                "e" -> {
                    centerY = relativeIsContainer
                    guideX = 1f
                    guideY = 0.5f
                    sideX = ConstraintSet.RIGHT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.BOTTOM
                }

                else -> {
                    centerX = relativeIsContainer
                    centerY = relativeIsContainer
                    guideY = 0.5f
                    sideX = ConstraintSet.LEFT
                    endSideX = ConstraintSet.RIGHT
                    sideY = ConstraintSet.TOP
                    endSideY = ConstraintSet.BOTTOM
                }
            }
            // Horizontal placement is skipped for full-width views, whose sides already span the
            // container. The branch depends on this view's own anchor: c, n and s center the view
            // horizontally; e, ne and se place its right edge; w, sw and nw place its left edge.
            // Any other anchor writes no horizontal connection.
            if (!fullWidth && e.hasX) {
                when (e.anchor) {
                    "c", "n", "s" -> {
                        if (!e.xPercent) {
                            // A blank reference connects to the container itself. With centerX,
                            // the target is a Space sitting on a 50% vertical guideline, so the
                            // view centers on the container's middle line.
                            val targetId = if (e.relativeTo.isBlank()) {
                                containerId
                            } else if (centerX) {
                                getVerticalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            // Both sides are connected and ConstraintLayout centers the view
                            // between them, so a margin on one side moves the view by only half of
                            // it. Doubling gives the requested offset: marginX = -10 puts 20 on
                            // the right and moves the view 10 to the left.
                            if (e.marginX < 0) {
                                constraintSet.connect(viewId, ConstraintSet.LEFT, targetId, sideX)
                                if (endSideX != -1) {
                                    constraintSet.connect(
                                        viewId,
                                        ConstraintSet.RIGHT,
                                        targetId,
                                        endSideX,
                                        e.marginX.roundToInt() * -2
                                    )
                                }
                            } else {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.LEFT,
                                    targetId,
                                    sideX,
                                    (if (endSideX != -1) 2 else 1) * e.marginX.roundToInt()
                                )
                                if (endSideX != -1) {
                                    constraintSet.connect(viewId, ConstraintSet.RIGHT, targetId, endSideX)
                                }
                            }
                        } else {
                            // A percentage against a named reference is converted with the
                            // container width, e.g. 1000 px × 0.1 = 100 px. Before the container
                            // is measured its width is 0, so the margin is 0; containerSizeNeeded
                            // reports this case.
                            if (e.relativeTo.isNotBlank()) {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.LEFT,
                                    relativeId,
                                    sideX,
                                    (constraintLayout.width * e.marginX).roundToInt()
                                )
                                if (endSideX != -1) {
                                    constraintSet.connect(viewId, ConstraintSet.RIGHT, relativeId, endSideX)
                                }
                            } else {
                                // Without a reference, the view is centered on its own guideline
                                // at guideX + marginX of the container width. For example,
                                // relativeAnchor c with marginX 0.1 gives 0.6. A negative sum is
                                // made positive by the helper.
                                addCenterVerticalGuideline(
                                    context,
                                    viewId,
                                    (guideX + e.marginX.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper
                                )
                            }
                        }
                    }

                    "e", "ne", "se" -> {
                        // Right-edge anchors. A percentage against a named reference is converted
                        // with this view's own calculatedWidth, not the container's, and placed
                        // through a spacer beside the reference's right or left side.
                        if (e.xPercent) {
                            if (e.relativeTo.isNotBlank()) {
                                verticalMargin(
                                    context,
                                    viewId,
                                    relativeId,
                                    (calculatedWidth * e.marginX).roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor,
                                    true
                                )
                            } else {
                                // Without a reference, the right edge sits on this view's end
                                // guideline at guideX + marginX. For example, relativeAnchor e
                                // (guideX 1.0) with marginX -0.05 gives 0.95.
                                addVerticalGuideline(
                                    context,
                                    viewId,
                                    (guideX + e.marginX.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper
                                )
                            }
                        } else {
                            val targetId = if (centerX) {
                                getVerticalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            // A zero or negative marginX becomes a plain right margin: -8 leaves
                            // the right edge 8 px inside the reference side. A positive value
                            // moves the edge past that side. For that case verticalMargin inserts
                            // a Space of that width beyond the side, and the right edge attaches
                            // to the Space's right.
                            if (!(e.marginX > 0)) {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.RIGHT,
                                    targetId,
                                    sideX,
                                    e.marginX.roundToInt() * -1
                                )
                            } else {
                                verticalMargin(
                                    context,
                                    viewId,
                                    targetId,
                                    e.marginX.roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor,
                                    true
                                )
                            }
                        }
                    }

                    "w", "sw", "nw" -> {
                        // Left-edge anchors mirror the right-edge ones. A zero or positive marginX
                        // is a plain left margin. A negative one goes through a Space placed
                        // before the reference side, so -12 puts the left edge 12 px outside it.
                        if (!e.xPercent) {
                            val targetId = if (centerX) {
                                getVerticalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            if (e.marginX < 0) {
                                verticalMargin(
                                    context,
                                    viewId,
                                    targetId,
                                    e.marginX.roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor
                                )
                            } else {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.LEFT,
                                    targetId,
                                    sideX,
                                    e.marginX.roundToInt()
                                )
                            }
                        } else {
                            // The percentage forms match the right-edge ones: this view's
                            // calculatedWidth against a reference, otherwise the start guideline
                            // at guideX + marginX. For example, relativeAnchor nw with marginX
                            // 0.05 gives 0.05.
                            if (e.relativeTo.isNotBlank()) {
                                verticalMargin(
                                    context,
                                    viewId,
                                    relativeId,
                                    (calculatedWidth * e.marginX).roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor
                                )
                            } else {
                                addVerticalGuideline(
                                    context,
                                    viewId,
                                    (guideX + e.marginX.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper,
                                    true
                                )
                            }
                        }
                    }
                }
            }
            // Vertical placement mirrors the horizontal one and is skipped for full-height views.
            // c, w and e center the view vertically; s, se and sw place its bottom edge; n, ne and
            // nw place its top edge.
            if (!fullHeight && e.hasY) {
                when (e.anchor) {
                    "c", "w", "e" -> {
                        if (!e.yPercent) {
                            // centerY swaps in the Space that sits on the container's horizontal
                            // middle line.
                            val targetId = if (centerY) {
                                getHorizontalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            // As across, the margin on one side is doubled, since both sides are
                            // connected: a marginY of 20 gives a top margin of 40 and moves a
                            // centered view by 20.
                            if (e.marginY < 0) {
                                constraintSet.connect(viewId, ConstraintSet.TOP, targetId, sideY)
                                if (endSideY != -1) {
                                    constraintSet.connect(
                                        viewId,
                                        ConstraintSet.BOTTOM,
                                        targetId,
                                        endSideY,
                                        e.marginY.roundToInt() * -2
                                    )
                                }
                            } else {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.TOP,
                                    relativeId,
                                    sideY,
                                    (if (endSideY != -1) 2 else 1) * e.marginY.roundToInt()
                                )
                                if (endSideY != -1) {
                                    constraintSet.connect(viewId, ConstraintSet.BOTTOM, relativeId, endSideY)
                                }
                            }
                        } else {
                            // Converted with the container height, e.g. 800 px × 0.25 = 200 px.
                            // containerSizeNeeded reports this case like its horizontal
                            // counterpart.
                            if (e.relativeTo.isNotBlank()) {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.TOP,
                                    relativeId,
                                    sideY,
                                    (constraintLayout.height * e.marginY).roundToInt()
                                )
                                if (endSideY != -1) {
                                    constraintSet.connect(viewId, ConstraintSet.BOTTOM, relativeId, endSideY)
                                }
                            } else {
                                // Centers the view on its own horizontal guideline at guideY +
                                // marginY of the container height.
                                addCenterHorizontalGuideline(
                                    context,
                                    viewId,
                                    (guideY + e.marginY.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper
                                )
                            }
                        }
                    }

                    "s", "se", "sw" -> {
                        // Bottom-edge anchors. A positive marginY pushes the bottom edge below the
                        // reference side through a spacer of that height. Zero or negative gives a
                        // plain bottom margin, so -12 leaves the edge 12 px above the side.
                        if (!e.yPercent) {
                            val targetId = if (centerY) {
                                getHorizontalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            if (e.marginY > 0) {
                                horizontalMargin(
                                    context,
                                    viewId,
                                    targetId,
                                    e.marginY.roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor
                                )
                            } else {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.BOTTOM,
                                    targetId,
                                    sideY,
                                    e.marginY.roundToInt() * -1
                                )
                            }
                        } else {
                            // Percentages against a reference use this view's own
                            // calculatedHeight. Without a reference, the bottom edge sits on the
                            // end guideline at guideY + marginY.
                            if (e.relativeTo.isNotBlank()) {
                                horizontalMargin(
                                    context,
                                    viewId,
                                    relativeId,
                                    (calculatedHeight * e.marginY).roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor
                                )
                            } else {
                                addHorizontalGuideline(
                                    context,
                                    viewId,
                                    (guideY + e.marginY.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper
                                )
                            }
                        }
                    }

                    "n", "ne", "nw" -> {
                        // Top-edge anchors. A negative marginY places a spacer above the reference
                        // side and attaches the top edge to the spacer's top, so -12 lifts the
                        // edge 12 px above the side. Zero or positive is a plain top margin.
                        if (!e.yPercent) {
                            val targetId = if (centerY) {
                                getHorizontalGuideLineCenter(context, constraintLayout, constraintSet, relativeHelper)
                            } else {
                                relativeId
                            }
                            if (e.marginY < 0) {
                                horizontalMargin(
                                    context,
                                    viewId,
                                    targetId,
                                    e.marginY.roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor,
                                    true
                                )
                            } else {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.TOP,
                                    targetId,
                                    sideY,
                                    e.marginY.roundToInt()
                                )
                            }
                        } else {
                            // Percentage top placement: calculatedHeight against a reference,
                            // otherwise the start guideline. For example, relativeAnchor n (guideY
                            // 0) with marginY 0.1 gives 0.1.
                            if (e.relativeTo.isNotBlank()) {
                                horizontalMargin(
                                    context,
                                    viewId,
                                    relativeId,
                                    (calculatedHeight * e.marginY).roundToInt(),
                                    constraintSet,
                                    constraintLayout,
                                    relativeHelper,
                                    e.relativeAnchor,
                                    true
                                )
                            } else {
                                addHorizontalGuideline(
                                    context,
                                    viewId,
                                    (guideY + e.marginY.toFloat()),
                                    constraintSet,
                                    constraintLayout,
                                    ownHelper,
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
        // A content ratio stays null until both content sides are positive, and an unparsable
        // ratio is null too; in both cases no ratio is written. Otherwise the ratio is set while
        // at least one axis is still free. For example, 1.5 with a fixed height of 200 px lets
        // ConstraintLayout make the width 300 px.
        val rs = aspectRatio?.ratio
        if (rs != null) {
            if (rs != 0.0f && (!didAddWidth || !didAddHeight)) {
                constraintSet.setDimensionRatio(viewId, rs.toString())
            }
        }
        // Tells the LayerView that its constraints were rewritten. This call is not reached for
        // views that are full on both axes, because of the early return.
        this.view.sizeChanged()
    }

    /**
     * True when any position constraint combines a percentage with a named reference. These are
     * the cases where layout multiplies a percentage by a measured size: the container's, or this
     * view's calculated one.
     */
    fun containerSizeNeeded(): Boolean {
        return constraints.any { c -> c.posConstraint?.let { (it.xPercent || it.yPercent) && it.relativeTo.isNotBlank() } == true }
    }

    /**
     * Needs the activity from the LayerView's reference and returns at once when it is gone,
     * leaving every flag as it was. Parsing runs only on the first call. The width/height-defined
     * flags and warning 2 are recomputed on each call.
     */
    suspend fun addConstraints(systemHelper: SystemHelper?) {
        val activity = view.activity.get() ?: return
        if (!constraintsAdded) {
            var nw = false
            var ne = false
            var nn = false
            var sn = false
            // Without declared constraints, the layer gets a default. It is pinned at the
            // container's north-west corner with zero offsets, with size values of 1.0 flagged the
            // same way a "100%" size is, following addSizeConstraint's argument order. warning
            // becomes 3 and a log line names the layer.
            if (layer.constraints.isEmpty()) {
                warning = 3
                this.constraints = listOf(
                    CombinedConstraint(
                        PosConstraint(
                            true, true, "nw", "nw", "", 0.0, 0.0, false, false
                        ), SizeConstraint(1.0, true, false, 1.0, true, false, ""), null
                    )
                )
                Logger.w("MISSING CONSTRAINTS - Layer: ${layer.name} (${layer.type})")
            }
            val constraints = mutableListOf<CombinedConstraint>()

            // Each declared constraint is checked against its conditions and converted by type,
            // and unsupported types are dropped. A builder that returns null still yields an entry
            // whose parts are all null; every lookup skips it, because each filters on a non-null
            // part. The activity must be a BaseActivity or the cast throws.
            layer.constraints.mapNotNull { e ->
                if (!checkConditions(e.conditions, activity as BaseActivity, view)) return@mapNotNull null
                when (e.type) {
                    LayerConstraintType.pos -> CombinedConstraint(
                        addPosConstraint(
                            e, systemHelper
                        ), null, null
                    )

                    LayerConstraintType.size -> CombinedConstraint(
                        null,
                        addSizeConstraint(e, systemHelper),
                        null
                    )

                    LayerConstraintType.aspectRatio -> CombinedConstraint(
                        null,
                        null,
                        addAspectRationConstraint(e)
                    )

                    else -> null
                }
            }.toCollection(constraints)

            // Keeps the default only when nothing was declared. If every declared constraint
            // failed its conditions, the list is empty rather than the default.
            this.constraints = if (layer.constraints.isEmpty()) this.constraints else constraints.toList()

            this.constraints.forEach { e ->
                e.sizeConstraint?.let {
                    if (it.fullWidth) {
                        fullWidth = true
                    }
                    if (it.fullHeight) {
                        fullHeight = true
                    }
                }

                // Two zero-offset position constraints on the container mark the axis as full. For
                // width, one needs w in both anchor codes and the other e, e.g. nw/nw with x 0
                // plus se/se with x 0. The same applies to n and s vertically. Substring checks
                // mean any code containing the letter counts.
                e.posConstraint?.let {
                    if (it.relativeTo.isBlank()) {
                        if (it.hasX) {
                            if (it.anchor.contains("w") && it.relativeAnchor.contains("w") && it.marginX == 0.0) {
                                nw = true
                            }
                            if (it.anchor.contains("e") && it.relativeAnchor.contains("e") && it.marginX == 0.0) {
                                ne = true
                            }
                        }
                        if (it.hasY) {
                            if (it.anchor.contains("n") && it.relativeAnchor.contains("n") && it.marginY == 0.0) {
                                nn = true
                            }
                            if (it.anchor.contains("s") && it.relativeAnchor.contains("s") && it.marginY == 0.0) {
                                sn = true
                            }
                        }
                    }
                }
            }
            if (nw && ne) {
                fullWidth = true
            }
            if (nn && sn) {
                fullHeight = true
            }
            constraintsAdded = true
        }
        widthDefined = if (this.constraints.firstOrNull { it.sizeConstraint?.width != null } != null) true else {
            if (this.constraints.filter { it.posConstraint?.hasX == true }.size > 1) true else {
                this.constraints.firstOrNull { it.sizeConstraint?.height != null } != null && getAspectRatio() != null
            }
        }
        heightDefined = if (this.constraints.firstOrNull { it.sizeConstraint?.height != null } != null) true else {
            if (this.constraints.filter { it.posConstraint?.hasY == true }.size > 1) true else {
                this.constraints.firstOrNull { it.sizeConstraint?.width != null } != null && getAspectRatio() != null
            }
        }
        // Overwrites a 3 set during parsing whenever a dimension is undefined, and raises a 1 back
        // to 2 on a later call.
        if (!widthDefined || !heightDefined) {
            warning = 2
        }
    }

    /**
     * Returns null when neither dimension is given. "100%" is flagged as widthIsAspect, not as a
     * percentage; any other value ending in % sets widthHasPercent. So "50%" gives widthHasPercent
     * = true, while "100%" gives widthIsAspect = true and widthHasPercent = false. The number
     * itself comes from UnitSize with 1.0 passed to getSize.
     */
    private fun addSizeConstraint(
        constraint: LayerConstraint, systemHelper: SystemHelper?
    ): SizeConstraint? {
        val w = constraint.width
        val hasWidth = w != null
        val h = constraint.height
        if (!hasWidth && h == null) return null
        var widthIsAspect = false
        var widthHasPercent = false
        var width: Double? = null
        if (w != null) {
            if (w.endsWith("%")) {
                if (w == "100%") {
                    widthIsAspect = true
                } else {
                    widthHasPercent = true
                }
            }
            width = UnitSize(w, systemHelper).getSize(1.0)
        }
        var heightIsAspect = false
        var heightHasPercent = false
        var height: Double? = null
        if (h != null) {
            if (h.endsWith("%")) {
                if (h == "100%") {
                    heightIsAspect = true
                } else {
                    heightHasPercent = true
                }
            }
            height = UnitSize(h, systemHelper).getSize(1.0)
        }
        var sizeRelative = ""
        // The reference name is kept only when the constraint names one and a given dimension is a
        // percentage, 100% included. Keeping it sets warning 3. Otherwise sizeRelative stays empty
        // and layout treats the sizes as absolute.
        if (!constraint.relativeTo.isNullOrEmpty() && (w != null && (widthHasPercent || widthIsAspect) || h != null && (heightHasPercent || heightIsAspect))) {
            sizeRelative = constraint.relativeTo ?: ""
            warning = 3
        }
        return SizeConstraint(
            width, widthIsAspect, widthHasPercent, height, heightIsAspect, heightHasPercent, sizeRelative
        )

    }

    /**
     * Returns null when neither x nor y is given. Missing anchors default to nw, and a missing
     * reference to an empty name, which layout maps to the container. A percentage needs a
     * trailing % and a non-zero value, so "0%" is handled as a plain zero offset. A percentage
     * relative to a named layer sets warning 3.
     */
    private fun addPosConstraint(
        constraint: LayerConstraint, systemHelper: SystemHelper?
    ): PosConstraint? {
        val hasX = constraint.x != null
        val hasY = constraint.y != null
        if (!hasX && !hasY) return null
        val anchor = constraint.anchor ?: "nw"

        val relativeAnchor = constraint.relativeAnchor ?: "nw"

        val relativeTo = constraint.relativeTo ?: ""
        val xValue = UnitSize(constraint.x, systemHelper).getSize(1.0)
        val yValue = UnitSize(constraint.y, systemHelper).getSize(1.0)
        val xPercent = constraint.x?.endsWith("%") == true && xValue != 0.0
        val yPercent = constraint.y?.endsWith("%") == true && yValue != 0.0
        if (relativeTo.isNotEmpty()) {
            if (xPercent || yPercent) {
                warning = 3
            }
        }
        return PosConstraint(
            hasX,
            hasY,
            anchor,
            relativeAnchor,
            relativeTo,
            xValue,
            yValue,
            xPercent,
            yPercent
        )
    }

    /**
     * Returns null when no ratio is given. "content" in any letter case yields a ratio that waits
     * for the content-size setters, and sets warning 2. Any other text is parsed as a float; text
     * that does not parse leaves the ratio null, so layout writes none.
     */
    private fun addAspectRationConstraint(constraint: LayerConstraint): AspectConstraint? {
        return constraint.ratio?.let {
            if (it.equals("content", true)) {
                warning = 2
                AspectConstraint(null, true)
            } else {
                AspectConstraint(it.toFloatOrNull(), false)
            }
        }
    }

    /**
     * Creates, once per helper, a horizontal guideline at 50% of the container and a Space whose
     * top and bottom both attach to it. The Space therefore sits on the middle line, and its id
     * serves as a center target. Only the Space is cached in the helper; the guideline is created
     * only together with a new Space.
     */
    private fun getHorizontalGuideLineCenter(
        context: Context,
        container: ConstraintLayout,
        set: ConstraintSet,
        helpView: ConstraintHelpViews
    ): Int {
        var view = helpView.horizontalGuideLineCenter
        if (view == null) {
            val guideline = Guideline(context)
            guideline.id = View.generateViewId()
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            lp.orientation = ConstraintLayout.LayoutParams.HORIZONTAL
            lp.guidePercent = 0.5f
            view = Space(context)
            view.id = View.generateViewId()
            val lpView = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            container.addView(guideline, lp)
            container.addView(view, lpView)
            set.connect(view.id, ConstraintSet.TOP, guideline.id, ConstraintSet.TOP);
            set.connect(
                view.id,
                ConstraintSet.BOTTOM,
                guideline.id,
                ConstraintSet.BOTTOM
            );
            helpView.horizontalGuideLineCenter = view
        }
        return view.id
    }

    /**
     * Chooses which spacer map getHelpView reads and replaces.
     */
    private enum class MarginType {
        HorizontalMargin, VerticalMargin
    }

    /**
     * One value per guideline slot in ConstraintHelpViews. Start and end slots are separate, so
     * one view can hold a top and a bottom guideline, or a left and a right one, at the same time.
     */
    private enum class GuideLineType {
        HorizontalGuideline,
        HorizontalGuidelineEnd,
        VerticalGuideline,
        VerticalGuidelineEnd,
        CenterHorizontalGuideline,
        CenterVerticalGuideline
    }

    companion object {
        /**
         * Null conditions pass. Otherwise the first condition that carries a JSON expression or is
         * a screenSize check decides, through a non-local return out of forEach; other types are
         * skipped. A JSON condition passes only when it evaluates to the string "true". A
         * screenSize check passes when no systemHelper exists yet; otherwise checkSizeCondition
         * decides using the current orientation. If the loop ends undecided, only an empty list
         * passes, so a list of other types fails.
         */
        internal suspend fun checkConditions(
            conditions: List<LayerCondition>?,
            activity: BaseActivity,
            view: LayerView?,
        ): Boolean {
            if (conditions == null) {
                return true
            }
            val context = EvaluateContext(activity, null, view?.parentView, view)
            conditions.forEach { e ->
                val conditionJson = e.conditions
                if (conditionJson != null) {
                    val evaluable = Evaluable(JSON(conditionJson))
                    return evaluable.evaluate(context) == "true"
                }
                val params = e.params
                when (e.type) {
                    LayerConditionType.screenSize -> {
                        val systemHelper = activity.systemHelper ?: return true
                        val maxHeight = params?.maxHeight
                        val minHeight = params?.minHeight
                        val maxWidth = params?.maxWidth
                        val minWidth = params?.minWidth
                        val isLandscape = params?.isLandscape
                        val app = activity.application as Mos

                        return systemHelper.checkSizeCondition(
                            maxHeight, minHeight, maxWidth, minWidth, isLandscape, app.isLandscape()
                        )
                    }

                    else -> Unit
                }
            }
            return conditions.isEmpty()
        }

        /**
         * Places a 1 px tall Space of width |margin| beside one side of the reference, and
         * attaches this view's left edge (right edge when isRight) to the Space's far side. With
         * margin 24, anchor ne and isRight, the view's right edge lands 24 px right of the
         * reference's right side. With -24 and nw, the Space sits left of the reference's left
         * side. Only relativeAnchor values containing e use the reference's right side.
         */
        private fun verticalMargin(
            context: Context,
            id: Int,
            relativeId: Int,
            margin: Int,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews,
            relativeAnchor: String,
            isRight: Boolean = false
        ) {
            // The Space is looked up in the reference's helper under this view's id and side. Each
            // view therefore keeps one spacer per side and reference, which is reused and resized
            // on every pass.
            val view = getHelpView(
                context,
                helper,
                id,
                MarginType.VerticalMargin,
                container,
                isRight
            )
            val isNegative = margin < 0
            set.constrainWidth(view.id, abs(margin))
            set.constrainHeight(view.id, 1)
            if (isNegative) {
                if (relativeAnchor.contains("e")) {
                    set.connect(view.id, ConstraintSet.RIGHT, relativeId, ConstraintSet.RIGHT)
                } else {
                    set.connect(view.id, ConstraintSet.RIGHT, relativeId, ConstraintSet.LEFT)
                }
                set.connect(id, if (isRight) ConstraintSet.RIGHT else ConstraintSet.LEFT, view.id, ConstraintSet.LEFT)
            } else {
                if (relativeAnchor.contains("e")) {
                    set.connect(view.id, ConstraintSet.LEFT, relativeId, ConstraintSet.RIGHT);
                } else {
                    set.connect(view.id, ConstraintSet.LEFT, relativeId, ConstraintSet.LEFT);
                }
                set.connect(id, if (isRight) ConstraintSet.RIGHT else ConstraintSet.LEFT, view.id, ConstraintSet.RIGHT);
            }
        }

        /**
         * Vertical counterpart of verticalMargin: a 1 px wide Space of height |margin| below
         * (positive) or above (negative) the reference side. The view's bottom edge, or top edge
         * when isTop, attaches to the Space's far side. A relativeAnchor starting with n uses the
         * reference's top; every other code, c included, uses its bottom. With margin 16 and
         * anchor s, the bottom edge ends 16 px below the reference's bottom.
         */
        private fun horizontalMargin(
            context: Context,
            id: Int,
            relativeId: Int,
            margin: Int,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews,
            relativeAnchor: String,
            isTop: Boolean = false
        ) {
            val view = getHelpView(
                context, helper, id, MarginType.HorizontalMargin, container, isTop
            )
            val isNegative = margin < 0
            set.constrainWidth(view.id, 1)
            set.constrainHeight(view.id, abs(margin))
            if (isNegative) {
                if (relativeAnchor.startsWith("n")) {
                    set.connect(view.id, ConstraintSet.BOTTOM, relativeId, ConstraintSet.TOP)
                } else {
                    set.connect(view.id, ConstraintSet.BOTTOM, relativeId, ConstraintSet.BOTTOM)
                }
                set.connect(id, if (isTop) ConstraintSet.TOP else ConstraintSet.BOTTOM, view.id, ConstraintSet.TOP)
            } else {
                if (relativeAnchor.startsWith("n")) {
                    set.connect(view.id, ConstraintSet.TOP, relativeId, ConstraintSet.TOP)
                } else {
                    set.connect(view.id, ConstraintSet.TOP, relativeId, ConstraintSet.BOTTOM)
                }
                set.connect(id, if (isTop) ConstraintSet.TOP else ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM)
            }
        }

        /**
         * Attaches this view's top edge (isTop) or bottom edge to a horizontal guideline at the
         * given container fraction, kept in the helper's start or end slot. The fraction is made
         * positive first: -0.2 becomes 0.2.
         */
        private fun addHorizontalGuideline(
            context: Context,
            id: Int,
            margin: Float,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews,
            isTop: Boolean = false
        ) {
            val view = getHelpView(
                context,
                helper,
                if (isTop) GuideLineType.HorizontalGuideline else GuideLineType.HorizontalGuidelineEnd,
                container,
                if (margin < 0) -margin else margin
            )
            if (isTop) {
                set.connect(id, ConstraintSet.TOP, view.id, ConstraintSet.TOP)
            } else {
                set.connect(id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM)
            }
        }

        /**
         * Same as addHorizontalGuideline, for the left edge (isLeft) or right edge on a vertical
         * guideline.
         */
        private fun addVerticalGuideline(
            context: Context,
            id: Int,
            margin: Float,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews,
            isLeft: Boolean = false
        ) {
            val view = getHelpView(
                context,
                helper,
                if (isLeft) GuideLineType.VerticalGuideline else GuideLineType.VerticalGuidelineEnd,
                container,
                if (margin < 0) -margin else margin
            )
            if (isLeft) {
                set.connect(id, ConstraintSet.LEFT, view.id, ConstraintSet.LEFT)
            } else {
                set.connect(id, ConstraintSet.RIGHT, view.id, ConstraintSet.RIGHT)
            }
        }

        /**
         * Attaching both top and bottom to the same zero-height guideline centers the view on it.
         * A fraction of 0.6 puts the view's vertical middle at 60% of the container height.
         */
        private fun addCenterHorizontalGuideline(
            context: Context,
            id: Int,
            margin: Float,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews
        ) {
            val view = getHelpView(
                context,
                helper,
                GuideLineType.CenterHorizontalGuideline,
                container,
                if (margin < 0) -margin else margin
            )
            set.connect(id, ConstraintSet.TOP, view.id, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM)
        }

        /**
         * Horizontal counterpart: left and right both attach to one vertical guideline, so the
         * view's horizontal middle sits on that line.
         */
        private fun addCenterVerticalGuideline(
            context: Context,
            id: Int,
            margin: Float,
            set: ConstraintSet,
            container: ConstraintLayout,
            helper: ConstraintHelpViews
        ) {
            val view = getHelpView(
                context,
                helper,
                GuideLineType.CenterVerticalGuideline,
                container,
                if (margin < 0) -margin else margin
            )
            set.connect(id, ConstraintSet.RIGHT, view.id, ConstraintSet.RIGHT)
            set.connect(id, ConstraintSet.LEFT, view.id, ConstraintSet.LEFT)
        }

        /**
         * Returns the Space for the key (id, isTopOrRight). On first use it creates the Space with
         * a fresh id and adds it to the container; the caller sets its size and connections. The
         * map is copied and the helper property reassigned, rather than changed in place.
         */
        private fun getHelpView(
            context: Context,
            helper: ConstraintHelpViews,
            id: Int,
            type: MarginType,
            container: ConstraintLayout,
            isTopOrRight: Boolean
        ): View {
            val map = when (type) {
                MarginType.HorizontalMargin -> helper.horizontalMargins
                MarginType.VerticalMargin -> helper.verticalMargins
            }
            var view = map[id to isTopOrRight]
            if (view == null) {
                view = Space(context)
                view.id = View.generateViewId()
                container.addView(view)
                when (type) {
                    MarginType.HorizontalMargin -> {
                        helper.horizontalMargins = map.toMutableMap().apply {
                            put(id to isTopOrRight, view)
                        }
                    }

                    MarginType.VerticalMargin -> {
                        helper.verticalMargins = map.toMutableMap().apply {
                            put(id to isTopOrRight, view)
                        }
                    }
                }
            }
            return view
        }


        /**
         * Reuses the guideline in the chosen slot when its stored fraction equals the requested
         * one. Otherwise it removes the old guideline and adds a new one with a new id at the
         * requested fraction; a slot at 0.25 asked for 0.3 is replaced. Callers connect to the
         * returned id right away, so the view's side is moved onto the new guideline in the same
         * pass.
         */
        private fun getHelpView(
            context: Context,
            helper: ConstraintHelpViews,
            type: GuideLineType,
            container: ConstraintLayout,
            percentMargin: Float
        ): Guideline {
            var view = when (type) {
                GuideLineType.HorizontalGuideline -> helper.horizontalGuideLine
                GuideLineType.HorizontalGuidelineEnd -> helper.horizontalGuideLineEnd
                GuideLineType.VerticalGuideline -> helper.verticalGuideLine
                GuideLineType.VerticalGuidelineEnd -> helper.verticalGuideLineEnd
                GuideLineType.CenterHorizontalGuideline -> helper.centerHorizontalGuideLine
                GuideLineType.CenterVerticalGuideline -> helper.centerVerticalGuideLine
            }
            val margin = when (type) {
                GuideLineType.HorizontalGuideline -> helper.horizontalGuideLineMargin
                GuideLineType.HorizontalGuidelineEnd -> helper.horizontalGuideLineEndMargin
                GuideLineType.VerticalGuideline -> helper.verticalGuideLineMargin
                GuideLineType.VerticalGuidelineEnd -> helper.verticalGuideLineEndMargin
                GuideLineType.CenterHorizontalGuideline -> helper.centerHorizontalGuideLineMargin
                GuideLineType.CenterVerticalGuideline -> helper.centerVerticalGuideLineMargin
            }
            // The comparison is exact, so any change in the fraction, however small, replaces the
            // guideline.
            if (view != null && margin == percentMargin) {
                return view
            }
            if (view != null) {
                container.removeView(view)
            }
            val guideline = Guideline(context)
            guideline.id = View.generateViewId()
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            lp.orientation = when (type) {
                GuideLineType.HorizontalGuideline -> ConstraintLayout.LayoutParams.HORIZONTAL
                GuideLineType.HorizontalGuidelineEnd -> ConstraintLayout.LayoutParams.HORIZONTAL
                GuideLineType.VerticalGuideline -> ConstraintLayout.LayoutParams.VERTICAL
                GuideLineType.VerticalGuidelineEnd -> ConstraintLayout.LayoutParams.VERTICAL
                GuideLineType.CenterHorizontalGuideline -> ConstraintLayout.LayoutParams.HORIZONTAL
                GuideLineType.CenterVerticalGuideline -> ConstraintLayout.LayoutParams.VERTICAL
            }
            lp.guidePercent = percentMargin
            container.addView(guideline, lp)
            when (type) {
                GuideLineType.HorizontalGuideline -> {
                    helper.horizontalGuideLine = guideline
                    helper.horizontalGuideLineMargin = percentMargin
                }

                GuideLineType.HorizontalGuidelineEnd -> {
                    helper.horizontalGuideLineEnd = guideline
                    helper.horizontalGuideLineEndMargin = percentMargin
                }

                GuideLineType.VerticalGuideline -> {
                    helper.verticalGuideLine = guideline
                    helper.verticalGuideLineMargin = percentMargin
                }

                GuideLineType.VerticalGuidelineEnd -> {
                    helper.verticalGuideLineEnd = guideline
                    helper.verticalGuideLineEndMargin = percentMargin
                }

                GuideLineType.CenterHorizontalGuideline -> {
                    helper.centerHorizontalGuideLine = guideline
                    helper.centerHorizontalGuideLineMargin = percentMargin
                }

                GuideLineType.CenterVerticalGuideline -> {
                    helper.centerVerticalGuideLine = guideline
                    helper.centerVerticalGuideLineMargin = percentMargin
                }
            }
            view = guideline
            return view
        }

        /**
         * Vertical counterpart of getHorizontalGuideLineCenter: a 50% vertical guideline plus a
         * Space whose left and right both attach to it. The Space's id then marks the container's
         * horizontal middle.
         */
        private fun getVerticalGuideLineCenter(
            context: Context,
            container: ConstraintLayout,
            set: ConstraintSet,
            helpView: ConstraintHelpViews
        ): Int {
            var view = helpView.verticalGuideLineCenter

            if (view == null) {
                val guideline = Guideline(context)
                guideline.id = View.generateViewId()
                val lp = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                lp.orientation = ConstraintLayout.LayoutParams.VERTICAL
                lp.guidePercent = 0.5f
                view = Space(context)
                view.id = View.generateViewId()
                val lpView = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                container.addView(guideline, lp)
                container.addView(view, lpView)
                set.connect(view.id, ConstraintSet.LEFT, guideline.id, ConstraintSet.LEFT);
                set.connect(
                    view.id,
                    ConstraintSet.RIGHT,
                    guideline.id,
                    ConstraintSet.RIGHT
                );
                helpView.verticalGuideLineCenter = view
            }

            return view.id
        }

    }
}
