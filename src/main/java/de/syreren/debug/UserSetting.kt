/*
 * Immutable pair of two strings, with value-based equality, copy and toString.
 */
package de.syreren.debug

data class UserSetting(val name: String, val value: String)
