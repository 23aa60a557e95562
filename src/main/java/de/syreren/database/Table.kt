/*
 * Describes one SQLite table from a JSON definition and does all reads and writes on it: its name,
 * columns, primary key, named queries and migration statements keyed by old version. createTable
 * and dropTable create, migrate or remove the table. The two insertData methods load rows inside
 * one transaction, either from a streaming JsonReader or from parsed JSON objects. query runs a
 * named query and returns each row as JSON. After a successful write, per-query and weakly held
 * global listeners run on the database executor, and the table posts itself to tableLiveData;
 * takeOver hands these observers to a newly built instance of the same table.
 */
package de.syreren.database

import android.database.Cursor
import android.util.JsonReader
import android.util.JsonToken
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.utils.Executors
import de.syreren.utils.FormatHelper
import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteStatement
import java.lang.ref.WeakReference

class Table(jsonObject: JSON) {
    val name: String
    val version: Int?
    private val primaryKey: List<String>
    val requiredOnFirstStart: Boolean
    val requiredOnRootNode: Boolean
    internal val uploadUrl: String?

    private val fields: List<Field>
    private val queries: Map<String, Query>
    private val alter: Map<String, List<String>>?
    private val postAlter: Map<String, String>?
    var tableLiveData = MutableLiveData<Table>()
    /**
     * Holds the last result hash of each query name and argument set, so query can tell whether a
     * rerun returned different rows.
     */
    private var queryHashes = mapOf<QueryKey, Int>()
    private var queryListeners = mapOf<QueryKey, Set<() -> Unit>>()
    /**
     * Held weakly, so a listener that has been garbage collected is skipped rather than kept
     * alive.
     */
    private var globalQueryListeners = listOf<WeakReference<() -> Unit>>()

    init {
        // Double quotes are stripped because the name is later wrapped in double quotes as an SQL
        // identifier, and a stray quote would break that identifier.
        this.name = jsonObject.getString("name")?.replace("\"", "") ?: "unnamed"
        this.fields = jsonObject.getTableFields("fields") ?: emptyList()
        this.queries = jsonObject.getMapTableQueries("queries") ?: emptyMap()
        this.primaryKey = jsonObject.getListString("primaryKey") ?: emptyList()
        this.uploadUrl = jsonObject.getString("uploadUrl")
        // Both flags are true only when the JSON holds an explicit true; a missing or null entry
        // gives false.
        this.requiredOnRootNode = jsonObject.getBoolean("requiredOnRootNode") == true
        this.requiredOnFirstStart = jsonObject.getBoolean("requiredOnFirstStart") == true
        this.version = jsonObject.getInteger("version")
        // Keys are the old table version as a string, for example "3", and are looked up in
        // createTable.
        this.alter = jsonObject.getMapStringListString("alter")
        this.postAlter = jsonObject.getMapStringString("postAlter")
    }

    /**
     * With override set, a migration is tried first. If alter has an entry for oldVersion, those
     * statements run, followed by the optional postAlter statement, and the CREATE below is then a
     * no-op for the existing table. Otherwise the table is dropped and recreated empty. Example:
     * oldVersion 3 uses alter["3"] and postAlter["3"]. A null oldVersion always drops the table.
     * Live data is posted even when there are no fields.
     */
    internal fun createTable(db: SQLiteDatabase, override: Boolean, oldVersion: Int?) {
        if (fields.isNotEmpty()) {
            if (override) {
                val alterStatement = if (oldVersion != null) alter?.get(oldVersion.toString()) else null
                val postAlterStatement = if (oldVersion != null) postAlter?.get(oldVersion.toString()) else null
                if (alterStatement != null) {
                    alterStatement.forEach { db.execSQL(it) }
                    if (postAlterStatement != null)
                        db.execSQL(postAlterStatement)
                } else {
                    db.execSQL("DROP TABLE IF EXISTS \"$name\"", arrayOf())
                }
            }
            val createStatement = StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(name).append("\" (")
            var first = true
            // Columns follow the order of fields, and the INSERT statements below depend on that
            // order because they bind by position. Example: fields id and title with primaryKey
            // [id] give (<id def> NOT NULL,<title def>, CONSTRAINT primary_key PRIMARY KEY
            // (`id`)).
            for (field in fields) {
                if (!first) createStatement.append(",") else first = false
                createStatement.append(field.columnDef)
                if (primaryKey.contains(field.name)) {
                    createStatement.append(" NOT NULL")
                }
            }
            if (primaryKey.isNotEmpty()) {
                createStatement.append(", CONSTRAINT primary_key PRIMARY KEY (")
                var firstColumn = true
                for (columnName in primaryKey) {
                    if (!firstColumn) createStatement.append(",") else firstColumn = false
                    createStatement.append("`$columnName`")
                }
                createStatement.append(")")
            }
            createStatement.append(");")
            db.execSQL(createStatement.toString())
        }
        setLiveData()
    }

