/*
 * Describes one gallery entry by layout name, data source and source type. It can be built from
 * three non-null strings or from JSON, and because getString can yield null, all three fields are
 * nullable.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON

class GalleryItem {
    var layoutName: String?
    var dataSource: String?
    var dataSourceType: String?

    constructor(
        layoutName: String,
        dataSource: String,
        dataSourceType: String
    ) {
        this.layoutName = layoutName
        this.dataSource = dataSource
        this.dataSourceType = dataSourceType
    }

    constructor(json: JSON) {
        layoutName = json.getString("layoutName")
        dataSource = json.getString("dataSource")
        dataSourceType = json.getString("dataSourceType")
    }


    /**
     * Equality and hash both cover all three fields, and GalleryLayer's comparison of its item
     * lists depends on them element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as GalleryItem
        if (layoutName != that.layoutName) return false
        if (dataSource != that.dataSource) return false
        return dataSourceType == that.dataSourceType
    }

    override fun hashCode(): Int {
        var result = layoutName?.hashCode() ?: 0
        result = 31 * result + (dataSource?.hashCode() ?: 0)
        result = 31 * result + (dataSourceType?.hashCode() ?: 0)
        return result
    }
}
