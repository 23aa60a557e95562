package de.syreren.layers.enums

import java.util.Locale

/**
 * Integer codes telling whether web content is loaded from a URL or from source.
 */
object WebLayerType {
    const val FROM_URL = 0
    const val FROM_SOURCE = 1

    /**
     * Matching ignores case, so "fromURL" gives 0. Null or any other name gives -1.
     */
    fun parseValue(value: String?): Int {
        return when (value?.lowercase(Locale.ROOT)) {
            "fromurl" -> FROM_URL
            "fromsource" -> FROM_SOURCE
            else -> -1
        }
    }
}
