package de.syreren.database

import android.content.Context
import android.database.Cursor
import android.os.Looper
import com.orhanobut.logger.Logger
import de.syreren.JSON
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.delay

class Database(internal val ctx: Context, private val locationNeeded: () -> Unit, private val emptyLocation: () -> Unit) {

    // Working variables
    private var internalOpenHelper: DatabaseOpenHelperInternal? = null
    internal var openHelper: DatabaseOpenHelper? = null
    private var readableDbInternal: SQLiteDatabase? = null
    private var writableDb: SQLiteDatabase? = null
    private var writableDbInternal: SQLiteDatabase? = null

    /**
     * These maps live in the companion, so all Database instances share them. They are replaced
     * with new maps rather than changed in place.
     */
    companion object {
        private var tables: Map<String, Table> = emptyMap()
        private var internalTables: Map<String, Table> = emptyMap()

        // Guards creation of the internal open helper
        private val internalLock = Object()

        // Guards creation of the custom open helper
        private val customLock = Object()
    }

    // Fetch readable Db
    internal suspend fun getReadableInternalDb(first: Boolean): SQLiteDatabase? {
        // The open check runs outside the lock, so two callers can both ask the helper for a
        // connection. The lock only keeps the helper from being created twice.
        if (readableDbInternal == null || !readableDbInternal!!.isOpen) {
            try {
                synchronized(internalLock) {
                    if (internalOpenHelper == null) {
                        internalOpenHelper = DatabaseOpenHelperInternal(ctx)
                    }
                }

                readableDbInternal = internalOpenHelper?.readableDatabase

                return readableDbInternal
            } catch (e: Exception) {
                Logger.e(e, "Error during open db connection")

                // Try to reconnect after 5 seconds
                return if (first) {
                    // The delay suspends without blocking the thread. Passing false caps this at
                    // one retry, so a second failure returns null after about 5 seconds.
                    delay(5000)
                    getReadableInternalDb(false)
                } else {
                    null
                }
            }
        }

        return readableDbInternal
    }

    /**
     * Entry point that allows exactly one retry on failure.
     */
    internal suspend fun getWritableInternalDb(): SQLiteDatabase? = getWritableInternalDb(true)

    internal suspend fun getWritableInternalDb(first: Boolean): SQLiteDatabase? {
        if (writableDbInternal == null || !writableDbInternal!!.isOpen) {
            try {
                synchronized(internalLock) {
                    if (internalOpenHelper == null) {
                        internalOpenHelper = DatabaseOpenHelperInternal(ctx)
                    }
                }

                writableDbInternal = internalOpenHelper?.writableDatabase

                return writableDbInternal
            } catch (e: Exception) {
                Logger.e(e, "Error during open db connection")

                // Try to reconnect after 5 seconds
                return if (first) {
                    delay(5000)
                    getWritableInternalDb(false)
                } else {
                    null
                }
            }
        }

        return writableDbInternal
    }

    // Fetch writable Db
    internal fun getWritableDb(): SQLiteDatabase? {
        // This methods is currently only usable from a background thread,
        // since it is designed to block the thread until the database instance is created
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // This only logs and does not throw. A call on the main thread still runs and can
            // block it for 5 seconds in the retry below.
            Logger.e(Exception("UI Thread"), "UI Thread")
        }

