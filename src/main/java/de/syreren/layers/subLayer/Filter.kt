/*
 * Holds one filter entry and builds a list of them from a JSON array. The constructor is private,
 * so in the shown code getFilters is the only way a Filter is created. getFilters reads each array
 * element into one Filter. equals and hashCode then compare and hash the same ten fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON

class Filter private constructor() {
    
    var display: String? = null
    /**
     * getFilters never sets origDisplay or origNoDataText, and equals and hashCode ignore both, so
     * two filters that differ only in these fields are equal.
     */
    var origDisplay: String? = null
    var filter: String? = null
    var filterQuery: String? = null
    var unreadQuery: String? = null
    var showNode: String? = null
    /**
     * Filled from the JSON key "isInitiallySelected", not from a key named after this property.
     */
    var initiallySelected = false
    var isSingleFilter = false
    var primaryColor: String? = null
    var secondaryColor: String? = null
    var noDataText: String? = null
    var origNoDataText: String? = null
    
    /**
     * Checks the exact runtime class first, then the same ten fields that hashCode folds, which
     * keeps the two methods consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as Filter
        
        if (display != other.display) return false
        if (filter != other.filter) return false
        if (filterQuery != other.filterQuery) return false
        if (unreadQuery != other.unreadQuery) return false
        if (showNode != other.showNode) return false
        if (initiallySelected != other.initiallySelected) return false
        if (isSingleFilter != other.isSingleFilter) return false
        if (primaryColor != other.primaryColor) return false
        if (secondaryColor != other.secondaryColor) return false
        if (noDataText != other.noDataText) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, and a null string adds 0.
        var result = display?.hashCode() ?: 0
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (filterQuery?.hashCode() ?: 0)
        result = 31 * result + (unreadQuery?.hashCode() ?: 0)
        result = 31 * result + (showNode?.hashCode() ?: 0)
        result = 31 * result + initiallySelected.hashCode()
        result = 31 * result + isSingleFilter.hashCode()
        result = 31 * result + (primaryColor?.hashCode() ?: 0)
        result = 31 * result + (secondaryColor?.hashCode() ?: 0)
        result = 31 * result + (noDataText?.hashCode() ?: 0)
        return result
    }
    
    companion object {
        internal fun getFilters(json: JSON): List<Filter>? {
            // When getListJSON gives null the method returns null, but an empty array gives an
            // empty list, so callers can tell the two cases apart.
            val array = json.getListJSON()
            array?.run {
                val filters = mutableListOf<Filter>()
                for (filterElem in array) {
                    val filter = Filter()
                    filter.display = filterElem.getString("display")
                    filter.filter = filterElem.getString("filter")
                    filter.filterQuery = filterElem.getString("filterQuery")
                    filter.unreadQuery = filterElem.getString("unreadQuery")
                    filter.showNode = filterElem.getString("showNode")
                    // A null from getBoolean becomes false here, while missing string keys simply
                    // leave their fields null.
                    filter.initiallySelected = filterElem.getBoolean("isInitiallySelected") ?: false
                    filter.isSingleFilter = filterElem.getBoolean("isSingleFilter") ?: false
                    filter.primaryColor = filterElem.getString("primaryColor")
                    filter.secondaryColor = filterElem.getString("secondaryColor")
                    filter.noDataText = filterElem.getString("noDataText")
                    filters.add(filter)
                }
                // This return leaves getFilters itself, so the elvis branch below runs only when
                // array is null.
                return filters
            } ?: run {
                return null
            }
        }
    }
}
