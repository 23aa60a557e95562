/*
 * Maps an entry paired with a float to the entry alone, dropping the float.
 */
package de.syreren.views.layer.mapList

internal object MapListEntryPairSelector : (Pair<MapListEntry, Float>) -> MapListEntry {
        override operator fun invoke(pair: Pair<MapListEntry, Float>): MapListEntry {
            return pair.first
        }
    }
