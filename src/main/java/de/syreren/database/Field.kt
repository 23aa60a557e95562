package de.syreren.database

import de.syreren.JSON

import java.util.Locale

class Field {
    val name: String?
    val type: String?
    val query: String?

    internal var innerType: Int = 0
        private set

    constructor(json: JSON) {
        // Backticks are stripped because columnDef wraps the name in its own backticks.
        name = json.getString("name")?.replace("`", "")
        type = json.getString("type")
        query = json.getString("query")

        type?.let {
            // Locale.ROOT keeps the match independent of the device language.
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

            // Unknown or missing types fall back to TEXT. For example, a name of `id` with type
            // "BIGINT" gives "`id` INTEGER".
            when (innerType) {
                Field.INTEGER -> type = "INTEGER"

                Field.REAL -> type = "REAL"

                Field.TEXT -> type = "TEXT"

                Field.NUMERIC -> type = "NUMERIC"

                else -> type = "TEXT"
            }

            return "`" + name + "` " + type!!
        }

    companion object {
        internal const val INTEGER = 1

        internal const val REAL = 2

        internal const val TEXT = 3

        internal const val NUMERIC = 4
    }
}
