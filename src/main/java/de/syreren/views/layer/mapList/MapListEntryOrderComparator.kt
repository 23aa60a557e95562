/*
 * Sorts map list entries by orderDouble, then by the text of order, then by lowercase title.
 */
package de.syreren.views.layer.mapList

internal object MapListEntryOrderComparator : Comparator<MapListEntry> {
    override fun compare(o1: MapListEntry?, o2: MapListEntry?): Int {
        val o1OrderNum = o1?.orderDouble
        val o2OrderNum = o2?.orderDouble
        return when {
            // If only one of the two entries has orderDouble, the comparison falls through to the
            // later rules.
            o1OrderNum != null && o2OrderNum != null -> when {
                o1OrderNum < o2OrderNum -> -1
                o1OrderNum > o2OrderNum -> 1
                else -> 0
            }

            // This compares text, not numbers, so orders 10 and 9 become "10" and "9", and 10
            // sorts first.
            o1?.order != null && o2?.order != null -> {
                ("${o1.order}").compareTo("${o2.order}")
            }

            // Entries without a title of their own compare as an empty title
            else -> (o1?.title?.lowercase() ?: "").compareTo((o2?.title?.lowercase() ?: ""))
        }
    }

}
