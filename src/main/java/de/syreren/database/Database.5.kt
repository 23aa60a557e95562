package de.syreren.database

import android.database.Cursor
import com.orhanobut.logger.Logger
import de.syreren.JSON
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class Database {
    /**
     * One row matched by a LIKE lookup: its name and its stored blob.
     */
    class ListLikeResult(
        var name: String,
        var data: ByteArray
    )

    // Map<query name, Table.Query>
    private var pushHistoryQueries: Map<String, Table.Query>? = null
    private val writeScope: CoroutineScope

    /**
     * Executes a push history query to the opened database.
     *
     * @param queryName The name of the push history query
     * @param parameters The parameters for the query
     * @param limit The maximum number of rows, only used together with skip
     * @param skip The number of rows to skip, only used together with limit
     * @return The result oder an empty list
     */
    private suspend fun pushHistoryQuery(queryName: String, parameters: Array<String>,
                                         limit: Int = -1, skip: Int = -1): ArrayList<JSON> {
        val resultSet = ArrayList<JSON>()
        val db = getReadableDb()
        // The property is copied to a local, so the null check and the lookups below see the same
        // map.
        val queries: Map<String, Table.Query>? = pushHistoryQueries

        if (db == null || !db.isOpen || queries == null) {
            return resultSet
        }

        // An unknown query name yields an empty list rather than an error.
        if (!queries.containsKey(queryName)) {
            return resultSet
        }

        try {
            val row: Table.Query? = queries[queryName]

            // A custom query takes priority. Without one, the push history table is queried with
            // the stored where and order. The stored limit is used unless a valid skip and limit
            // pair is given.
            val cursor = row?.custom?.let {
                if (limit > 0 && skip >= 0) {
                    // SQLite reads "LIMIT a,b" as offset a, then count b. With skip 20 and limit
                    // 10 this returns rows 21 to 30. Wrapping the custom query as a subquery lets
                    // the paging apply on top of its own clauses.
                    db.rawQuery("SELECT * FROM ($it) LIMIT $skip,$limit", parameters)
                } else {
                    db.rawQuery(row.custom, parameters)
                }
            } ?: db.query(
                "\"_push_history\"",
                null,
                row?.where,
                parameters,
                null,
                null,
                row?.order,
                if (limit <= 0 || skip < 0) row?.limit else "$skip,$limit"
            )

            cursor.use {
                if (it.moveToFirst()) {
                    resultSet.add(getJSONObjectFromRow(cursor))
                }

                while (it.moveToNext()) {
                    resultSet.add(getJSONObjectFromRow(cursor))
                }
            }
        } catch (exception: Exception) {
            Logger.e(exception, "Error during query")
        }

        return resultSet
    }

    private fun getJSONObjectFromRow(cursor: Cursor): JSON {
        // LinkedHashMap keeps the keys in column order.
        val row = LinkedHashMap<String, Any>()
        val fieldNames = ArrayList<String>()

        for (i in 0 until cursor.columnCount) {
            val fieldName = cursor.getColumnName(i)

            if (!fieldNames.contains(fieldName)) {
                when (cursor.getType(i)) {
                    // NULL and blob columns are left out of the map, so their keys are absent
                    // rather than null.
                    Cursor.FIELD_TYPE_NULL -> {
                        // Do nothing
                    }
                    Cursor.FIELD_TYPE_INTEGER -> {
                        row[fieldName] = cursor.getInt(i)
                    }
                    Cursor.FIELD_TYPE_FLOAT -> {
                        row[fieldName] = cursor.getDouble(i)
                    }
                    Cursor.FIELD_TYPE_STRING -> {
                        row[fieldName] = cursor.getString(i)
                    }
                    Cursor.FIELD_TYPE_BLOB -> {
                        // Blobs are not part of the row
                    }
                }
            }
        }

        return JSON(row)
    }

    fun getTables(table: String, query: String): List<String>? {
        var tables: List<String>? = null

        // A registered table takes priority. "_push_history" is only resolved when no registered
        // table has that name, and any other name returns null.
        if (Database.tables.containsKey(table)) {
            tables = Database.tables[table]?.getTables(query)
        } else if (table == "_push_history") {
            val queries = pushHistoryQueries

            if (queries != null) {
                val tableQuery = queries[query]
                val custom = tableQuery?.custom

                if (custom != null) {
                    tables = getTables(custom)
                }
            }

            // This falls back to the push history table itself when there is no custom query or
            // its tables could not be determined.
            if (tables == null) {
                tables = listOf("_push_history")
            }
        }

        return tables
    }

    fun getTableNames(): Set<String> {
        return (tables + internalTables).keys
    }

    /**
     * Executes a query to the opened database.
     *
     * @param query The query as text
     * @param parameters The parameters for the query
     * @return The result oder an empty list
     */
    suspend fun query(query: String, parameters: Array<String>): List<JSON> {
        val resultSet = ArrayList<JSON>()
        val db = getReadableDb()

        if (db == null || !db.isOpen) {
            return resultSet
        }

        try {
            val cursor = db.rawQuery(query, parameters)

            cursor.use {
                // Column names and types are read once from the first row and reused for every
                // later row.
                val tableNames = arrayOfNulls<String>(it.columnCount)
                val tableFieldsTypes = IntArray(it.columnCount)

                // An empty result returns an empty list without reading any column metadata.
                if (it.moveToFirst()) {
                    for (i in tableNames.indices) {
                        tableNames[i] = it.getColumnName(i)
                        tableFieldsTypes[i] = it.getType(i)
                    }

                    val notNullTableNames = tableNames.filterNotNull().toTypedArray()
                    resultSet.add(getTableRow(it, tableNames.size,
                            notNullTableNames, tableFieldsTypes))

                    while (it.moveToNext()) {
                        resultSet.add(getTableRow(it, tableNames.size,
                                notNullTableNames, tableFieldsTypes))
                    }
                }
            }
        } catch (exception: Exception) {
            Logger.e(exception, "Error during query")
        }

        return resultSet
    }

    suspend fun getListEntry(type: Int, name: String): ByteArray? {
        var data: ByteArray? = null
        val db = getReadableInternalDb()

        if (db == null || !db.isOpen) {
            return null
        }

        try {
            var tableName: String? = getTableName(type)

            if (tableName != null) {
                val cursor = db.query(tableName, arrayOf("data"), "name = ?",
                        arrayOf(name), null, null, null)

                // Only the first matching row is returned. Null means not found, an unknown type
                // or a closed database.
                if (cursor.moveToFirst()) {
                    data = cursor.getBlob(0)
                }
                cursor.close()
            }
        } catch (exception: IllegalStateException) {
            Logger.e(exception, "Error during get list entry")
        }

        return data
    }

    suspend fun getListEntryLike(type: Int, name: String): List<ListLikeResult> {
        val db = getReadableInternalDb()
        val results = ArrayList<ListLikeResult>()

        if (db == null || !db.isOpen) {
            return results
        }

        try {
            val tableName: String? = getTableName(type)

            if (tableName != null) {
                // The name is used as a LIKE pattern, so "%" and "_" in it act as wildcards.
                val cursor = db.query(tableName, arrayOf("name", "data"), "name like ?",
                        arrayOf(name), null, null, null)

                if (cursor.moveToFirst()) {
                    results.add(ListLikeResult(cursor.getString(0), cursor.getBlob(1)))
                }

                while (cursor.moveToNext()) {
                    results.add(ListLikeResult(cursor.getString(0), cursor.getBlob(1)))
                }
                cursor.close()
            }
        } catch (exception: Exception) {
            Logger.e(exception, "Error getting list entries.")
        }

        return results
    }

    suspend fun writeListEntries(type: Int,
                                 data: Map<String, ByteArray>,
                                 hash: String) {
        val tableName: String? = getTableName(type)

        // An unknown list type is a silent no-op, checked before any database is opened.
        if (tableName == null) {
            return
        }

        val db = getWritableInternalDb()

        if (db == null || !db.isOpen) {
            return
        }

        // Writes run on the dedicated write scope
        withContext(writeScope.coroutineContext) {
            writeListEntriesInternal(db, hash, tableName, data)
        }
    }

    companion object {
        // Map<table name, Table>
        private var tables: Map<String, Table> = emptyMap()
        // Map<table name, Table>
        private var internalTables: Map<String, Table> = emptyMap()
    }
}
