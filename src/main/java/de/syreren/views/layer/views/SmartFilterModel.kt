/*
 * Keeps a mutable FilterState that turns a free-text search and a list of Filter objects into
 * query strings in three forms: a regex, a SQL LIKE pattern or the raw text. The observable fields
 * beside it carry settings, callbacks and the owning node and view. Nothing in this class copies
 * them into state, so callers must fill state before generating strings. updateQuery must run
 * after filters change for query to stay current.
 */
package de.syreren.views.layer.views

import androidx.lifecycle.ViewModel
import de.syreren.AFNode
import de.syreren.database.Database
import de.syreren.evaluable.Evaluable
import de.syreren.layers.subLayer.Style
import de.syreren.utils.ObservableDeltaField
import de.syreren.views.AFView
import de.syreren.views.layer.smartFilter.Filter
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.regex.Pattern

class SmartFilterModel : ViewModel() {
    data class FilterState(
        var search: String?,
        var filters: List<Filter>?,
        var filterType: Int?, // For generate filter
        var filterIndices: String?, // Indices for Filter
        var query: String? // Query from the first active filter
    ){
        fun updateQuery(){
            // Yields null when filters is null, nothing is active, or every active filter has a
            // blank filterQuery.
            this.query = this.filters?.filter { it.active }?.firstOrNull { !it.filterQuery.isNullOrBlank() }?.filterQuery
        }
        fun generateSearch (type: Int = 1): String {
            return when(type){
                1 -> { // Generate permutations of search
                    val searchText = this.search
                    if (searchText.isNullOrEmpty()) return ".*"
                    // Example: "Foo bar" becomes ["foo","bar"]; only trailing empty pieces are
                    // dropped, so a double space inside still leaves an empty word.
                    val searchMap = searchText.lowercase(Locale.ROOT).split(Regex(" ")).dropLastWhile { it.isEmpty() }
                    val sql = StringBuilder()
                    // For ["foo","bar"] this builds (.*\Qfoo\E.*\Qbar\E.*)|(.*\Qbar\E.*\Qfoo\E.*),
                    // so words match in any order; n words give n! alternatives.
                    permuteStrings ("(.*", searchMap, sql)
                    sql.toString()
                }
                2 -> { // LIKE pattern with %
                    val searchText = this.search ?: ""
                    // Spaces become %, so "a b" yields "%a%b%", which matches the words only in
                    // that order.
                    if (searchText.isEmpty()) return "%"
                    "%${searchText.replace(" ", "%")}%"
                }
                3 -> this.search ?: ""
                else -> ""
            }
        }

        fun generateFilter(type: Int = 1): String {
            return when(type){
                1 -> { // Generate regex
                    val filterMap = this.filters?.filter { it.active } ?: return ".*"
                    // Unless filterType is 1, only the first active filter's text is used, and
                    // ".*" is used when none is active.
                    if (this.filterType != 1) return filterMap.firstOrNull()?.filter ?: ".*"
                    if (filterMap.isEmpty()) ".*" else filterMap.joinToString("|") { f -> f.filterToText() }
                }
                2 -> { // LIKE pattern with %
                    // No active filter gives "%%", which matches any non-null value.
                    val filterText = this.filters?.firstOrNull { it.active }?.filter ?: ""
                    return "%$filterText%"
                }
                3 -> return this.filters?.firstOrNull { it.active }?.filter ?: ""
                else -> ""
            }
        }
        /**
         * Each recursion level appends one unused word; a leaf closes the group and adds "|" only
         * when output already exists, so there is no leading separator.
         */
        private fun permuteStrings(stringPattern: String, items: List<String>, result: StringBuilder) {
            if (items.isEmpty()) {
                if (!(result.isEmpty())) result.append('|')
                result.append(stringPattern).append(")")
            } else for (i in items.indices) {
                permuteStrings(
                    stringPattern + Pattern.quote(items[i]) + ".*",
                    items.filterIndexed { index, _ -> index != i },
                    result
                )
            }
        }
    }

    data class CheckUnread(
        val database: Database,
        val table: String,
        val iteration: Int
    )
    /**
     * All fields start null, so the generators fall back to ".*", "%" or "".
     */
    val state = FilterState(search = null, filters = null, filterType = null, filterIndices = null, query = null)

    val search = ObservableDeltaField<String>()
    val filterIndices = ObservableDeltaField<String>()
    val getContent = ObservableDeltaField<() -> Unit>()
    val noDataTextCallback = ObservableDeltaField<(String) -> Unit>()
    val filterType = ObservableDeltaField<Int>()
    val filterStyle = ObservableDeltaField<Int>()
    val filters = ObservableDeltaField<List<Filter>>()
    val styleConditions = ObservableDeltaField<Map<Style, Evaluable>>()
    val hideFilters = ObservableDeltaField<Boolean>()
    val searchEnabled = ObservableDeltaField<Boolean>()
    val searchHint = ObservableDeltaField<String>()
    val instantSearch = ObservableDeltaField<Boolean>()
    val minSearchCharacters = ObservableDeltaField<Int>()
    val checkUnread = ObservableDeltaField<CheckUnread>()
    val styles = ObservableDeltaField<List<Style>>()
    val node = ObservableDeltaField<AFNode>()
    /**
     * Held weakly so that this view model does not keep the view alive.
     */
    val parent = ObservableDeltaField<WeakReference<AFView>>()
}
