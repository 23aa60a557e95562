/*
 * Describes a query read from JSON: table, name, a list of string arguments and a ranked flag,
 * with value equality and hashing over all four fields.
 */
package de.syreren.layers

import de.syreren.JSON
import de.syreren.ParcelClass

class Query(json: JSON) {
    var table: String? = json.getString("table")
    var name: String? = json.getString("name")
    @ParcelClass(arg = String::class)
    var args: List<String> = listOf()

    init {
        // A missing args list leaves args empty. Otherwise each item is serialised back to its
        // JSON string, and items that yield null become empty strings.
        json.getListJSON("args")?.apply {
            args = map {
                it.toJSONString() ?: ""
            }
        }
    }

    var ranked: Boolean? = json.getBoolean("ranked")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Query

        if (table != other.table) return false
        if (name != other.name) return false
        if (args != other.args) return false
        if (ranked != other.ranked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = table?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + args.hashCode()
        result = 31 * result + (ranked?.hashCode() ?: 0)
        return result
    }
}
