package de.syreren.database

import android.content.ContentValues
import io.requery.android.database.sqlite.SQLiteDatabase
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class Database {
    val scope: CoroutineScope
    private val writeScope: CoroutineScope

    companion object {
        /**
         * Listeners are held weakly, so callers must keep their own reference or the lambda is
         * collected and silently skipped. Cleared entries stay in the lists.
         */
        var settingsListeners: Map<String, List<WeakReference<suspend () -> Unit>>> = emptyMap()
    }

    suspend fun setSetting(key: String, value: String, source: suspend () -> Unit) {
        getWritableDb()?.takeIf { it.isOpen }?.let { db ->
                val ok = withContext(writeScope.coroutineContext) {
                    val values = ContentValues().apply {
                        put("key", key)
                        put("string", value)
                    }
                    // If key is unique and already present, REPLACE deletes the old row and
                    // inserts a new one, so that key's int and real columns revert to their
                    // defaults. -1 means the insert failed.
                    db.insertWithOnConflict("_settings", "", values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
                }
                if (ok) {
                    informSettingListeners(key, source)
                }
        }
        // Runs even when the database was missing or closed, or the write failed.
        checkAll(listOf("_settings"))
    }

    // Notifies every live listener of the key except the one that made the change
    suspend fun informSettingListeners(key: String, source: (suspend () -> Unit)? = null) {
        settingsListeners[key]?.forEach {
            val listener = it.get()
            // Compared by reference, so source must be the very lambda instance that was
            // registered.
            if (listener != null && listener != source) {
                listener()
            }
        }
    }

    suspend fun getSettingString(key: String): String? {
        return getReadableDb()?.takeIf { it.isOpen }?.let{ db ->
            db.query("_settings", arrayOf("string"), "key = ?", arrayOf(key), null, null,
                null).use {
                if (it.moveToFirst()) {
                    it.getString(0)
                } else {
                    null
                }
            }
        }
    }

    suspend fun setSetting(key: String, value: Int) {
        getWritableDb()?.takeIf { it.isOpen }?.let { db ->
            withContext(writeScope.coroutineContext) {
                val values = ContentValues().apply {
                    put("key", key)
                    put("int", value)
                }
                db.insertWithOnConflict("_settings", "", values, SQLiteDatabase.CONFLICT_REPLACE)
                // Unlike the string variant, listeners run inside the write context, even when the
                // insert failed, and none is excluded.
                informSettingListeners(key)
            }
        }
        checkAll(listOf("_settings"))
    }

    suspend fun getSettingInt(key: String): Int? {
        return getReadableDb()?.takeIf { it.isOpen }?.let { db ->
            db.query("_settings", arrayOf("int"), "key = ?", arrayOf(key), null, null,
                null).use {
                if (it.moveToFirst()) {
                    it.getInt(0)
                } else {
                    null
                }
            }
        }
    }

    suspend fun setSetting(key: String, value: Double) {
        getWritableDb()?.takeIf { it.isOpen }?.let { db ->
            withContext(writeScope.coroutineContext) {
                val values = ContentValues().apply {
                    put("key", key)
                    put("real", value)
                }
                db.insertWithOnConflict("_settings", "", values, SQLiteDatabase.CONFLICT_REPLACE)
                informSettingListeners(key)
            }
        }
        checkAll(listOf("_settings"))
    }
}
