/*
 * Orders SmartListItem entries by ascending sort value.
 */
package de.syreren.views.layer.smartList

import java.util.Comparator

import kotlin.comparisons.compareValues

class SortBySortComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // An element that is not a SmartListItem makes the cast throw.
        return compareValues((first as SmartListItem).sort, (second as SmartListItem).sort)
    }
}
