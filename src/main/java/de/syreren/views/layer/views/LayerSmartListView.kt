/*
 * A list screen built on a CoordinatorLayout that shows a RecyclerView either as a grid of tiles
 * or as a plain or sticky-header list, with pull-to-refresh, error and no-data texts, and an
 * optional column of section jump links on the right. Setters store their values in fields, and
 * the layout-related ones call createListManager, which builds a layout manager from the current
 * tile mode, tile width, item style and view width. It then points the adapter's standardLayout at
 * the tile or non-tile layout and launches calculateLayeredHeight on the activity's coroutine
 * scope. Child views are looked up by id, so they must already be inflated before initViews or any
 * setter runs. The grid is rebuilt on every size change because its column count depends on the
 * width.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.layers.subLayer.Style
import de.syreren.utils.StyleHelper
import de.syreren.utils.UnitSize
import de.syreren.views.layer.smartList.SmartListAdapter
import de.syreren.views.layer.smartList.SmartListItemSection

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

class LayerSmartListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    /**
     * Kept so that later layout, style and tile changes can be pushed into the adapter;
     * createListManager does nothing until it is set.
     */
    private var smartListAdapter: SmartListAdapter? = null
    private var isTileMode: Boolean = false
    /**
     * Holds whichever of tileLayout or nonTileLayout is currently active and given to the adapter.
     */
    private var standardLayout: String? = null
    private var tileLayout: String? = null
    private var nonTileLayout: String? = null
    private var standardNoDataText: String? = null
    private var itemStyle: Int? = null
    private var showNoDataText: Boolean = false
    private var sections: List<SmartListItemSection>? = null
    private var displaysSectionsOnRight: Boolean = false
    /**
     * Stored so it can be attached again after createListManager clears all scroll listeners.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var tileWidth: UnitSize? = null
    var refreshListener: (() -> Unit)? = null
    var getContent: (() -> Unit?)? = null
    /**
     * Receives a weak reference to the linear or sticky layout manager; it is set to null while
     * the grid is shown.
     */
    var state: LayerSmartListViewModel.SmartListState? = null

    /**
     * Connects the swipe gesture to refreshListener, read at refresh time so it can be assigned
     * later, and initialises the filter child.
     */
    fun initViews() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            this.refreshListener?.invoke()
        }
        findViewById<SmartFilterView>(R.id.smartFilter).initViews()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the grid depends on width, so the linear and sticky managers are left untouched
        // here.
        if (tileWidth != null && isTileMode) {
            createListManager()
        }
    }

    private fun createListManager() {
        // Returns early, changing nothing, when the application is not a Mos instance or no
        // adapter has been set yet.
        val systemHelper = (context.applicationContext as? Mos)?.systemHelper ?: return
        val smartListAdapter = this.smartListAdapter ?: return
        val itemStyle = this.itemStyle
        val recyclerView = findViewById<RecyclerView>(R.id.smart_list_list)
        val extraSpace = systemHelper.recyclerViewExtraSpace

        if (isTileMode) {
            val tileWidth = this.tileWidth ?: return
            // Before the first layout the width is 0; onSizeChanged calls this method again once a
            // real width is known.
            if (width <= 0) return
            // Column count is width over the tile size plus 0.5, cut to an integer, and at least
            // 1. For example, a quotient of 3.6 gives 4 columns, and a quotient of 0.3 still gives
            // 1.
            val layoutManager =
                object : GridLayoutManager(context, (width / tileWidth.getSize(width) + 0.5).toInt().coerceAtLeast(1)) {
                    override fun calculateExtraLayoutSpace(
                        state: RecyclerView.State,
                        extraLayoutSpace: IntArray
                    ) {
                        // The same extra pixel count from systemHelper is applied before and after
                        // the visible area, so items just off screen are laid out ahead of
                        // scrolling.
                        extraLayoutSpace[0] = extraSpace
                        extraLayoutSpace[1] = extraSpace
                    }
                }
            // clearOnScrollListeners removes every listener, including any added elsewhere, before
            // the stored one is attached again. If none is stored, the existing listeners stay as
            // they are.
            scrollListener?.let {
                recyclerView.clearOnScrollListeners()
                recyclerView.addOnScrollListener(it)
            }
            recyclerView.layoutManager = layoutManager
            state?.listManager = null
            standardLayout = tileLayout
            smartListAdapter.standardLayout = standardLayout
            (context as? BaseActivity)?.coroutineScope?.launch {
                smartListAdapter.calculateLayeredHeight()
            }

            updateRightSection()

        } else {
            // A style of 1 gives a plain linear list. Any other value, null included, uses sticky
            // headers, and then the adapter must implement StickyHeaderHandler or the cast throws.
            when (itemStyle) {
                1 -> { // simple list
                    val layoutManager = object : LinearLayoutManager(context) {
                        override fun calculateExtraLayoutSpace(
                            state: RecyclerView.State,
                            extraLayoutSpace: IntArray
                        ) {
                            extraLayoutSpace[0] = extraSpace
                            extraLayoutSpace[1] = extraSpace
                        }
                    }
                    scrollListener?.let {
                        recyclerView.clearOnScrollListeners()
                        recyclerView.addOnScrollListener(it)
                    }
                    recyclerView.layoutManager = layoutManager
                    state?.listManager = WeakReference(layoutManager)
                    updateRightSection()
                }
                else -> { // sticky
                    val layoutManager =
                        object : StickyLayoutManager(context, smartListAdapter as StickyHeaderHandler) {
                            override fun calculateExtraLayoutSpace(
                                state: RecyclerView.State,
                                extraLayoutSpace: IntArray
                            ) {
                                extraLayoutSpace[0] = extraSpace
                                extraLayoutSpace[1] = extraSpace
                            }
                        }
                    scrollListener?.let {
                        recyclerView.clearOnScrollListeners()
                        recyclerView.addOnScrollListener(it)
                    }
                    recyclerView.layoutManager = layoutManager
                    state?.listManager = WeakReference(layoutManager)
                    updateRightSection()
                }
            }
            // Runs after either linear branch, so the adapter returns to the non-tile layout
            // whenever tile mode is off.
            standardLayout = nonTileLayout
            smartListAdapter.standardLayout = standardLayout
            (context as? BaseActivity)?.coroutineScope?.launch {
                smartListAdapter.calculateLayeredHeight()
            }

        }
    }

    /**
     * Only runs when right-side sections are enabled and the current manager is a
     * LinearLayoutManager. Otherwise it returns without touching the container.
     */
    private fun updateRightSection() {
        if (!displaysSectionsOnRight) return
        val recyclerView = findViewById<RecyclerView>(R.id.smart_list_list)
        val sectionContainer = findViewById<LinearLayout>(R.id.section_right_container)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: return
        // If the child count matches, the existing labels are reused and only their click handlers
        // are rebound to the new manager. If sections is null, the comparison is false and the
        // container is emptied.
        if (sectionContainer.childCount == sections?.size) {
            sections?.forEachIndexed { index, smartListItemSection ->
                sectionContainer.getChildAt(index).setOnClickListener {
                    // The target is the section index plus one; for example, a section with index
                    // 4 scrolls to adapter position 5.
                    layoutManager.scrollToPosition(smartListItemSection.index + 1)
                }
            }
        } else {
            sectionContainer.removeAllViews()
            sections?.forEach { smartListItemSection ->
                TextView(context).apply {
                    text = smartListItemSection.title
                    textSize = 12f
                    setOnClickListener {
                        layoutManager.scrollToPosition(smartListItemSection.index + 1)
                    }
                    sectionContainer.addView(this)
                }
            }
        }
    }

    private fun setNoDataText(noDataText: String?) {
        // A null text leaves the previously shown text in place.
        if (noDataText == null) return
        findViewById<TextView>(R.id.no_entries_text).apply {
            text = noDataText
        }
    }

    /**
     * Copies the stored item style and active layout into the new adapter before it is attached,
     * then builds a matching layout manager.
     */
    fun setAdapter(adapter: SmartListAdapter?) {
        if (adapter == null) return
        smartListAdapter = adapter
        adapter.itemStyle = itemStyle
        adapter.standardLayout = standardLayout
        (context as? BaseActivity)?.coroutineScope?.launch {
            adapter.calculateLayeredHeight()
        }
        findViewById<RecyclerView>(R.id.smart_list_list).apply {
            this.adapter = adapter
            // Item view cache size is 0 when memory is critical, 1 when memory is low, and 10
            // otherwise.
            this.setItemViewCacheSize(
                when {
                    (context.applicationContext as? Mos)?.memoryCritical == true -> 0
                    (context.applicationContext as? Mos)?.lowMemory == true -> 1
                    else -> 10
                }
            )
        }
        createListManager()
    }

    fun setPullToRefreshEnabled(isPullToRefreshEnabled: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            // A null value disables pull-to-refresh.
            this.isEnabled = isPullToRefreshEnabled ?: false
        }
    }

    /**
     * The listener is added right away and also stored, so createListManager can restore it after
     * clearing the listeners.
     */
    fun setScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener == null) return
        this.scrollListener = scrollListener
        findViewById<RecyclerView>(R.id.smart_list_list)
            .addOnScrollListener(scrollListener)
    }

    /**
     * Stores the style even when it is null, which selects the sticky branch, and rebuilds the
     * manager.
     */
    fun setItemStyle(itemStyle: Int?) {
        this.itemStyle = itemStyle
        smartListAdapter?.itemStyle = itemStyle
        createListManager()
    }

    fun setTileWidth(tileWidth: UnitSize?) {
        if (tileWidth == null) return
        this.tileWidth = tileWidth
        createListManager()
    }

    fun setTileMode(tileMode: Boolean?) {
        if (tileMode == null) return
        this.isTileMode = tileMode
        createListManager()
    }

    /**
     * Always stored as the non-tile layout, but applied immediately only outside tile mode. In
     * tile mode it takes effect when createListManager switches back.
     */
    fun setLayout(layout: String?) {
        if (layout == null) return
        this.nonTileLayout = layout

        if (!this.isTileMode) {
            this.standardLayout = layout
            smartListAdapter?.standardLayout = layout
            smartListAdapter?.let {
                (context as? BaseActivity)?.coroutineScope?.launch {
                    it.calculateLayeredHeight()
                }
            }
        }
    }

    /**
     * The mirror of setLayout: the tile layout is applied immediately only while tile mode is on.
     */
    fun setTileLayout(tileLayout: String?) {
        if (tileLayout == null) return
        this.tileLayout = tileLayout

        if (this.isTileMode) {
            this.standardLayout = tileLayout
            smartListAdapter?.standardLayout = tileLayout
            smartListAdapter?.let {
                (context as? BaseActivity)?.coroutineScope?.launch {
                    it.calculateLayeredHeight()
                }
            }
        }
    }

    /**
     * The same style is applied to both the error text and the no-data text, and nothing happens
     * unless the context is a BaseActivity.
     */
    fun setNoDataStyle(noDataStyle: Style?) {
        if (noDataStyle == null) return
        val baseActivity = context as? BaseActivity ?: return
        val errorTextView = findViewById<TextView>(R.id.error_text)
        val noDataTextView = findViewById<TextView>(R.id.no_entries_text)
        StyleHelper.setTextStyle(errorTextView, noDataStyle, baseActivity, true)
        StyleHelper.setTextStyle(noDataTextView, noDataStyle, baseActivity, true)
    }

    fun setSections(sections: List<SmartListItemSection>?) {
        if (sections == null) return
        this.sections = sections
        updateRightSection()
    }

    /**
     * Keeps the standard text and shows it; passing null stores null but leaves the shown text
     * unchanged.
     */
    fun setStandardNoDataText(noDataText: String?) {
        this.standardNoDataText = noDataText
        setNoDataText(noDataText)
    }


    fun setUpdating(updating: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            isRefreshing = updating
        }
    }

    fun setError(error: Boolean) {
        findViewById<TextView>(R.id.error_text).apply {
            visibility = if (error) View.VISIBLE else View.GONE
        }
    }

    /**
     * When the column is hidden, updateRightSection returns early, so existing labels stay in the
     * container.
     */
    fun setDisplaysSectionsOnRight(displaysSectionsOnRight: Boolean) {
        this.displaysSectionsOnRight = displaysSectionsOnRight
        findViewById<LinearLayout>(R.id.section_right_container).apply {
            visibility = if (displaysSectionsOnRight) View.VISIBLE else View.GONE
        }
        updateRightSection()
    }

    fun setShowNoDataText(showNoDataText: Boolean) {
        this.showNoDataText = showNoDataText
        findViewById<TextView>(R.id.no_entries_text).apply {
            visibility = if (showNoDataText) View.VISIBLE else View.GONE
        }
    }

    /**
     * Any value of 0 or more scrolls to the first item, and the value itself is never used as a
     * position. Negative values are ignored.
     */
    fun setScrollToTop(scrollToTop: Int) {
        if (scrollToTop < 0) return
        findViewById<RecyclerView>(R.id.smart_list_list).apply {
            scrollToPosition(0)
        }
    }
}
