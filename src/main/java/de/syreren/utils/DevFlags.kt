/*
 * Holds two compile-time boolean switches, both set to false.
 */
package de.syreren.utils

object DevFlags {
    const val DISABLE_INHERITANCE = false
    const val DISABLE_BEACON = false
}