        return getWritableDb(true)
    }

    /**
     * Blocking counterpart of getWritableInternalDb. It sleeps the thread instead of suspending
     * it, retries once, and returns null on a second failure or on interrupt.
     */
    private fun getWritableDb(first: Boolean): SQLiteDatabase? {
        if (writableDb == null || !writableDb!!.isOpen) {
            try {
                // Allow only one caller, to register SQLiteDatabases
                synchronized(customLock) {
                    // Get DatabaseOpenHelper
                    if (openHelper == null) {
                        // The callbacks and built-in tables are set up only when this instance
                        // creates its helper. A failed open leaves the helper in place, so the
                        // retry does not repeat this block.
                        openHelper = DatabaseOpenHelper(ctx)
                        openHelper?.setLocationNeeded(locationNeeded)
                        openHelper?.setEmptyLocation(emptyLocation)

                        // Favorites table
                        val tableFavorites = Table(JSON(
                                """
            {
                "name": _favorites,
                "fields": [
                    {
                        "name": id,
                        "type": "string"
                    },
                    {
                        "name": custom,
                        "type": "string"
                    }
                ],
                "primaryKey": [
                    "id"
                ]
            }
        """))

                        // Push History table
                        val tablePush = Table(JSON(
                                """
            {
                "name": _push_history,
                "fields": [
                    {
                        "name": id,
                        "type": "string"
                    },
                    {
                        "name": title,
                        "type": "string"
                    },
                    {
                        "name": text,
                        "type": "string"
                    },
                    {
                        "name": image,
                        "type": "string"
                    },
                    {
                        "name": category,
                        "type": "string"
                    },
                    {
                        "name": date,
                        "type": "string"
                    },
                    {
                        "name": read,
                        "type": "int"
                    }
                ],
                "primaryKey": [
                    "id"
                ]
            }
        """))

                        // Read table
                        val tableRead = Table(JSON(
                                """
            {
                "name": _read,
                "fields": [
                    {
                        "name": id,
                        "type": "string"
                    },
                    {
                        "name": custom,
                        "type": "string"
                    },
                    {
                        "name": timestamp,
                        "type": "string"
                    }
                ],
                "primaryKey": [
                    "id"
                ]
            }
        """))

                        // Settings table
                        val tableSettings = Table(JSON(
                                """
            {
                "name": _settings,
                "fields": [
                    {
                        "name": key,
                        "type": "string"
                    },
                    {
                        "name": string,
                        "type": "string"
                    },
                    {
                        "name": int,
                        "type": "int"
                    },
                    {
                        "name": real,
                        "type": "real"
                    }
                ],
                "primaryKey": [
                    "key"
                ]
            }
        """))

                        // Enable live data
                        tableFavorites.setLiveData()
                        tablePush.setLiveData()
                        tableRead.setLiveData()
                        tableSettings.setLiveData()

                        // These tables use an underscore prefix (e.g. _favorites table)
                        internalTables = internalTables + Pair(tableFavorites.name, tableFavorites)
                        internalTables = internalTables + Pair(tablePush.name, tablePush)
                        internalTables = internalTables + Pair(tableRead.name, tableRead)
                        internalTables = internalTables + Pair(tableSettings.name, tableSettings)
                    }
                }

                // The connection is fetched outside customLock. Only the helper and table setup
                // are serialised.
                writableDb = openHelper?.writableDatabase

                return writableDb
            } catch (e: Exception) {
                Logger.e(e, "Error during open db connection")

                // Try to reconnect after 5 seconds
                if (first) {
                    return try {
                        Thread.sleep(5000)
                        getWritableDb(false)
                    } catch (e: InterruptedException) {
                        null
                    }
                }

                return null
            }
        }

        return writableDb
    }

    /**
     * Column 0 must hold table JSON. A null value is skipped. The table is created before it is
     * registered, so if createTable throws, nothing is added to tables.
     */
    private fun readTableInformation(writableDb: SQLiteDatabase, cursor: Cursor) {
        cursor.getString(0)?.let { json ->
            val table = Table(JSON(json))

            table.createTable(writableDb, false, null)

            tables += Pair(table.name, table)
        }
    }

    internal suspend fun getHash(url: String): String? {
        // With no internal database, this returns null the same way as an unknown url.
        val readable = getReadableInternalDb() ?: return null
        var hash: String? = null

        if (readable.isOpen) {
            val cursor = readable.query("meta", arrayOf("hash"), "url = ?", arrayOf(url), null, null, null)

            // Only the first matching row is read, and any further rows for the url are ignored.
            if (cursor.moveToFirst()) {
                hash = cursor.getString(cursor.getColumnIndex("hash"))
            }

            cursor.close()
        }

        return hash
    }

    suspend fun isUpToDate(url: String, hash: String): Boolean {
        // A missing row or an unavailable database counts as not up to date. So does a stored hash
        // that differs.
        return getHash(url)
                ?.let {
                    it == hash
                }
                ?: false
    }

    suspend fun getSource(url: String): Pair<String, TableSource>? {
        val readable = getReadableInternalDb() ?: return null
        var hash: String? = null
        var json: String? = null

        if (readable.isOpen) {
            val cursor = readable.query("meta", arrayOf("json", "source"), "url = ?", arrayOf(url), null, null, null)

            if (cursor.moveToFirst()) {
                json = cursor.getString(cursor.getColumnIndex("json"))
                // Despite its name, this variable holds the source column, which is parsed as a
                // TableSource.
                hash = cursor.getString(cursor.getColumnIndex("source"))
            }

            cursor.close()
        }

        // Both columns must be non-null. The first element is the name from the stored table JSON,
        // not the url.
        return if (json != null && hash != null) Pair(Table(JSON(json)).name, TableSource(JSON(hash))) else null
    }

}
