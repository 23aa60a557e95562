package de.syreren.layers.enums

import java.util.Locale

/**
 * Integer codes for scrolling when content appears, plus a parser for their names.
 */
object ScrollOnAppear {
	const val NONE = 0
	const val FIRST = 1
	const val ALL = 2
	const val LAST = 3

	/**
	 * Unlike the other parsers here, an unknown or null name gives null rather than -1. "Last"
	 * gives 3 and "middle" gives null.
	 */
	fun parseValue(value: String?): Int? {
		return when (value?.lowercase(Locale.ROOT)) {
			"none" -> NONE
			"first" -> FIRST
			"all" -> ALL
			"last" -> LAST
			else -> null
		}
	}
}
