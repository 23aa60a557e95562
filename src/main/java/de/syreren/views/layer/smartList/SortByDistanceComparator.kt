/*
 * Orders SmartListItem entries by ascending distance.
 */
package de.syreren.views.layer.smartList

import java.util.Comparator

import kotlin.comparisons.compareValues

class SortByDistanceComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Missing or negative distances sort last.
        val d1 = (first as SmartListItem).distance ?: -1
        val d2 = (second as SmartListItem).distance ?: -1
        // Negative values map to Int.MAX_VALUE, so distances 5, null and 2 sort as 2, 5, null.
        return compareValues(if (d1 < 0) Int.MAX_VALUE else d1, if (d2 < 0) Int.MAX_VALUE else d2)
    }
}
