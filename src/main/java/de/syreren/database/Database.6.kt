package de.syreren.database

import android.content.ContentValues
import android.database.Cursor
import io.requery.android.database.sqlite.SQLiteDatabase
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class Database
{

    internal val scope = CoroutineScope(Job() + Dispatchers.IO)
    private val writeScope = CoroutineScope(Dispatchers.IO)

    suspend fun getListNames(type:Int): Set<String> {
        val list: MutableSet<String> = HashSet()
        val tableName = getTableName(type) ?: return list
        getReadableInternalDb()?.let { db ->
            if(db.isOpen) {
                val res = db.query(tableName, arrayOf("name"), null, null, null, null, null)
                // moveToFirst reads the first row and moveToNext the rest. The set drops duplicate
                // names, and an unknown type or an empty table gives an empty set.
                if (res.moveToFirst()) {
                    list.add(res.getString(0))
                }
                while (res.moveToNext())
                    list.add(res.getString(0))
                res.close()
            }
        }
        return list
    }

    suspend fun getListHash(type: Int): String? {
        val tableName = getTableName(type) ?: return null
        var hash: String? = null
        getReadableInternalDb()?.let { db ->
            if(db.isOpen) {
                // meta rows are keyed by table name in the url column. An unknown type, no
                // matching row or a closed db yields null.
                val res = db.query("meta", arrayOf("hash"), "url = ?", arrayOf(tableName), null, null, null)
                if(res.moveToFirst())
                    hash = res.getString(0)
                res.close()
            }
        }
        return hash
    }

    suspend fun removeListHash(type:Int) {
        val tableName = getTableName(type) ?: return
        var db: SQLiteDatabase? = getWritableInternalDb()
        if(db?.isOpen == true) {
            withContext(writeScope.coroutineContext) {
                // clear the stored hash of the list's table
                val cv = ContentValues(1)
                // Only the hash column is nulled, so the meta row and its timestamps stay.
                cv.putNull("hash")
                db.update("meta", cv, "url = ?", arrayOf(tableName))
            }
        }
    }

    suspend fun getListTimeStamp(tableName:String?): String?
    {
        if(tableName == null)
            return null
        var timestamp:String? = null
        getReadableInternalDb()?.let {db ->
            if(db.isOpen) {
                val c = db.query("meta", arrayOf("sourceTimeStamp"), "url = ?", arrayOf(tableName), null, null, null)
                if (c.moveToFirst()) {
                    timestamp = c.getString(0)
                }
                c.close()
            }
        }
        return timestamp
    }

    suspend fun getSourceLastUpdate(tableName:String?): Long
    {
        if(tableName == null)
            return 0
        // This stays 0 when tableName is null, no meta row matches, or the db is not open.
        var timestamp:Long = 0
        getReadableInternalDb()?.let {db ->
            if(db.isOpen) {
                val c = db.query("meta", arrayOf("sourceLastUpdate"), "url = ?", arrayOf(tableName), null, null, null)
                if (c.moveToFirst()) {
                    timestamp = c.getLong(0)
                }
                c.close()
            }
        }
        return timestamp
    }

    suspend fun isFavorite(id:String?): Boolean
    {
        var isFav = false
        getReadableDb()?.let { db ->
            if(db.isOpen) {
                val res: Cursor = db.query("_favorites", arrayOf("id"), "id = ?", arrayOf(id), null, null, null)
                // Any row with this id counts as a favorite, and a closed db reports false.
                isFav = res.moveToFirst()
                res.close()
            }
        }
        return isFav
    }

    suspend fun addToFavorite(id:String?, custom:String?) {
        var db: SQLiteDatabase? = getWritableDb()
        if (db?.isOpen == true) {
            withContext(writeScope.coroutineContext) {
                // Checking again on the write context keeps an id already in _favorites from being
                // inserted twice, and its stored custom value then stays unchanged.
                val res = db.query("_favorites", arrayOf("id"), "id = ?", arrayOf(id), null, null, null)
                val isFav = res.moveToFirst()
                res.close()
                if (!isFav) {
                    val cv = ContentValues(1)
                    cv.put("id", id)
                    cv.put("custom", custom)
                    db.insert("_favorites", "", cv)
                }

                // This runs even when the id was already a favorite and nothing was inserted.
                checkAll(listOf("_favorites"))
            }
        }
    }
}
