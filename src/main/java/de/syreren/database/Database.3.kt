package de.syreren.database

import de.syreren.JSON
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class Database(private val internalWriteScope: CoroutineScope, private val writeScope: CoroutineScope) {

    companion object {
        private var tables: Map<String, Table> = emptyMap()
    }

    private suspend fun updateHash (url: String, hash: String?, json: String?, source: String?) {
        // A null hash writes nothing. A null json updates only the hash, keeping json and
        // timestamp.
        if (hash != null) {
            val mDb = getWritableInternalDb()
            if (mDb != null && mDb.isOpen) {
                withContext(internalWriteScope.coroutineContext) {
                    // source is stored in the timestamp column.
                    if (json != null) mDb.execSQL("update meta set hash=?, json=?, timestamp=? where url=?",
                            arrayOf(hash, json, source, url))
                    else mDb.execSQL("update meta set hash=? where url=?", arrayOf(hash, url))
                }
            }
        }
    }

    suspend fun updateTimeStamp (url: String, timeStamp: String?) {
        val mDb = getWritableInternalDb()
        if (mDb != null && mDb.isOpen) {
            withContext(internalWriteScope.coroutineContext) {
                mDb.execSQL("update meta set timestamp=? where url=?", arrayOf(timeStamp, url))
            }
        }
    }

    suspend fun updateLastUpdate (url: String) {
        setLastUpdate(url, Date().time)
    }

    suspend fun clearLastUpdate (url: String) {
        // 0 marks the url as never updated.
        setLastUpdate(url, 0)
    }

    private suspend fun setLastUpdate (url: String, value: Long) {
        val mDb = getWritableInternalDb()
        if (mDb != null && mDb.isOpen) {
            withContext(internalWriteScope.coroutineContext) {
                mDb.execSQL("update meta set lastUpdated=? where url=?", arrayOf(value, url))
            }
        }
    }

    internal suspend fun getMetaUrls (): List<String> {
        val result: MutableList<String> = mutableListOf()
        val mDb = getReadableInternalDb()
        if (mDb != null && mDb.isOpen) {
            val cursor = mDb.query("meta", arrayOf("url"), null, null, null, null, null)
            // moveToFirst and then moveToNext visit each row once. An empty meta table gives an
            // empty list.
            if (cursor.moveToFirst()) result.add(cursor.getString(0))
            while (cursor.moveToNext()) result.add(cursor.getString(0))
            cursor.close()
        }
        return result
    }

    internal suspend fun deleteFromMeta (table: String, url: String) {
        val mDb = getWritableInternalDb()
        if (mDb != null && mDb.isOpen) {
            withContext(internalWriteScope.coroutineContext) {
                mDb.execSQL("delete from meta where dataTable=? and url=?", arrayOf(table, url))
            }
        }
    }

    // Returns the table and whether it is new or changed, or null if creating it failed.
    suspend fun createTable(tableJson: JSON) : Pair<Table, Boolean>? {
        val table = Table(tableJson)
        var version: Int? = null
        // version is set only when a table of this name is already registered, because the `||`
        // skips the `also` for a new name. So a non-null version means an earlier definition
        // exists.
        val changed = !tables.containsKey(table.name) ||
                table != tables[table.name].also { version = it?.version }
        if (changed) {
            updateTimeStamp(table.name, null)
            val ok= withContext(writeScope.coroutineContext) {
                // The old table is looked up only when an earlier version exists. Otherwise it
                // stays null.
                val oldTable = if (version != null) getReadableDb(table.name)?.query("meta",
                        arrayOf("table"), "dataTable=?", arrayOf(table.name), null, null, null)
                else null
                val metaTableOk = getWritableInternalDb()?.execSQL(oldTable == null, table.name, internalMetaTable,
                        version, null, false)
                // A null result, when no internal database is open, is not treated as failure.
                // Only an explicit false fails.
                if (metaTableOk != null && !metaTableOk) false
                else (!table.keepOld && version != null && version!! < table.version) ||
                        getWritableDb(table.name, oldTable)?.execSQL(false, table.name, table) != null
            }
            if (!ok) return null
        } else tables += Pair(table.name, table)
        return Pair(table, changed)
    }
}
