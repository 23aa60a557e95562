package de.syreren.layers.subLayer

class FilterOptions {
    
    var filterType: Int? = null
    var filterStyle: Int? = null
    var font: String? = null
    var fontSize: Int? = null
    
    /**
     * Compares only the runtime class, never the four fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return !(other?.javaClass != javaClass)
    }
    
    /**
     * Depends only on the class, matching equals.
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
