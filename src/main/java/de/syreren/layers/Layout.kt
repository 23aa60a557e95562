/*
 * Builds an ordered list of layers from JSON items through Layer.getLayer, logging and skipping
 * any item that throws IllegalArgumentException. Equality and hashing depend only on that list,
 * which LayoutStore uses to detect changed layouts.
 */
package de.syreren.layers

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.ParcelClass
import java.util.LinkedList

class Layout {
    @ParcelClass(arg = Layer::class)
    var layers: List<Layer>? = LinkedList()

    /**
     * A null input keeps the initial empty LinkedList, so layers is not null after construction.
     */
    constructor(jo: List<JSON>?) {
        if (jo != null) {
            val layerList = mutableListOf<Layer>()
            for (item in jo) {
                try {
                    layerList.add(Layer.getLayer(item))
                } catch (e: IllegalArgumentException) {
                    Logger.e(e, "Error while parsing layer")
                }
            }
            layers = layerList
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Layout

        return layers == other.layers
    }

    override fun hashCode(): Int {
        return layers?.hashCode() ?: 0
    }
}
