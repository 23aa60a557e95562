package de.syreren.views.layer.smartFilter

/**
 * One filter button of a smart filter bar (smart list, map). filter is a regular expression on
 * the rows' filter column, filterQuery a query of its own, unreadQuery counts its unread rows,
 * showNode opens a node instead of filtering, noData is the text shown when nothing matches. A
 * single filter clears the others when it is switched on. The order of the fields is the order
 * SmartFilterView takes them apart in.
 */
data class Filter(
    val display: String?,
    val filter: String?,
    val filterQuery: String?,
    val unreadQuery: String?,
    val showNode: String?,
    val noData: String?,
    val primaryColor: Int,
    val secondaryColor: Int,
    var active: Boolean,
    val single: Boolean?,
    var unreadCount: Int?
) {
    /**
     * The filter as one alternative of a combined expression: "(a|b)" joined with another gives
     * "(a|b)|(c)". A filter without expression matches everything.
     */
    fun filterToText(): String = "(${filter ?: ".*"})"
}
