/*
 * Holds a layout layer's raw data object, table, query with its string parameters, and template
 * name, read from JSON on top of the Layer fields. copy clones the base state through Layer and
 * then the five fields. merge copies this layer and replaces each field that the other LayoutLayer
 * sets, leaving the rest unchanged. equals and hashCode add these five fields to the Layer
 * comparison.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class LayoutLayer: Layer {
    var data: JSON? = null
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    var templateName: String? = null

    constructor(json: JSON) : super(json) {
        data = json.getJSON("data")
        table = json.getString("table")
        query = json.getString("query")
        queryParams = json.getListString("queryParams")
        // The template name is read from the key template, not templateName.
        templateName = json.getString("template")
    }

    /**
     * Public, so a LayoutLayer can also be created empty and filled in by code; copy uses it as
     * well.
     */
    constructor() : super()

    override fun copy(): LayoutLayer {
        val copy = LayoutLayer()
        super.copy(copy)
        copy.data = data
        copy.table = table
        copy.query = query
        // The copy shares the same data object and queryParams list with this layer rather than
        // duplicating them.
        copy.queryParams = queryParams
        copy.templateName = templateName
        return copy
    }

    override fun merge(other: Layer): LayoutLayer {
        val merged = copy()
        super.merge(merged, other)
        if (other is LayoutLayer) {
            val new = other
            if (new.data != null) {
                merged.data = new.data
            }
            if (new.table != null) {
                merged.table = new.table
            }
            if (new.query != null) {
                merged.query = new.query
            }
            // An empty list is non-null, so it replaces the current parameters; only null keeps
            // them.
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

        other as LayoutLayer

        if (data != other.data) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (templateName != other.templateName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (templateName?.hashCode() ?: 0)
        return result
    }
}
