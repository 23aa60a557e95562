package de.syreren.database

import android.content.ContentValues
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

// Suspend helpers that add, remove and toggle favorites and push history entries in the local tables,
// then refresh the tables they changed.
// Members used here and declared elsewhere in the class:
//   fun getWritableDb(): SQLiteDatabase?
//   suspend fun checkAll(tables: List<String>)
class Database {

    internal val scope = CoroutineScope(Dispatchers.Main + Job())
    private val writeScope = CoroutineScope(Dispatchers.Main + Job())

    suspend fun removeFromFavorite(id: String?) {
        val writeDB = getWritableDb()
        if (writeDB != null && writeDB.isOpen) {
            // Runs as a child of writeScope's Job on the main dispatcher, so cancelling writeScope
            // cancels the pending write. When the database is missing or closed, nothing is
            // written and no refresh happens.
            withContext(writeScope.coroutineContext) { 
                writeDB.delete("_favorites", "id = ?", arrayOf(id))
                checkAll(listOf("_favorites"))
            }
        }
    }

    /**
     * Toggles the favorite status of the given id: adds it if missing, removes it otherwise
     */
    suspend fun toggleFavorite(id: String?, custom: String?) {
        val writeDB = getWritableDb()
        if (writeDB != null && writeDB.isOpen) {
            withContext(writeScope.coroutineContext) {
                // Only existence matters, so just the id column is read, and the cursor is closed
                // before the table is changed.
                val cursor = writeDB.query("_favorites", arrayOf("id"), "id = ?", arrayOf(id), null, null, null)
                val hasResults = cursor.moveToFirst()
                cursor.close()
                if(!hasResults) {
                    val values = ContentValues(1)
                    values.put("id", id)
                    values.put("custom", custom)
                    writeDB.insert("_favorites", "", values)
                } else {
                    writeDB.delete("_favorites", "id = ?", arrayOf(id))
                }
                // The refresh runs in both branches, after the insert or delete has finished.
                checkAll(listOf("_favorites"))
            }
        }
    }

    /**
     * Adds an item to push history
     */
    suspend fun addToPushHistory(id: String?, title: String?, text: String?, image: String?, category: String?, date: String?, read: Int? = 0) {
        val writeDB = getWritableDb()
        if (writeDB != null && writeDB.isOpen) {
            withContext(writeScope.coroutineContext) {
                // The capacity argument only sizes the map; all seven columns still go in.
                val values = ContentValues(1)
                values.put("id", id)
                values.put("title", title)
                values.put("text", text)
                values.put("image", image)
                values.put("category", category)
                values.put("date", date)
                // read defaults to 0; an explicit null is stored as NULL.
                values.put("read", read)
                writeDB.insert("_push_history", "", values)
                // Only _push_history is refreshed; _favorites is left alone.
                checkAll(listOf("_push_history"))
            }
        }
    }

    /**
     * Removes an item from push history
     */
    suspend fun removeFromPushHistory(id: String?) {
        val writeDB = getWritableDb()
        if (writeDB != null && writeDB.isOpen) {
            withContext(writeScope.coroutineContext) {
                writeDB.delete("_push_history", "id = ?", arrayOf(id))
                checkAll(listOf("_push_history"))
            }
        }
    }

}
