package de.syreren.database

import android.app.Activity
import android.util.JsonReader

import com.orhanobut.logger.Logger
import de.syreren.JSON

import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class Database {
    companion object {
        /**
         * Held in the companion, so all Database instances share one table registry.
         */
        private var tables: Map<String, Table> = emptyMap()
    }

    private val writeScope : CoroutineScope
    private val scope: CoroutineScope
    
    internal var currentActivity: WeakReference<Activity>? = null
    internal var currentTable: String? = null
    internal var locationRequested: Boolean = false

    /**
     * Loads data from a byte array into database. The [Table] given in the json
     * is created through [createTable]. If the json contains a table source,
     * it is handled in [scope].
     *
     * @param[url] Url of data source
     * @param[bytes] Array to be read from
     * @param[first] Passed on to the table source handling.
     * @param[progressCallback] Passed on to the table source handling.
     */
    suspend fun insertDataFromBytes(url: String, bytes: ByteArray, first: Boolean, progressCallback: ((Float) -> Unit)? = null) {
        try {
                val jsonReader: JsonReader = JsonReader(InputStreamReader(ByteArrayInputStream(bytes, 0, bytes.size)))
                jsonReader.beginObject()

                var hash: String? = null
                var data = false
                var source: JSON? = null
                var jsonTable: JSON? = null
                // Keys "table", "source" and "hash" consume their value and continue, skipping
                // skipValue. "data" only sets a flag and falls through, so its value is skipped
                // here. Unknown keys are skipped too.
                while (jsonReader.hasNext()) {
                    when(jsonReader.nextName()) {
                        "table" -> {
                            jsonTable = JSON(jsonReader)
                            continue
                        }
                        "source" -> {
                            source = JSON(jsonReader)
                            continue
                        }
                        "hash" -> {
                            hash = jsonReader.nextString()
                            continue
                        }
                        "data" -> data = true
                    }
                    jsonReader.skipValue()
                }
                jsonReader.endObject()
                jsonReader.close()

                val tableData = TableData(jsonTable, source)

                // Without a "table" entry, neither the source nor the data is handled and no hash
                // is stored.
                if (tableData.tableJson == null) return
                val creationResult = createTable(tableData.tableJson)
                if (creationResult == null) return
                val table = creationResult.first

                tableData.source?.let {
                    val tableSource = TableSource(it)

                    // The source task is launched and not awaited, so this method may return, and
                    // store the hash, before source handling finishes. Its errors are not caught
                    // by the catch below.
                    scope.launch {
                        insertSourceTask(this@Database, table, tableSource, first, creationResult, progressCallback)
                    }
                }

                // Without data there is nothing to copy, so the hash can be stored right away
                var create = !data
                if (data) {
                    val db = getWritableDb()
                    if (db != null && db.isOpen) {
                        // The copy runs on writeScope's context, the same context the
                        // insertIntoTable overloads use for their writes.
                        withContext(writeScope.coroutineContext) {
                            // The same bytes are read again, because the "data" value was skipped
                            // during the first pass.
                            create = copyBytesTask(bytes, table, db)
                        }
                    }
                }

                // With data, the hash is stored only if copyBytesTask returned true. If the
                // writable db was null or closed, create stays false and no hash is stored.
                if (hash != null && create) {
                    updateHash(url, hash, tableData.tableJson.toJSONString(), tableData.source?.toJSONString())
                }
        } catch (ex: Exception) {
            Logger.e(ex, "Error inserting from reader")
        }
    }

    /**
     * Loads data from a [JsonReader] (result of a httpCall)
     * into a database table.
     *
     * @param[name] Name of the table to be filled
     * @param[data] [JsonReader]
     * @param[type] See [android.database.sqlite.SQLiteDatabase.insertWithOnConflict]
     * @return True if inserting succeeded, false otherwise
     */
    fun insertIntoTable(name: String, data: JsonReader?, type :Int, mapping: Map<String, String>? = null) :Boolean {
        // Unknown table names and null data return false before any database is opened.
        if (!tables.containsKey(name) || data == null) return false
        val db = getWritableDb()
        if (db == null || !db.isOpen) return false

        // Blocks the calling thread until the insert finishes on writeScope's context.
        return runBlocking (writeScope.coroutineContext) {
            return@runBlocking insertIntoTableFromReader(name, db, data, type, mapping)
        }
    }

    /**
     * Loads data from a list of [JSON] objects
     * into a database table.
     *
     * @param[name] Name of the table to be filled
     * @param[data] List of [JSON] rows
     * @param[type] See [android.database.sqlite.SQLiteDatabase.insertWithOnConflict]
     * @return True if inserting succeeded, false otherwise
     */
    fun insertIntoTable(name: String, data: List<JSON>?, type :Int, mapping: Map<String, String>? = null) :Boolean {
        if (!tables.containsKey(name) || data == null) return false
        val db = getWritableDb()
        if (db == null || !db.isOpen) return false

        return runBlocking (writeScope.coroutineContext) {
            return@runBlocking insertIntoTableFromList(name, db, data, type, mapping)
        }
    }

    /**
     * Tries to query [String] in table with given name. The Query is forwarded
     * to the [Table] itself.
     *
     * @param[name] Name of the queried table
     * @param[queryName] [String] in query language representing the query.
     * @param[parameters] Named variables used in query
     * @return Result or an empty list in case something went wrong
     */
    suspend fun query(name: String, queryName: String, parameters: Array<String>, activity: Activity) : List<JSON> {
        // This state is set before every return, including for "_push_history" and unknown tables.
        currentActivity = WeakReference(activity)
        currentTable = name
        locationRequested = false
        // "_push_history" is answered before the registry lookup, so it needs no entry in tables.
        if (name == "_push_history") return pushHistoryQuery(queryName, parameters)?: emptyList()

        if (!tables.containsKey(name)) return emptyList()

        val db = getReadableDb()
        // TODO: Query encoding?
        if (db != null && db.isOpen) {
            try {
                return tables[name]?.query(db, queryName, parameters) ?: emptyList()
            } catch (ex: Exception) {
                // A failing query yields an empty result
            }
        }
        return emptyList()
    }

    /**
     * Tries to query [String] in table with given name. The Query is forwarded
     * to the [Table] itself.
     *
     * @param[name] Name of the queried table
     * @param[queryName] [String] in query language representing the query.
     * @param[parameters] Named variables used in query
     * @param[limit] Limit of returned elements
     * @param[skip] Skip of elements before returning
     * @return Result or null in case something went wrong
     */
    suspend fun query(name: String, queryName: String, parameters: Array<String>, limit: Int, skip: Int, activity: Activity) : ArrayList<JSON>? {
        currentActivity = WeakReference(activity)
        currentTable = name
        locationRequested = false
        if (name == "_push_history") return pushHistoryQuery(queryName, parameters, limit, skip)

        if (!tables.containsKey(name)) return null
        val db = getReadableDb()
        // TODO: Query encoding?
        if (db != null && db.isOpen) return tables[name]?.query(db, queryName, parameters, limit, skip)
        return null
    }
}
