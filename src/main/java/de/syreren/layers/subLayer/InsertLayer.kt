/*
 * Holds the source, start and end index values and source parameters of an insert layer, read from
 * JSON after Layer parses its own fields. copy fills a fresh instance field by field, and merge
 * starts from such a copy and lets the non-null values of another InsertLayer win. equals and
 * hashCode extend the Layer versions with the same four fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.SourceParams

class InsertLayer: Layer {
    var source: String? = null
    var startIndex: Int? = null
    var endIndex: Int? = null
    var sourceParams: SourceParams? = null

    constructor(json: JSON): super(json) {
        source = json.getString("source")
        startIndex = json.getInteger("startIndex")
        endIndex = json.getInteger("endIndex")
        sourceParams = json.getSourceParams("sourceParams")
    }

    /**
     * Private, so outside code can only build an InsertLayer from JSON; copy uses it to start an
     * empty instance.
     */
    private constructor(): super()

    override fun copy(): InsertLayer {
        val copy = InsertLayer()
        super.copy(copy)
        copy.source = source
        copy.startIndex = startIndex
        copy.endIndex = endIndex
        copy.sourceParams = sourceParams
        return copy
    }

    override fun merge(other: Layer): InsertLayer {
        val merged = copy()
        super.merge(merged, other)
        if (other is InsertLayer) {
            val new = other
            if (new.source != null) {
                merged.source = new.source
            }
            // A zero index is non-null and so replaces the current value; only a missing index
            // keeps it.
            if (new.startIndex != null) {
                merged.startIndex = new.startIndex
            }
            if (new.endIndex != null) {
                merged.endIndex = new.endIndex
            }
            if (new.sourceParams != null) {
                merged.sourceParams = new.sourceParams
            }
        }
        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as InsertLayer

        if (source != other.source) return false
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        if (sourceParams != other.sourceParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (startIndex?.hashCode() ?: 0)
        result = 31 * result + (endIndex?.hashCode() ?: 0)
        result = 31 * result + (sourceParams?.hashCode() ?: 0)
        return result
    }


}
