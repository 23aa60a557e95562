/*
 * Pairs a layout name with a count as an immutable value.
 */
package de.syreren.debug

data class LayoutInfo(val name: String, val count: Int)
