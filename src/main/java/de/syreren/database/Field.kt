/*
 * Describes one table column read from JSON: its name with backticks stripped, its declared type
 * and its query. The constructor maps the type text, ignoring case, onto one of the companion
 * codes. columnDef turns that code back into a backtick-quoted SQLite column definition.
 */
package de.syreren.database

import de.syreren.JSON

import java.util.Locale

class Field {
    val name: String?
    val type: String?
    val query: String?

    internal var innerType: Int = 0
        /**
         * Set only by the constructor; 0 means the type was null or not recognized.
         */
        private set

    constructor(json: JSON) {
        name = json.getString("name")?.replace("`", "")
        type = json.getString("type")
        query = json.getString("query")

        type?.let {
            // Example: "BIGINT" lowercases to "bigint" and gives INTEGER, "datetime" gives TEXT,
            // and "varchar" matches nothing and gives 0.
            when (it.lowercase(Locale.ROOT)) {
                "integer", "int", "tinyint", "smallint", "mediumint", "bigint", "unsigned big int", "int2", "int8" -> innerType = INTEGER

                "real", "double", "double precision", "float" -> innerType = REAL

                "string", "datetime", "text" -> innerType = TEXT

                "numeric", "decimal" -> innerType = NUMERIC

                else -> innerType = 0
            }
        } ?: run {
            innerType = 0
        }
    }

    internal val columnDef: String
        get() {
            var type: String? = null

            // Code 0 falls back to TEXT, so an unknown type like "varchar" yields a TEXT column,
            // e.g. `title` TEXT.
            when (innerType) {
                Field.INTEGER -> type = "INTEGER"

                Field.REAL -> type = "REAL"

                Field.TEXT -> type = "TEXT"

                Field.NUMERIC -> type = "NUMERIC"

                else -> type = "TEXT"
            }

            return "`" + name + "` " + type!!
        }

    /**
     * Fields are equal when name, type and query are, so an unchanged table definition compares
     * equal to the stored one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Field
        if (name != other.name) return false
        // This compares the raw type text, not innerType, so "INT" and "int" differ even though
        // both map to INTEGER.
        if (type != other.type) return false
        if (query != other.query) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        return result
    }

    companion object {
        internal const val INTEGER = 1

        internal const val REAL = 2

        internal const val TEXT = 3

        internal const val NUMERIC = 4
    }
}
