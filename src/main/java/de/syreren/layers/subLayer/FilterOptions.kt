/*
 * Holds nullable filter settings (type, style, font and font size) with named integer values for
 * the type and style fields.
 */
package de.syreren.layers.subLayer

class FilterOptions {
    
    var filterType: Int? = null
    var filterStyle: Int? = null
    var font: String? = null
    var fontSize: Int? = null
    
    /**
     * Compares the runtime class and the four fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as FilterOptions
        return filterType == other.filterType && filterStyle == other.filterStyle &&
            font == other.font && fontSize == other.fontSize
    }
    
    /**
     * Uses only the runtime class, so every instance gets the same hash and equal instances always
     * match, even after their fields change.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
    
    companion object {
        const val FILTER_TYPE_SINGLE = 0
        const val FILTER_TYPE_MULTI = 1
        
        const val FILTER_STYLE_DEFAULT = 0
        const val FILTER_STYLE_BUTTON = 1
    }
}
