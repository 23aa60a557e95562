package de.syreren.database

import android.content.Context
import de.syreren.BackendService
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Members used here that are declared elsewhere in the class:
//   internal suspend fun getReadableDb(): SQLiteDatabase?
//   internal suspend fun getWritableInternalDb(): SQLiteDatabase?
//   fun getWritableDb(): SQLiteDatabase?
//   suspend fun updateTimeStamp(url: String, timeStamp: String?)
//   suspend fun setLastUpdate(url: String, time: Long)
//   fun getTables(table: String, s: String): List<String>
//   suspend fun checkAll(tables: List<String>)
class Database(val ctx: Context, private val scope: CoroutineScope, val tableSourceManager: TableSourceManager, private val writeScope: CoroutineScope) {


    companion object {
        internal var tables: Map<String, Table> = emptyMap()
    }

    /**
     * Returns the setting with specified key. Always from real column.
     */
    suspend fun getSettingReal(key: String?): Double? {
        getReadableDb()?.let { db ->
            if (db.isOpen) {
                db.query("_settings", arrayOf("real"), "key = ?", arrayOf(key), null, null, null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Only the first matching row is read; null is returned when no row
                        // matches or the database is missing or closed.
                        return cursor.getDouble(0)
                    }
                }
            }
        }
        return null
    }

    suspend fun markAsRead(id: String?, custom: String?) {
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                // Writes run in writeScope's context, not the caller's.
                withContext(writeScope.coroutineContext) {
                    markAsRead2(id, db, custom)
                }
            }
        }
    }

    suspend fun markAsUnread(id: String?) {
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                withContext(writeScope.coroutineContext) {
                    markAsUnread2(id, db)
                }
            }
        }
    }

    suspend fun updateTable(name: String?, ignoreSince: Boolean, callback: (suspend () -> Unit)?) {
        if (ignoreSince) {
            updateTimeStamp(name, null)
            setLastUpdate(name, 0)
        }
        tableSourceManager.updateTable(name, callback)
    }

    fun restartTimer(name: String) {
        // Returns at once; the restart runs later in scope.
        scope.launch {
            tableSourceManager.restartTimer(name)
        }
    }

    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    suspend fun clear(reload: Boolean, includeFavorites: Boolean, includeRead: Boolean, callBack: ((Int, Int, Float) -> Unit)? = null) {
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                withContext(writeScope.coroutineContext) {
                    // The keys are copied into a list before tables is reassigned below, so every
                    // table known at entry is dropped.
                    tables.keys.map { tables[it] }.forEach { table ->
                        table?.dropTable(db)
                    }
                    tables = emptyMap()
                    if (includeFavorites) {
                        db.execSQL("DELETE FROM _favorites;")
                    }
                    if (includeRead) {
                        db.execSQL("DELETE FROM _read;")
                    }
                    // The reload starts only when ctx is a BackendService, and still inside the
                    // write context.
                    if (reload && ctx is BackendService) {
                        ctx.getListManager()?.startCheckingForUpdates(false, null, callBack)
                    }
                }
            }
        }
        // This runs outside writeScope and even when the writable database was unavailable.
        getWritableInternalDb()?.let { db ->
            if (db.isOpen) {
                db.execSQL("DELETE FROM meta;")
            }
        }
    }

    suspend fun executeSql(sql: String?, params: Array<String>?): Boolean {
        // A null statement returns false without opening the database.
        if (sql == null) return false
        var success = false
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                withContext(writeScope.coroutineContext) {
                    success = executeSql2(db, sql, params)
                }
                // Affected tables are checked only after the write context has finished, and only
                // on success.
                if (success) {
                    val affected = getTables(sql)
                    checkAll(affected)
                }
            }

        }
        return success
    }

}
