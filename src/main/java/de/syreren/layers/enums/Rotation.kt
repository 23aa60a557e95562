/*
 * Integer codes for the four screen orientations, plus a parser that turns names into these codes.
 */
package de.syreren.layers.enums

import java.util.Locale

object Rotation {
	const val LANDSCAPE = 0
	const val PORTRAIT = 1
	const val REVERSE_LANDSCAPE = 2
	const val REVERSE_PORTRAIT = 3

	/**
	 * Lower-cases the name with Locale.ROOT so matching does not vary by locale. "ReversePortrait"
	 * gives 3, and null or an unknown name gives -1.
	 */
	fun parseValue(value: String?): Int {
		return when (value?.lowercase(Locale.ROOT)) {
			"landscape" -> LANDSCAPE
			"portrait" -> PORTRAIT
			"reverseportrait" -> REVERSE_PORTRAIT
			"reverselandscape" -> REVERSE_LANDSCAPE
			else -> -1
		}
	}
}
