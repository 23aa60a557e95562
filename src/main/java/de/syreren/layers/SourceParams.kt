/*
 * Holds the settings of one layer's data source, read key by key from a JSON object at
 * construction. Every property is a var named after its key. The two header collections are
 * converted as they are read. equals and hashCode cover the thirteen fields from name to
 * updateInterval and ignore headers and additionalHeaders, so two instances that differ only in
 * headers count as equal.
 */
package de.syreren.layers

import de.syreren.JSON
import de.syreren.ParcelClass
import de.syreren.net.NetworkOptions

class SourceParams(json: JSON) {
    var name = json.getString("name")
    var layout = json.getString("layout")
    var columnSpan = json.getInteger("columnSpan")
    var aspectRatio = json.getDouble("aspectRatio")
    var height = json.getString("height")
    var path = json.getString("path")
    var table = json.getString("table")
    var query = json.getString("query")
    @ParcelClass(String::class) var queryParams = json.getListString("queryParams")
    var template = json.getString("template")
    var url = json.getString("url")
    var updateMode = json.getString("updateMode")
    var updateInterval = json.getInteger("updateInterval")
    /**
     * The map is copied into a mutable one so entries can be changed after parsing. A missing key
     * leaves the property null.
     */
    @ParcelClass(String::class) var headers = json.getMapStringString("headers")?.toMutableMap()
    /**
     * Each element's type, headerName and key are passed to the AdditionalHeader constructor in
     * that order. A missing list leaves the property null.
     */
    @ParcelClass(NetworkOptions.AdditionalHeader::class) var additionalHeaders =
            json.getListJSON("additionalHeaders")?.map {
                NetworkOptions.AdditionalHeader(
                    it.getString("type"),
                    it.getString("headerName"),
                    it.getString("key")
                )
            }

    /**
     * The check needs the exact same runtime class, so a subclass instance is never equal to a
     * SourceParams. It compares the same fields as hashCode, so equal objects also have equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SourceParams

        if (name != other.name) return false
        if (layout != other.layout) return false
        if (columnSpan != other.columnSpan) return false
        if (aspectRatio != other.aspectRatio) return false
        if (height != other.height) return false
        if (path != other.path) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (template != other.template) return false
        if (url != other.url) return false
        if (updateMode != other.updateMode) return false
        if (updateInterval != other.updateInterval) return false

        return true
    }

    /**
     * Each field is folded in as result = 31 * result + fieldHash, in the same order as equals, so
     * the order matters: field hashes 1 then 2 give 31*1+2 = 33, while 2 then 1 give 63.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + layout.hashCode()
        result = 31 * result + columnSpan.hashCode()
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + table.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + queryParams.hashCode()
        result = 31 * result + template.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + updateMode.hashCode()
        result = 31 * result + updateInterval.hashCode()
        return result
    }
}
