/*
 * A search box and a row of tappable filter views, kept in step with a shared
 * SmartFilterModel.FilterState. Setters such as setFilters, setFilterType and setState store the
 * configuration, copy it into the state, then call updateQuery and updateIndices, and usually
 * rebuild the filter row. User actions (typing, submitting, closing the search, tapping a filter)
 * change the state or the filters and then call getContent. Styles are resolved in
 * baseActivity.coroutineScope, and the results are applied to views on the main dispatcher. Filter
 * widths are recomputed after layout passes so that spare horizontal space is shared out across
 * the filters.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.R
import de.syreren.evaluable.Evaluable
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.subLayer.Style
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.LayerStyleHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.views.AFView
import de.syreren.views.layer.smartFilter.Filter
import de.syreren.views.layer.smartFilter.FilterView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartFilterView(context: Context, attrs: AttributeSet?, defStyle: Int) : ConstraintLayout(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var node: AFNode? = null
    /**
     * The JvmName keeps this property's generated getter from clashing with View.getParent() on
     * the JVM.
     */
    @get:JvmName("getParent_2")
    var parent: WeakReference<AFView>? = null

    internal var styles: List<Style>? = null
    /**
     * Passed with styles to LayerStyleHelper to resolve the style for each selector.
     */
    internal var styleConditions: MutableMap<Style, Evaluable> = mutableMapOf()

    /**
     * Receives filterType and filters from setState, setFilters and setFilterType; search text is
     * written into it directly by the search listeners.
     */
    private var state: SmartFilterModel.FilterState? = null
    private var filters: List<Filter>? = null
    var instantSearch: Boolean? = null
    var filterStyle: Int = 0
    private var filterType: Int? = null

    /**
     * filterWidthForSize and filterWidthForCount hold the view width and filter count that
     * calculateFilterWidth last applied. Resetting filterWidthForCount to 0 forces the next call
     * to recompute.
     */
    private var filterWidthForSize: Int = 0
    private var filterWidthForCount: Int = 0

    private var hideFilters: Boolean = false
    var minSearchCharacters: Int? = null

    var showNode: ((nodeId: String) -> Unit)? = null
    var getContent: (() -> Unit)? = null
    var checkUnread: SmartFilterModel.CheckUnread? = null

    private var noDataTextCallback: ((text: String) -> Unit)? = null

    /**
     * Looks up R.id.search and appcompat's inner search views with non-null types, so the layout
     * children must already exist when this is called.
     */
    fun initViews() {
        val searchBox = this.findViewById<SearchView>(R.id.search)

        // Tapping the collapsed box expands it for input.
        searchBox.setOnClickListener {
            if (searchBox.isIconified) {
                searchBox.isIconified = false
            }
        }

        searchBox.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                this@SmartFilterView.getContent?.invoke()

                // Returning false leaves SearchView's default submit handling in place after the
                // fetch.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Captured before the overwrite so that a shorter new text can be recognised as a
                // deletion.
                val previousSearch = this@SmartFilterView.state?.search

                this@SmartFilterView.state?.search = newText

                // Only search while typing when instant search is on and the text is long enough,
                // unless characters were removed
                if (newText.isNotBlank()) {
                    if (this@SmartFilterView.instantSearch != true) {
                        return true
                    }

                    // With minSearchCharacters 3, going from "a" to "ab" is skipped because 2 < 3
                    // and 2 >= 1. Going from "ab" to "a" still searches because characters were
                    // removed, and "abc" searches because 3 is not less than 3. Blank text always
                    // falls through to getContent.
                    if (newText.length < (this@SmartFilterView.minSearchCharacters ?: 0)
                            && newText.length >= (previousSearch?.length ?: 0)) {
                        return true
                    }
                }

                this@SmartFilterView.getContent?.invoke()

                return true
            }
        })

        searchBox.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Nothing to clear, so no refetch happens.
                if (this@SmartFilterView.state?.search.isNullOrEmpty()) {
                    return false
                }

                this@SmartFilterView.state?.search = ""

                this@SmartFilterView.getContent?.invoke()

                return false
            }
        })

        // These are appcompat's internal child ids inside SearchView.
        val searchTextView = searchBox.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)

        searchTextView.setTextColor(Color.BLACK)
        searchTextView.setHintTextColor(SystemHelper.parseColor("#444444", "#444444"))

        val searchIcon = searchBox.findViewById<ImageView>(androidx.appcompat.R.id.search_button)
        val closeIcon = searchBox.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)

        searchIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
        closeIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only a width change affects the filter layout.
        if (w != oldw) {
            this.calculateFilterWidth()
        }
    }

    internal fun updateQuery() {
        this.state?.updateQuery()
    }

    internal fun updateIndices() {
        // For example, filters [inactive, active, active] give "1,2", and no active filter gives
        // an empty string. Null filters leave null in the state.
        this.state?.filterIndices = this.filters?.mapIndexed { index, filter -> Pair(index, filter.active) }?.filter { it.second }?.map { it.first }?.joinToString(",")
    }

    private fun updateNoDataText() {
        // Uses the noData text of the first active filter, or an empty string.
        this.noDataTextCallback?.invoke((this.filters?.firstOrNull { it.active })?.noData ?: "")
    }

    /**
     * Reuses existing FilterView children by position, creates the missing ones, and then removes
     * any surplus, so the children stay index-aligned with filters.
     */
    internal fun updateFilterList() {
        val filterList = this.findViewById<LinearLayout>(R.id.filter_list)

        if (!hideFilters) {
            val filters = this.filters

            if (filters.isNullOrEmpty()) {
                filterList.removeAllViews()

                return
            }

            // The context may be a ContextThemeWrapper around the activity; without a
            // BaseActivity, the row is left unchanged.
            val baseActivity = context as? BaseActivity ?: (context as? ContextThemeWrapper)?.baseContext as? BaseActivity ?: return

            val evalContext = EvaluateContext(baseActivity)

            filters.forEachIndexed { idx, filter ->
                val filterView = if (idx < filterList.childCount) {
                    // Every child of filter_list is expected to be a FilterView created below.
                    filterList.getChildAt(idx) as FilterView
                } else {
                    val newFilterView = FilterView(baseActivity, this.filterStyle)

                    // The listener captures idx once. Because views are reused by position, the
                    // index keeps addressing the same slot.
                    newFilterView.setOnClickListener {
                        this.activateFilter(idx)
                        this.updateQuery()
                        this.updateIndices()
                        this.updateFilterList()

                        this.getContent?.invoke()
                    }

                    filterList.addView(newFilterView)

                    newFilterView
                }

                // Positional destructuring: title, primaryColor, secondaryColor, active and
                // unreadCount are taken from components 1, 7, 8, 9 and 11 of Filter, so they
                // depend on Filter's component order.
                val (title, _, _, _, _, _, primaryColor, secondaryColor, active, _, unreadCount) = filter

                // Selectors run from generic to the per-index "filterN" name.
                val selector = ArrayList(listOf("default", "filter", "filter${idx}"))

                filterView.setPrimaryColor(primaryColor)
                filterView.setSecondaryColor(secondaryColor)
                filterView.active = active
                filterView.unreadCount = unreadCount ?: 0

                baseActivity.coroutineScope.launch {
                    val style = LayerStyleHelper.getStyle(this@SmartFilterView.styles, selector, this@SmartFilterView.styleConditions, evalContext)

                    withContext(Dispatchers.Main) {
                        if (style != null) {
                            filterView.setStyle(style, baseActivity)

                            // With the FontAwesome font, the title is treated as an icon name and
                            // mapped through FontAwesomeHelper.
                            if ("FontAwesome" == style.textFont) {
                                filterView.setText(FontAwesomeHelper.getIcon(title))
                            } else {
                                filterView.setText(title ?: "")
                            }
                        } else {
                            filterView.setText(title ?: "")
                        }
                        // The new text is measured in the next layout pass, so the widths are
                        // spread out again after it.
                        this@SmartFilterView.filterWidthForCount = 0
                        this@SmartFilterView.viewTreeObserver.addOnGlobalLayoutListener(filterTextWidthListener)
                    }
                }

                if (active) {
                    // Asks the list to bring the active filter into focus.
                    filterList.requestChildFocus(filterView, filterView)
                }
            }

            // Drops views left over from a longer previous filter list.
            if (filterList.childCount > filters.size) {
                filterList.removeViews(filters.size, filterList.childCount - filters.size)
            }

            this.calculateFilterWidth()
        } else {
            filterList.removeAllViews()
        }
    }

    private val filterTextWidthListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so that each registration triggers only one recalculation.
            viewTreeObserver.removeOnGlobalLayoutListener(this)

            this@SmartFilterView.calculateFilterWidth()
        }
    }

    // Spreads the free horizontal space evenly over the filter views; retries after the next layout
    // pass if the texts have not been measured yet
    private fun calculateFilterWidth() {
        val viewWidth = this.width
        val filters = this.filters

        // Skips the work when there is nothing to lay out, no width yet, or the width and count
        // already match the last applied values.
        if (filters == null || viewWidth == 0 || filters.isEmpty() || (viewWidth == filterWidthForSize && filters.size == this.filterWidthForCount)) {
            return
        }

        val filterList = this.findViewById<LinearLayout>(R.id.filter_list)

        var accumulatedTextWidth = 0

        filters.forEachIndexed { index, _ ->
            if (index < filterList.childCount) {
                accumulatedTextWidth += (filterList.getChildAt(index) as FilterView).text.width
            }
        }

        // Example: with viewWidth 600 and text widths 100, 150 and 50, the total is 300. Each view
        // gets 300/3 = 100 extra, giving 200, 250 and 150. Integer division drops any remainder.
        // If the texts fill the width, nothing changes. If they are unmeasured (total 0), the
        // calculation retries after the next layout pass.
        if (1 <= accumulatedTextWidth && viewWidth > accumulatedTextWidth) {
            filters.forEachIndexed { index, _ ->
                if (index < filterList.childCount) {
                    val filterView = filterList.getChildAt(index) as FilterView

                    val params = filterView.layoutParams as LinearLayout.LayoutParams

                    params.width = filterView.text.width + (viewWidth - accumulatedTextWidth) / filters.size

                    filterView.layoutParams = params
                }
            }

            this.filterWidthForSize = viewWidth
            this.filterWidthForCount = filters.size
        } else if (accumulatedTextWidth == 0) {
            this.viewTreeObserver.addOnGlobalLayoutListener(filterTextWidthListener)
        }
    }

    /**
     * An out-of-range position or null filters does nothing.
     */
    internal fun activateFilter(position: Int) {
        val filters = this.filters ?: return
        val activeFilter = filters.getOrNull(position) ?: return

        val node = activeFilter.showNode

        // A filter with a showNode id navigates instead of changing which filters are active, and
        // the noData callback is not invoked.
        if (node?.isNotEmpty() == true) {
            this.showNode?.invoke(node)

            return
        }

        // Filter type 1 allows several active filters at once
        if (this.filterType != 1) {
            // Any type other than 1, including null, makes the filters mutually exclusive.
            filters.forEach { it.active = false }

            activeFilter.active = true
        } else {
            activeFilter.active = !activeFilter.active

            if (activeFilter.active) {
                // A null single counts as exclusive, so activating it switches off every other
                // filter.
                if (activeFilter.single != false) {
                    filters.forEach {
                        if (it !== activeFilter) {
                            it.active = false
                        }
                    }
                } else {
                    // Activating a non-single filter turns off all exclusive ones while keeping
                    // other non-single filters active.
                    filters.forEach {
                        if (it.single != false) {
                            it.active = false
                        }
                    }
                }
            }
        }

        this.noDataTextCallback?.invoke(filters.firstOrNull { it.active }?.noData ?: "")
    }

    /**
     * A null state is ignored. Otherwise, the new state is given the current filterType and
     * filters before the query and indices are rebuilt.
     */
    fun setState(value: SmartFilterModel.FilterState?) {
        value ?: return

        this.state = value
        this.state?.filterType = this.filterType
        this.state?.filters = this.filters

        this.updateQuery()
        this.updateIndices()
    }

    /**
     * Immediately sends the current noData text to the newly set callback.
     */
    fun setNoDataTextCallback(value: ((text: String) -> Unit)?) {
        value ?: return

        this.noDataTextCallback = value

        this.updateNoDataText()
    }

    fun setFilterIndices(value: String?) {
        value ?: return

        // Parses for example "0,2" into [0, 2]; non-numeric parts are dropped, and out-of-range
        // indices match no filter. Every filter not listed becomes inactive.
        val indices = value.split(",").mapNotNull { it.toIntOrNull() }

        this.filters?.forEachIndexed { index, filter ->
            filter.active = indices.contains(index)
        }

        this.updateQuery()
        this.updateIndices()
        this.updateFilterList()

        this.getContent?.invoke()
    }

    /**
     * A null value keeps the current type.
     */
    fun setFilterType(value: Int?) {
        value ?: return

        this.filterType = value

        this.state?.filterType = value
    }

    /**
     * Stores the styles, then resolves the "search" style. When one exists, it restyles the search
     * text and icons and rebuilds the filter row on the main thread.
     */
    fun setStyles(value: List<Style>?) {
        value ?: return

        this.styles = value

        val baseActivity = context as? BaseActivity ?: (context as? ContextThemeWrapper)?.baseContext as? BaseActivity ?: return

        baseActivity.coroutineScope.launch {
            val searchStyle = LayerStyleHelper.getNullableStyle(value, "search", this@SmartFilterView.styleConditions, EvaluateContext(baseActivity))

            if (searchStyle != null) {
                withContext(Dispatchers.Main) {
                    val searchBox = this@SmartFilterView.findViewById<SearchView>(R.id.search)
                    val searchBoxView = searchBox.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                    val searchIcon = searchBox.findViewById<ImageView>(androidx.appcompat.R.id.search_button)
                    val closeIcon = searchBox.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)

                    StyleHelper.setTextStyle(searchBoxView, searchStyle, baseActivity, true)

                    // Falls back to black when the style's text color cannot be used.
                    val color = SystemHelper.parseColor(searchStyle.textColor, "#000000")
                    searchIcon.imageTintList = ColorStateList.valueOf(color)
                    closeIcon.imageTintList = ColorStateList.valueOf(color)
                    this@SmartFilterView.updateFilterList()
                }
            }
        }
    }

    /**
     * A null value is stored as is, which empties the filter row and clears the no-data text.
     */
    fun setFilters(value: List<Filter>?) {
        this.filters = value
        this.state?.filters = value

        this.updateQuery()
        this.updateIndices()
        this.updateNoDataText()
        this.updateFilterList()
    }

    /**
     * A null value keeps the existing map.
     */
    fun setStyleConditions(value: MutableMap<Style, Evaluable>?) {
        if (value != null) {
            this.styleConditions = value
        }
    }

    fun setSearchHint(value: String?) {
        value ?: return

        val searchView = this.findViewById<SearchView>(R.id.search)

        searchView.queryHint = value
    }

    fun setSearchEnabled(value: Boolean) {
        val searchView = this.findViewById<SearchView>(R.id.search)

        // GONE removes the search box from layout rather than just hiding it.
        searchView.visibility = if (value) VISIBLE else GONE
    }

    fun setSearch(value: String?) {
        val searchView = this.findViewById<SearchView>(R.id.search)

        // Skips identical text, so setQuery does not fire onQueryTextChange, and with it a
        // possible getContent, for no change. Passing false as the second argument stops setQuery
        // from submitting.
        if (value != null && value.toString() != searchView.query.toString()) {
            searchView.setQuery(value, false)
        }
    }

    fun setHideFilters(value: Boolean) {
        // Hiding clears all filter views; showing again rebuilds them from filters.
        this.hideFilters = value

        this.updateFilterList()
    }
}
