/*
 * Shows a list of container views in a RecyclerView grid whose rows are split into spans, 12 by
 * default, with each element taking its assigned span count or else a full row. Callers push state
 * through the setters: setElements hands the list to the adapter, setColumnCount and
 * setScrollDirection reconfigure the layout manager, and setGoToIndex scrolls to a position. The
 * span lookup reads the elements and columnSpans fields during layout, so both must describe the
 * same list. Whenever scrolling comes to rest, the scrollTracking callback receives the grid
 * layout manager.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.custom.GridDecoration
import de.syreren.custom.GridLayerAdapter
import de.syreren.enums.LayerScroll
import de.syreren.views.layer.ContainerView
import kotlin.math.max

class LayerGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    private var elements: List<ContainerView>? = null
    var state: LayerGridViewModel.GridState? = null
    /**
     * Called with the layout manager each time scrolling settles, including after layout passes;
     * when null, nothing is reported.
     */
    var scrollTracking: ((GridLayoutManager) -> Unit)? = null
    /**
     * Keyed by the elements themselves; assigning it does not request a layout here, so new spans
     * take effect at the next layout pass.
     */
    var columnSpans: Map<ContainerView, Int>? = null

    init {
        // The layout manager is set whatever the context is, but the adapter, decoration, cache
        // size and scroll listener are only set up when the context is a BaseActivity.
        layoutManager = generateLayoutManager()
        (context as? BaseActivity)?.let { baseActivity ->
            adapter = GridLayerAdapter(baseActivity, emptyList())
            preserveFocusAfterLayout = true
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            addItemDecoration(GridDecoration(0))
            // Smaller view cache when the application reports memory pressure
            setItemViewCacheSize(when {
                (baseActivity.application as? Mos)?.memoryCritical == true -> 0
                (baseActivity.application as? Mos)?.lowMemory == true -> 1
                else -> 10
            })

            addOnScrollListener(object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // RecyclerView reports a zero delta after a layout pass that had no user
                    // scrolling, so this routes that case into the idle handling and the tracker
                    // also learns positions after the content changes.
                    if (dx == 0 && dy == 0)
                        onScrollStateChanged(recyclerView, SCROLL_STATE_IDLE)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == SCROLL_STATE_IDLE)
                        (layoutManager as? GridLayoutManager)?.let { manager ->
                            scrollTracking?.invoke(manager)
                        }
                }
            })
        }
    }

    /**
     * Maps four values onto two orientations: none and vertical give vertical, horizontal and both
     * give horizontal. A null value leaves the current orientation, and the manager is only
     * assigned when its orientation differs.
     */
    fun setScrollDirection(orientation: LayerScroll?) {
        (layoutManager as? GridLayoutManager)?.let { manager ->
            orientation?.also {
                when (it) {
                    LayerScroll.none -> {
                        if (manager.orientation != GridLayoutManager.VERTICAL)
                            manager.orientation = GridLayoutManager.VERTICAL
                    }
                    LayerScroll.vertical -> {
                        if (manager.orientation != GridLayoutManager.VERTICAL)
                            manager.orientation = GridLayoutManager.VERTICAL
                    }
                    LayerScroll.horizontal -> {
                        if (manager.orientation != GridLayoutManager.HORIZONTAL)
                            manager.orientation = GridLayoutManager.HORIZONTAL
                    }
                    LayerScroll.both -> {
                        if (manager.orientation != GridLayoutManager.HORIZONTAL)
                            manager.orientation = GridLayoutManager.HORIZONTAL
                    }
                }
            }
        }
    }

    /**
     * A null count falls back to 12 spans, the same count the manager starts with.
     */
    fun setColumnCount(columnCount: Int?) {
        (layoutManager as? GridLayoutManager)?.let { manager ->
            manager.spanCount = columnCount ?: 12
        }
    }

    fun setElements(elements: List<ContainerView>?) {
        // Lists compare by content, so an equal new list skips the adapter update, and a null list
        // reaches the adapter as an empty one.
        if (elements != this.elements) {
            this.elements = elements

            (adapter as? GridLayerAdapter)?.setContainerList(elements ?: emptyList())
        }
    }

    /**
     * A negative index counts from the end of the current elements, so -1 with 5 elements scrolls
     * to position 4. Nothing happens before elements are set or when the index is null.
     */
    fun setGoToIndex(index: LayerGridViewModel.IndexIteration?) {
        layoutManager?.let { layoutManager ->
            elements?.let { elements ->
                index?.also { index ->
                    val finalIndex = if (index.index < 0) index.index + elements.size else index.index
                    layoutManager.scrollToPosition(finalIndex)
                }
            }
        }
    }

    private fun generateLayoutManager() = object : GridLayoutManager(context, 12) {
        // Extra pixels laid out beyond each edge, or 100 when no system helper can be reached.
        private val recyclerViewExtraSpace = (context as? BaseActivity)?.systemHelper?.recyclerViewExtraSpace ?: 100

        init {
            spanSizeLookup = object : SpanSizeLookup() {
                // Every missing case gets a full row: no elements, no spans, a position out of
                // range, or an element with no entry.
                override fun getSpanSize(position: Int): Int {
                    elements?.let { elements ->
                        columnSpans?.let { columnSpans ->
                            return if (position >= 0 && position < elements.size)
                                // With spanCount 12 and an element mapped to 4, three such
                                // elements share a row. A mapped null value also gives a full row.
                                if (columnSpans.containsKey(elements[position]))
                                    columnSpans[elements[position]] ?: spanCount
                                else
                                    spanCount
                            else
                                spanCount
                        }
                    }
                    return spanCount
                }
            }
            setInitialPrefetchItemCount(4)
            isItemPrefetchEnabled = true
        }

        override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
            // Asks for one extra view height of content laid out ahead.
            return height
        }

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                // Layout exceptions are logged here and do not propagate, so the grid keeps
                // whatever children it had.
                super.onLayoutChildren(recycler, state)
            }
            catch (exception: Exception) {
                Logger.e(exception, "Error layouting children")
            }
        }

        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            // The start and end sides, index 0 and 1, get the same extra space.
            extraLayoutSpace[0] = recyclerViewExtraSpace
            extraLayoutSpace[1] = recyclerViewExtraSpace
        }

        override fun getHeight(): Int {
            // The manager never lays out with less than the RecyclerView's own size, and the width
            // override below does the same.
            return max(super.getHeight(), this@LayerGridView.height)
        }

        override fun getWidth(): Int {
            return max(super.getWidth(), this@LayerGridView.width)
        }
    }
}