    internal fun dropTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS \"$name\"")
        setLiveData()
    }

    private fun addJsonField(index: Int, field: Field, statement: SQLiteStatement, data: JSON, mapping: Map<String, String>?) {
        // The source key is the mapping entry for the field name, else field.query, else the field
        // name. It is split on dots into a path, and trailing empty segments are dropped, so
        // "address.city." becomes ["address","city"].
        val fieldSplit = (mapping?.get(field.name) ?: field.query ?: field.name.orEmpty()).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // innerType 1 binds a long, 2 and 4 bind a double, and 3 binds a string. Any other value
        // binds nothing, so the parameter stays NULL after the caller's clearBindings.
        when (field.innerType) {
            1 -> {
                val value = data.getLong(*fieldSplit)
                if (value != null)
                    statement.bindLong(index, value)
                else
                    statement.bindNull(index)
            }
            2, 4 -> {
                val value = data.getDouble(*fieldSplit)
                if (value != null)
                    statement.bindDouble(index, value)
                else
                    statement.bindNull(index)
            }
            3 -> {
                val value = data.getString(*fieldSplit)
                if (value != null) {
                    // Values of fields typed datetime, in any letter case, are converted by
                    // FormatHelper before binding. Every other string is stored as read.
                    if (field.type.equals("datetime", ignoreCase = true))
                        statement.bindString(index, FormatHelper.getUniversalDateTimeString(value))
                    else
                        statement.bindString(index, value)
                } else {
                    statement.bindNull(index)
                }
            }
        }
    }

    // type 4 expects an object with "update" and "deleted" arrays, every other type an array of rows
    // (1: insert or replace, 2: clear the table first)
    internal fun insertData(db: SQLiteDatabase, data: JsonReader, type: Int, mapping: Map<String, String>?): Boolean {
        var success = true
        try {
            db.beginTransaction()
            when (type) {
                4 -> {
                    // Returning here still runs the finally block, which ends the transaction
                    // without marking it successful, so nothing is written and false is returned.
                    if (data.peek() != JsonToken.BEGIN_OBJECT)
                        return false
                    data.beginObject()
                    // The object must start with "update" and then hold "deleted". A first name
                    // other than "update" has its value skipped. If a second name is missing,
                    // nextName throws, the outer catch rolls everything back, and the method
                    // returns false.
                    var action = data.nextName()

                    if (action == "update" && data.peek() == JsonToken.BEGIN_ARRAY) {
                        data.beginArray()
                        val statementBuilder = StringBuilder()
                                .append("INSERT OR REPLACE INTO \"")
                                .append(name)
                                .append("\" VALUES (?")
                        // One placeholder per field, for example "VALUES (?,?,?);" for three
                        // fields. The statement names no columns, so parameter i+1 fills the
                        // table's i-th column.
                        for (i in 1 until fields.size) {
                            statementBuilder.append(",?")
                        }
                        statementBuilder.append(");")
                        val statement = db.compileStatement(statementBuilder.toString())
                        while (data.hasNext()) {
                            // Elements that are not objects are skipped. A row that fails to bind
                            // or execute is logged and dropped, and the remaining rows in the same
                            // transaction are still written.
                            if (data.peek() != JsonToken.BEGIN_OBJECT) {
                                data.skipValue()
                                continue
                            }
                            try {
                                val element = JSON(data)
                                statement.clearBindings()
                                for (i in fields.indices) {
                                    addJsonField(i + 1, fields[i], statement, element, mapping)
                                }

                                statement.execute()
                            } catch (ex: Exception) {
                                Logger.e(ex, "Error inserting line")
                            }

                        }
                        data.endArray()
                    } else {
                        data.skipValue()
                    }

                    action = data.nextName()

                    if (action == "deleted" && data.peek() == JsonToken.BEGIN_ARRAY) {
                        data.beginArray()
                        // Deletions match only the first primary key column. nextString also
                        // accepts numeric keys, so they are bound as strings.
                        val primaryKey = primaryKey[0]
                        val deletedKeys = mutableListOf<String>()
                        while (data.hasNext()) {
                            deletedKeys.add(data.nextString())
                        }
                        data.endArray()
                        // One placeholder per deleted key
                        val statementBuilder = StringBuilder().append("DELETE FROM \"$name\" WHERE $primaryKey IN(")
                                .append(deletedKeys.joinToString(",") { "?" }).append(");")
                        try {
                            val statement = db.compileStatement(statementBuilder.toString())
                            deletedKeys.forEachIndexed { i, value -> statement.bindString(i + 1, value) }
                            statement.execute()
                        } catch (ex: Exception) {
                            Logger.e(ex, "Error deleting entries")
                        }
                    } else {
                        data.skipValue()
                    }
                }
                else -> {
                    if (data.peek() != JsonToken.BEGIN_ARRAY)
                        return false
                    data.beginArray()
                    if (type == 2)
                        // The clear runs inside the same transaction, so if the load fails as a
                        // whole the old rows come back with the rollback.
                        db.compileStatement("DELETE FROM \"$name\";").execute()
                    val statementBuilder = StringBuilder()
                    if (type == 1) {
                        statementBuilder.append("INSERT OR REPLACE INTO \"")
                    } else {
                        // Type 2 and any unlisted type use a plain INSERT. A row whose primary key
                        // already exists then fails on its own, is logged, and is skipped.
                        statementBuilder.append("INSERT INTO \"")
                    }
                    statementBuilder.append(name)
                            .append("\" VALUES (?")
                    for (i in 1 until fields.size) {
                        statementBuilder.append(",?")
                    }
                    statementBuilder.append(");")
                    val statement = db.compileStatement(statementBuilder.toString())
                    while (data.hasNext()) {
                        if (data.peek() != JsonToken.BEGIN_OBJECT) {
                            data.skipValue()
                            continue
                        }
                        try {
                            val element = JSON(data)
                            statement.clearBindings()
                            for (i in fields.indices) {
                                addJsonField(i + 1, fields[i], statement, element, mapping)
                            }

                            statement.execute()
                        } catch (ex: Exception) {
                            Logger.e(ex, "Error inserting line")
                        }

                    }
                }
            }
            // The transaction is marked successful before the closing token is consumed, so a
            // malformed end of the stream does not undo the rows already written.
            db.setTransactionSuccessful()
            try {
                if (type == 4)
                    data.endObject()
                else
                    data.endArray()
            } catch (ex: Exception) {
                // The transaction is already marked successful, so this does not count as a failure
                Logger.e(ex, "Error inserting data in $name")
            }
        } catch (ex: Exception) {
            // Reaching this point means setTransactionSuccessful was not called, so endTransaction
            // rolls back every row. Listeners and live data are not notified.
            success = false
            Logger.e(ex, "Error inserting data in $name")
        } finally {
            db.endTransaction()
        }
        if (success) {
            // Listeners run later on the database executor, after endTransaction has committed,
            // not on the caller's thread.
            Executors.databaseExecutors.execute { informListeners() }
            setLiveData()
        }
        return success
    }

    /**
     * Does the same as the streaming variant, but for objects that are already parsed. There is no
     * special handling for type 4 here, and success becomes true only once the transaction has
     * been marked successful.
     */
    internal fun insertData(db: SQLiteDatabase, data: List<JSON>, type: Int, mapping: Map<String, String>?): Boolean {
        var success = false
        try {
            db.beginTransaction()
            if (type == 2)
                db.compileStatement("DELETE FROM \"$name\";").execute()
            val statementBuilder = StringBuilder()
            if (type == 1) {
                statementBuilder.append("INSERT OR REPLACE INTO \"")
            } else {
                statementBuilder.append("INSERT INTO \"")
            }
            statementBuilder.append(name)
                    .append("\" VALUES (?")
            for (i in 1 until fields.size) {
                statementBuilder.append(",?")
            }
            statementBuilder.append(");")
            val statement = db.compileStatement(statementBuilder.toString())
            for (element in data) {
                try {
                    statement.clearBindings()
                    fields.forEachIndexed { i, field ->
                        addJsonField(i + 1, field, statement, element, mapping)
                    }
                    statement.execute()
                } catch (ex: Exception) {
                    Logger.e(ex, "Error inserting line")
                }

            }
            db.setTransactionSuccessful()
            success = true
        } catch (ex: Exception) {
            Logger.e(ex, "Error inserting data in $name")
        } finally {
            db.endTransaction()
        }
        if (success) {
            Executors.databaseExecutors.execute { informListeners() }
            setLiveData()
        }
        return success
    }

    /**
     * Calls every per-query listener, whatever its key, and then every global listener that is
     * still reachable. No result comparison happens here.
     */
    private fun informListeners() {
        for (listeners in queryListeners.values) {
            for (listener in listeners) {
                listener()
            }
        }
        for (listener in globalQueryListeners) {
            listener.get()?.invoke()
        }
    }

    /**
     * An unknown query name, or a query that throws, gives an empty list and hash 0. Custom SQL
     * runs as is with args. Otherwise where, order and limit are applied to this table.
     */
    fun query(db: SQLiteDatabase, queryName: String?, args: Array<String>?): List<JSON> {
        val res = mutableListOf<JSON>()
        var hash = 0
        if (queries.containsKey(queryName)) {
            val query = queries[queryName]
            try {
                val cursor = if (query?.custom != null) {
                    db.rawQuery(query.custom, args)
                } else {
                    db.query("\"$name\"", null, query?.where, args, null, null, query?.order, query?.limit)
                }
                cursor.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The result hash folds row hashes: the first row gives h1, and each later
                        // row gives h = h*31 + hi. An empty result stays 0, so changes to the rows
                        // or to their order change the hash.
                        hash = getHashFromRow(cursor)
                        res.add(getJSONObjectFromRow(cursor))
                    }
                    while (cursor.moveToNext()) {
                        hash = hash * 31 + getHashFromRow(cursor)
                        res.add(getJSONObjectFromRow(cursor))
                    }
                }
            } catch (ex: Exception) {
                Logger.e(ex, "Error during query")
            }

        }
        val key = getQueryKey(queryName, args)
        // Listeners are only informed when the result of a known query changed
        if (queryHashes.containsKey(key) && (queryHashes[key] == null || queryHashes[key] != hash) && queryListeners.containsKey(key)) {
            queryHashes += (key to hash)
            queryListeners[key]?.forEach { it.invoke() }
        } else {
            queryHashes += (key to hash)
        }
        return res
    }

    /**
     * Paged variant. limit above 0 together with skip of 0 or more enables paging; any other
     * values return every row. It returns null for an unknown query name and does not touch hashes
     * or listeners. Exceptions from the database reach the caller.
     */
    fun query(db: SQLiteDatabase, queryName: String, args: Array<String>, limit: Int, skip: Int): ArrayList<JSON>? {
        val res = ArrayList<JSON>()
        if (queries.containsKey(queryName)) {
            val query = queries[queryName]
            if (query != null) {
                // A trailing semicolon is removed so the custom SQL can be wrapped as a subquery.
                // Example: "SELECT * FROM a;" with limit 20 and skip 40 becomes "SELECT * FROM
                // (SELECT * FROM a) LIMIT 40,20".
                val custom = if (query.custom?.endsWith(";") == true) query.custom?.substring(0, query.custom!!.length - 1) else query.custom
                val cursor = if (custom != null) {
                    db.rawQuery(if (limit > 0 && skip >= 0) "SELECT * FROM ($custom) LIMIT $skip,$limit" else custom, args)
                } else {
                    db.query("\"$name\"", null, query.where, args, null, null, query.order, if (limit > 0 && skip >= 0) "$skip,$limit" else null)
                }
                if (cursor.moveToFirst()) {
                    res.add(getJSONObjectFromRow(cursor))
                }
                while (cursor.moveToNext()) {
                    res.add(getJSONObjectFromRow(cursor))
                }
                cursor.close()
                return res
            }
        }
        return null
    }

    /**
     * A query without custom SQL reads only this table. For custom SQL the table list comes from
     * Database.getTables. An unknown name gives an empty list.
     */
    internal fun getTables(queryName: String): List<String> {
        var res = emptyList<String>()
        if (queries.containsKey(queryName)) {
            val query = queries[queryName]
            if (query != null) {
                res = if (query.custom == null) {
                    res + name
                } else {
                    Database.getTables(query.custom)
                }
            }
        }
        return res
    }

    private fun getQueryKey(queryName: String?, args: Array<String>?): QueryKey {
        val res = QueryKey()
        res.queryName = queryName
        res.args = args
        return res
    }

    /**
     * If a column name occurs more than once, for example in a join, only the first value is kept.
     * NULL and blob values are left out of the map.
     */
    private fun getJSONObjectFromRow(cursor: Cursor): JSON {
        val res = mutableMapOf<String, Any>()
        val alreadyFound = mutableListOf<String>()
        val colCount = cursor.columnCount
        for (i in 0 until colCount) {
            val columnName = cursor.getColumnName(i)
            if (alreadyFound.contains(columnName))
                continue
            alreadyFound.add(columnName)
            when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> res[columnName] = cursor.getLong(i)
                Cursor.FIELD_TYPE_STRING -> res[columnName] = cursor.getString(i)
                Cursor.FIELD_TYPE_FLOAT -> res[columnName] = cursor.getDouble(i)
            }
        }
        return JSON(res)
    }

    /**
     * Integer fields add their value, real fields add their value times 1000 truncated to an Int,
     * and string fields add their hashCode. Reals that differ by less than that step can hash
     * alike, for example 1.0001 and 1.0004 both add 1000. A field whose lookup or read throws,
     * such as a column missing from a custom query, adds nothing.
     */
    private fun getHashFromRow(cursor: Cursor): Int {
        var hash = 0
        fields.forEach {
            try {
                when (it.innerType) {
                    1 -> hash = hash * 31 + cursor.getInt(cursor.getColumnIndexOrThrow(it.name))
                    2, 4 -> hash = hash * 31 + (cursor.getDouble(cursor.getColumnIndexOrThrow(it.name)) * 1000).toInt()
                    3 -> hash = hash * 31 + cursor.getString(cursor.getColumnIndexOrThrow(it.name)).hashCode()
                }
            } catch (ex: Exception) {
                // ignore
            }
        }
        return hash
    }

    fun setLiveData() {
        // postValue allows the call from any thread, including the executor. Observers receive
        // this table instance.
        tableLiveData.postValue(this)
    }

    /**
     * A call with any null argument is ignored. Listeners are kept in a set per key, so
     * registering the same function instance twice for one key has the effect of one registration.
     * The map is replaced rather than changed in place.
     */
    internal fun registerQueryListener(queryName: String?, args: Array<String>?, listener: (() -> Unit)?) {
        if (queryName == null || args == null || listener == null) {
            return
        }

        val key = getQueryKey(queryName, args)
        queryListeners = queryListeners + (key to (queryListeners[key].orEmpty() + listener))
    }

    /** Takes on the live data and listeners of [old], the instance of this table that this one replaces, so
     *  whoever observes the table hears of the new instance's rows. */
    internal fun takeOver(old: Table?) {
        old ?: return
        // queryHashes is not taken over, so on the new instance the first run of each query only
        // records its hash and does not notify.
        tableLiveData = old.tableLiveData
        queryListeners = old.queryListeners
        globalQueryListeners = old.globalQueryListeners
    }

    /**
     * Only a weak reference is kept, so the caller must hold the function itself for it to keep
     * being called.
     */
    internal fun registerQueryListener(listener: WeakReference<() -> Unit>) {
        synchronized(this) {
            globalQueryListeners += listener
        }
    }

    internal fun unregisterQueryListener(listener: () -> Unit) {
        synchronized(this) {
            // Also drops references whose listener was already collected
            globalQueryListeners = globalQueryListeners.filter {
                val function = it.get()
                function != null && function != listener
            }
        }
    }

    /**
     * order falls back to the JSON key "orderBy" when "order" is missing. When custom is set,
     * query ignores where, order and limit.
     */
    class Query {
        internal var where: String? = null
        internal var order: String? = null
        internal var limit: String? = null
        internal var custom: String? = null

        internal constructor(json: JSON) {
            this.where = json.getString("where")
            this.order = json.getString("order") ?: json.getString("orderBy")
            this.limit = json.getString("limit")
            this.custom = json.getString("custom")
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Query
            if (custom != other.custom) return false
            if (where != other.where) return false
            if (order != other.order) return false
            if (limit != other.limit) return false
            return true
        }

        override fun hashCode(): Int {
            var result = custom?.hashCode() ?: 0
            result = 31 * result + (where?.hashCode() ?: 0)
            result = 31 * result + (order?.hashCode() ?: 0)
            result = 31 * result + (limit?.hashCode() ?: 0)
            return result
        }
    }

    class QueryKey {
        var queryName: String? = null
        var args: Array<String>? = null

        /**
         * args are compared by content, so two separate arrays holding the same strings in the
         * same order match the same key.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as QueryKey
            if (queryName != other.queryName) return false
            return args.contentEquals(other.args)
        }

        override fun hashCode(): Int {
            var result = queryName?.hashCode() ?: 0
            result = 31 * result + args.contentHashCode()
            return result
        }
    }

    /**
     * Two tables are equal when their name, fields and primary key match. Version, queries,
     * migration statements and listeners do not count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Table
        if (name != other.name) return false
        if (fields != other.fields) return false
        if (primaryKey != other.primaryKey) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + fields.hashCode()
        result = 31 * result + primaryKey.hashCode()
        return result
    }
}
