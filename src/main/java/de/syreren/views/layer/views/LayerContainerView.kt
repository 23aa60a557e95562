/*
 * Hosts child LayerViews in a ConstraintLayout and positions them by letting each child's layouter
 * write constraints into one shared ConstraintSet. setChildLayers compares the new list with the
 * current map, rebuilds the children and runs a layout pass. Size changes and setLayoutIteration
 * also request a pass, which runs only when a dirty flag is set and no pass is already running.
 * After a pass, a draw listener and a global-layout listener run one deferred pass for a size
 * change that arrived meanwhile, and then unregister themselves.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import de.syreren.BaseActivity
import de.syreren.utils.ConstraintHelpViews
import de.syreren.views.layer.LayerView

class LayerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * True when any child's layouter reports containerSizeNeeded; only then do size changes
     * trigger layout.
     */
    private var sizeNeeded = false
    /**
     * Set by each pass and cleared on the next draw; while it is set, onSizeChanged defers through
     * shouldLayout.
     */
    private var layoutPending = false
    private var sizeChanged = false
    private var viewsChanged = false
    private var layouting = false
    /**
     * Built with toMap from innerChildren, so iteration follows the child order; its keys are the
     * layers currently shown.
     */
    private var layerToView: Map<LayerView, View> = emptyMap()
    private val helpViews: MutableMap<Int, ConstraintHelpViews> = mutableMapOf()

    private var innerChildren: List<LayerView> = emptyList()

    /**
     * Invoked with the new width and height only when onSizeChanged lays out immediately, not on
     * the deferred path.
     */
    val relativeSizeChangedListener: MutableMap<Int, ((Int, Int) -> Unit)> = mutableMapOf()

    fun setChildLayers(childLayers: List<LayerView>?) {
        this.innerChildren = childLayers ?: emptyList()
        updateChildren()
    }

    /**
     * A positive iteration forces a pass, but inside it layouters whose sizes are unchanged still
     * run only if their own sizeChanged flag is set.
     */
    fun setLayoutIteration(iteration: Int) {
        if (iteration > 0) {
            sizeChanged = true
            layout()
        }
    }

    private fun updateChildren() {
        addViews()
    }

    private fun addViews() {
        val existingChildren = layerToView.keys
        val addedViews = innerChildren.filter { !existingChildren.contains(it) }
        val removedViews = existingChildren.filter { !innerChildren.contains(it) }
        if (addedViews.isEmpty() && removedViews.isEmpty()) {
            return
        }

        val addedPairs = addedViews.map { addedView ->
            val viewSync = addedView.viewSync
            // Each added view gets a fresh id for the ConstraintSet to reference, while kept views
            // keep theirs.
            viewSync.id = View.generateViewId()
            Pair(addedView, viewSync)
        }
        val addedMap = addedPairs.toMap()
        // Layers dropped from innerChildren fall out here, and kept and new views are placed in
        // the new order.
        val allPairs = innerChildren.mapNotNull {
            val view = layerToView[it] ?: addedMap[it]
            if (view != null) {
                Pair(it, view)
            } else {
                null
            }
        }
        helpViews.clear()

        // Every view is removed and re-added, even when only one child changed.
        removeAllViews()

        allPairs.forEach { addView(it.second) }

        layerToView = allPairs.toMap()

        helpViews.clear()

        viewsChanged = true

        sizeNeeded = allPairs.firstOrNull { it.first.layouter?.containerSizeNeeded() == true } != null

        layout()
    }

    private fun layout(fromOnDraw: Boolean = false) {
        val activity = context as? BaseActivity ?: return

        // keep the state from before the reset, it forces every layouter to run
        val viewsChanged = this.viewsChanged
        if (!viewsChanged && !sizeChanged) {
            return
        } else if (layouting) {
            return
        }

        this.viewsChanged = false
        sizeChanged = false

        layouting = true

        val constraintSet = ConstraintSet()

        val layoutElementToView = layerToView

        val layoutElements = layoutElementToView.keys
        // Layers without a name are skipped, and a duplicate name keeps the last layer.
        val names = layoutElements.mapNotNull {
            val name = it.name
            val view = layoutElementToView[it]
            if (name != null && view != null) {
                Pair(name, it)
            } else {
                null
            }
        }.toMap()
        // Maps each name to its view id so layouters can reference siblings by name.
        val layoutElementIds = names.mapNotNull {
            val id: Int? = layoutElementToView[it.value]?.id
            if (id != null) {
                Pair(it.key, id)
            } else {
                null
            }
        }.toMap()

        // View.NO_ID is -1, so a container without an id gets a generated one.
        if (id == -1) {
            id = View.generateViewId()
        }

        val allViews = layerToView.values
        layoutElements.forEach { layoutElement ->
            layoutElementToView[layoutElement]?.let { view ->
                val layouter = layoutElement.layouter
                // For example, a container still at 1080x600 with no child change and no
                // sizeChanged flag skips this layouter.
                if (layouter != null && (layouter.calculatedWidth != width || layouter.calculatedHeight != height || viewsChanged || layouter.sizeChanged)) {
                    layouter.calculatedWidth = width
                    layouter.calculatedHeight = height
                    layouter.layout(
                        activity,
                        this,
                        view,
                        layoutElement,
                        constraintSet,
                        layoutElementIds,
                        names,
                        helpViews,
                        allViews
                    )
                    layouter.sizeChanged = false
                }
            }
        }

        layoutPending = true

        // Passes started from onDraw skip re-adding the listeners, which are already registered.
        if (!fromOnDraw) {
            viewTreeObserver.addOnDrawListener(drawListener)
            viewTreeObserver.addOnGlobalLayoutListener(globalListener)
        }

        constraintSet.applyTo(this)
        layouting = false
    }

    private var shouldLayout = false
    private var removeDrawListener = false

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // While a pass is waiting for a draw, the size change is only recorded, and the draw
        // listener lays out later.
        if (sizeNeeded) {
            sizeChanged = true
            if (layoutPending) {
                shouldLayout = true
            } else {
                relativeSizeChangedListener.values.forEach { it(w, h) }
                layout()
            }
        }
    }

    // runs a pending layout after drawing, otherwise marks the listeners for removal
    private val drawListener = object : ViewTreeObserver.OnDrawListener {
        // A size change during the pending pass sets shouldLayout, so the next draw runs
        // layout(true); a draw with nothing pending marks the listeners for removal.
        override fun onDraw() {
            layoutPending = false
            if (shouldLayout) {
                shouldLayout = false
                layout(true)
            } else {
                removeDrawListener = true
            }
        }
    }

    private val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Removal happens here, because ViewTreeObserver throws IllegalStateException when
        // removeOnDrawListener is called from inside onDraw.
        override fun onGlobalLayout() {
            if (removeDrawListener) {
                removeDrawListener = false
                viewTreeObserver.removeOnDrawListener(drawListener)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

}
