/*
 * Holds the table, query, query parameters and template name of a multi-layout layer, read from
 * JSON on top of the Layer fields. copy and merge return new instances. merge copies this layer,
 * lets Layer merge the base fields, then takes each of these four fields from the other layer when
 * it is a MultiLayoutLayer and the value is non-null. equals and hashCode combine the Layer result
 * with the same four fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class MultiLayoutLayer: Layer {
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    var templateName: String? = null

    constructor(json: JSON): super(json) {
        table = json.getString("table")
        query = json.getString("query")
        queryParams = json.getListString("queryParams")
        // Unlike in LayoutLayer, the template name here comes from the key templateName.
        templateName = json.getString("templateName")
    }

    constructor(): super()

    override fun copy(): MultiLayoutLayer {
        val copy = MultiLayoutLayer()
        super.copy(copy)
        copy.table = table
        copy.query = query
        copy.queryParams = queryParams
        copy.templateName = templateName
        return copy
    }

    override fun merge(other: Layer): MultiLayoutLayer {
        val merged = copy()
        super.merge(merged, other)
        // If other is some other Layer subtype, only the base fields from Layer are merged, and
        // these four stay as copied.
        if (other is MultiLayoutLayer) {
            val new = other
            if (new.table != null) {
                merged.table = new.table
            }
            if (new.query != null) {
                merged.query = new.query
            }
            if (new.queryParams != null) {
                merged.queryParams = new.queryParams
            }
            if (new.templateName != null) {
                merged.templateName = new.templateName
            }
        }
        return merged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MultiLayoutLayer

        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (templateName != other.templateName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (templateName?.hashCode() ?: 0)

        return result
    }
}
