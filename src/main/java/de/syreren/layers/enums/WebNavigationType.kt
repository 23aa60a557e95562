package de.syreren.layers.enums

import java.util.Locale

/**
 * Integer codes for how web navigation is handled: none, default or external.
 */
object WebNavigationType {
    const val NONE = 0
    const val DEFAULT = 1
    const val EXTERNAL = 2

    /**
     * The name is lower-cased with Locale.ROOT before matching, so "External" gives 2. Null or an
     * unrecognised name gives -1.
     */
    fun parseValue(value: String?): Int {
        return when (value?.lowercase(Locale.ROOT)) {
            "none" -> NONE
            "default" -> DEFAULT
            "external" -> EXTERNAL
            else -> -1
        }
    }
}
