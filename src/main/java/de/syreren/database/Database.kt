package de.syreren.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Looper
import android.util.JsonReader
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.R
import de.syreren.net.NetworkManager
import de.syreren.utils.Optional
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.Date
import java.util.HashSet
import java.util.Random
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class Database (internal val ctx: Context, networkManager: NetworkManager, internal val scope: CoroutineScope) {

    companion object {

        private const val META_TABLE_NAME = "meta"

        private const val META_HASH = "hash"
        private const val META_URL = "url"
        private const val META_JSON = "json"
        /**
         * Clears every row of meta while keeping the table.
         */
        private const val META_DELETE = "DELETE FROM meta;"
        private const val META_VERSION = "version"
        private const val META_SOURCE_TIME_STAMP = "sourceTimeStamp"
        private const val META_SOURCE_LAST_UPDATE = "sourceLastUpdate"
        private const val META_SOURCE = "source"


        private const val LIST_TABLE_NAME = "name"
        private const val LIST_TABLE_DATA = "data"

        private const val LAYER_STYLE_TABLE_NAME = "_layer_style"
        private const val LAYER_STYLE_CONDITION_TABLE_NAME = "_layer_style_conditions"
        private const val LAYOUT_TABLE_NAME = "_layouts"
        private const val TEMPLATE_TABLE_NAME = "_templates"
        private const val TRANSLATION_TABLE_NAME = "_translations"
        private const val BEACON_TABLE_NAME = "_beacons"

        private const val FAVORITES_ID = "id"
        private const val FAVORITES_CUSTOM = "custom"
        const val FAVORITES_TABLE_NAME = "_favorites"
        private const val FAVORITES_DELETE = "DELETE FROM _favorites;"

        private const val READ_ID = "id"
        private const val READ_CUSTOM = "custom"
        private const val READ_TIMESTAMP = "timestamp"
        const val READ_TABLE_NAME = "_read"
        private const val READ_DELETE = "DELETE FROM _read;"

        private const val PUSH_HISTORY_ID = "id"
        private const val PUSH_HISTORY_TITLE = "title"
        private const val PUSH_HISTORY_TEXT = "text"
        private const val PUSH_HISTORY_IMAGE = "image"
        private const val PUSH_HISTORY_CATEGORY = "category"
        private const val PUSH_HISTORY_DATE = "date"
        private const val PUSH_HISTORY_READ = "read"

        const val PUSH_HISTORY_TABLE_NAME = "_push_history"
        private const val PUSH_HISTORY_DELETE = "DELETE FROM _push_history;"

        const val SETTINGS_TABLE_NAME = "_settings"

        /**
         * Replaced as a whole instead of mutated, like internalTables.
         */
        internal var tables = mapOf<String, Table>()

        internal var internalTables = mapOf<String, Table>()

        const val TYPE_LAYOUT = 0
        const val TYPE_TEMPLATE = 1
        const val TYPE_BEACON = 2
        const val TYPE_LAYER_STYLE = 3
        const val TYPE_LAYER_STYLE_CONDITION = 4
        const val TYPE_TRANSLATION = 5

        const val UPLOAD_HASH_TABLE_NAME = "uploadHash"
        const val UPLOAD_HASH_NAME = "name"
        const val UPLOAD_HASH_HASH = "hash"
        /**
         * Listeners are held weakly, so registering a query callback does not keep its owner
         * alive.
         */
        internal var waitingQueries = mapOf<String, List<Table.QueryKey>>()
        internal var waitingQuerylisteners = mapOf<Table.QueryKey, WeakReference<() -> Unit>>()


        private val distanceLiveData = MutableLiveData<Table>()
        private val settingsLiveData = MutableLiveData<Table>()


        /** listener map only filled if no table object exists */
        internal var globalQueryListeners = mapOf<String, List<WeakReference<() -> Unit>>>()
        internal var settingsListeners = mapOf<String, List<WeakReference<(suspend () -> Unit)>>>()


        /**
         * Separate locks let opening the internal and the custom database proceed independently.
         * internalLock also synchronizes listener registration.
         */
        private val internalLock = Any()
        private val customLock = Any()

        /**
         * Table built from an empty JSON map.
         */
        internal val dummyTable = Table(JSON(mapOf<String, Any?>()))

        /** The tables a clear dropped, so that each made again takes on their live data and listeners. */
        internal var clearedTables = mapOf<String, Table>()

    /** finds all table names that are accessed in a given sql statement
     *  wrong results are possible */
    fun getTables(table: String?): MutableList<String> {
      val tables = mutableListOf<String>()
      if (table == null)
        return tables

      var tmp: String? = table.lowercase()
      // tmp is lowercased for keyword matching, while sql keeps the original case for the
      // extracted name. Both are cut by the same offsets so their indexes stay aligned.
      var sql = table.trimEnd(' ', ';')
      if (tmp != null && tmp.startsWith("update ")) {
        // For an UPDATE, the name is the text up to the first space, so "update users set x=1"
        // gives "users".
        val table2 = table.substring("update ".length).run { substring(0, indexOf(" ")) }
        tables.add(table2)
        tmp = tmp.substring("update ".length)
        sql = sql.substring("update ".length)
      }
      while (tmp != null && !tmp.isEmpty()) {
        val from =
          if (tmp.contains(" from "))
            tmp.indexOf(" from ")
          else
            Int.MAX_VALUE
        val into =
          if (tmp.contains(" into "))
            tmp.indexOf(" into ")
          else
            Int.MAX_VALUE
        val join =
          if (tmp.contains(" join "))
            tmp.indexOf(" join ")
          else
            Int.MAX_VALUE
        val position = minOf(from, into, join)
        // All three keywords are six characters long, so skipping " from ".length also skips "
        // into " or " join ". For "select * from users where id=1" the rest becomes "users where
        // id=1".
        if (position != Int.MAX_VALUE && tmp.length > position + " from ".length) {
          tmp = tmp.substring(position + " from ".length)
          sql = sql.substring(position + " from ".length)
          // A subquery yields no name here. The loop keeps going and picks up the table after the
          // inner FROM.
          if (!tmp.startsWith("(") && !tmp.startsWith("select")) {

            // the table name ends at the first space or closing bracket
            val space = sql.indexOf(" ")
            // The name ends at the first space or ")", whichever comes first. If neither is found,
            // the rest of sql is the name.
            var end = sql.indexOf(")")
            if (space > 0 && end > 0)
              end = minOf(space, end)
            else if (space > 0)
              end = space
            var name = if (end > 0) sql.substring(0, end) else sql
            // Drops a column list, so "insert into t(a,b) values" gives "t".
            if (name.contains("(")) name = name.substring(0, name.indexOf("("))
            if (!tables.contains(name))
              tables.add(name);
          }
        } else {
          tmp = null
        }
      }
      // Any statement mentioning "distance" also depends on the "_distance" live data, which
      // checkAll posts to.
      if (table.lowercase().contains("distance")) {
        tables.add("_distance")
      }
      return tables
    }

    /** registers a global query listener for a given table
     *
     * on any query manipulating the given [tableName] the listener will be called
     *
     * [listener] -> the function that should be executed on any database change
     */
    fun registerQueryListener(tableName: String, listener: () -> Unit): Unit = synchronized(internalLock) {
      // Only a weak reference is kept. The caller must hold the listener, or it may be collected
      // and then skipped because get() returns null.
      val weakReference = WeakReference(listener)
      if (tables.containsKey(tableName)) {
        tables[tableName]?.registerQueryListener(weakReference)
      } else {
        // The map and lists are replaced, not mutated, so a loop already iterating the old ones in
        // checkAll is unaffected.
        globalQueryListeners = globalQueryListeners + (tableName to (globalQueryListeners[tableName].orEmpty() + weakReference))
      }
    }

    /** unregisters a query listener for a given table */
    fun unregisterQueryListener(tableName: String, listener: () -> Unit): Unit = synchronized(internalLock) {
      if (tables.containsKey(tableName)) {
        tables[tableName]?.unregisterQueryListener(listener)
      }
      val remaining = globalQueryListeners[tableName].orEmpty().filter { it.get() != listener }
      globalQueryListeners = if (remaining.isNotEmpty())
        globalQueryListeners + (tableName to remaining)
      else
        globalQueryListeners - tableName
    }
    /** registers a global setting listener for a given key
     *
     * @param settingName the key of the setting to be listened at
     * @param listener the function that should be executed on any settings change
     */
    fun registerSettingsListener(settingName: String, listener: suspend () -> Unit): Unit = synchronized(internalLock) {
      val weakReference = WeakReference(listener)
      settingsListeners = settingsListeners + (settingName to (settingsListeners[settingName].orEmpty() + weakReference))
    }

    /** unregisters a settings listener for a given key,
     *  listeners that were already collected are removed as well
     *
     * @see registerSettingsListener
     *
     * @param settingName the key of the setting the listener was listening to
     * @param listener the function that was registered
     */
    fun unregisterSettingsListener(settingName: String, listener: suspend () -> Unit): Unit = synchronized(internalLock) {
      // Besides the given listener, this also drops references that were already cleared. An empty
      // list removes the key.
      val remaining = settingsListeners[settingName].orEmpty().filter {
        val function = it.get()
        function != null && function != listener
      }
      settingsListeners = if (remaining.isNotEmpty())
        settingsListeners + (settingName to remaining)
      else
        settingsListeners - settingName
    }
        /**
         * Columns of any other type, such as blobs, are left out of the row.
         */
        private fun getTableRow(cursor: Cursor, columnCount: Int, columnNames: Array<String>, columnTypes: IntArray): JSON {
          val rowJson = mutableMapOf<String, Any?>()
          for (i in 0.until(columnCount)) {
            when (columnTypes[i]) {
              Cursor.FIELD_TYPE_STRING -> rowJson[columnNames[i]] = cursor.getString(i)
              Cursor.FIELD_TYPE_FLOAT -> rowJson[columnNames[i]] = cursor.getDouble(i)
              Cursor.FIELD_TYPE_INTEGER -> rowJson[columnNames[i]] = getInteger(cursor, i)
              Cursor.FIELD_TYPE_NULL -> rowJson[columnNames[i]] = null
            }
          }
          return JSON(rowJson)
        }
        /** An integer that fits an Int is read as Int, a larger one as Long. */
        private fun getInteger(cursor: Cursor, column: Int): Any =
          cursor.getLong(column).let { if (it.toInt().toLong() == it) it.toInt() else it }
        /**
         * Type codes 0 to 5 map to internal table names. Any other code gives null.
         */
        private fun getTableName(type: Int): String? {
          return when (type) {
            0 -> "_layouts"
            1 -> "_templates"
            2 -> "_beacons"
            3 -> "_layer_style"
            4 -> "_layer_style_conditions"
            5 -> "_translations"
            else -> null
          }
        }
    }

    data class TableData(val tableJson: JSON?, val source: JSON?)

    /**
     * One row matched by a LIKE lookup: its name and its stored blob.
     */
    class ListLikeResult(
        var name: String,
        var data: ByteArray
    )

    internal var currentActivity: WeakReference<Activity>? = null
    internal var currentTable: String? = null
    internal var locationRequested = false

    private var readableDb: SQLiteDatabase? = null
    @get:JvmName("getWritableDbField")
    internal var writableDb: SQLiteDatabase? = null
    private var readableDbInternal: SQLiteDatabase? = null
    private var writableDbInternal: SQLiteDatabase? = null
    internal var openHelper: DatabaseOpenHelper? = null
    private var internalOpenHelper: DatabaseOpenHelperInternal? = null

    var pushHistoryQueries: Map<String, Table.Query>? = null

    var uploader: Uploader? = null

    internal val tableSourceManager = TableSourceManager(networkManager, this, ctx)

    /**
     * Each database gets its own single-thread dispatcher, so writes to it run one at a time in
     * submission order.
     */
    private val internalWriteScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
    private val writeScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())

    /**
     * Public entry point. Each call allows one delayed retry.
     */
    internal suspend fun getReadableDb(): SQLiteDatabase? = getReadableDb(true)

    /**
     * normal read
     */
    private suspend fun getReadableDb(first: Boolean): SQLiteDatabase? {
        // Opens lazily and reopens when the cached connection has been closed, so callers never
        // get a closed handle from this path.
        if (readableDb == null || !readableDb!!.isOpen) {
            try {
                // The open helper and the internal table definitions are created once; the lock
                // keeps two concurrent first calls from building them twice.
                synchronized(customLock) {
                    if (openHelper == null) {
                        createOpenHelper()
                    }
                }
                // readableDatabase may throw while opening or upgrading. This is caught below.
                readableDb = openHelper?.readableDatabase
                return readableDb
            } catch (e: Exception) {
                Logger.e(e, "Error during open db connection")
                // Retries exactly once after a suspending 5 s wait (1000 * 5 = 5000 ms). A second
                // failure returns null, so callers must handle a missing database.
                if (first) {
                    delay(1000 * 5)
                    return getReadableDb(false)
                }
                return null
            }
        }
        return readableDb
    }


    /**
     * Creates the open helper and the fixed table definitions (favorites, push history, read
     * marks, settings). Called under customLock by the first getReadableDb or getWritableDb.
     */
    private fun createOpenHelper() {
        //init tables
        openHelper = DatabaseOpenHelper(ctx)
        // The location callbacks are handed over before any database is opened.
        // The init block that first triggers this runs after both properties are
        // initialized, because Kotlin runs initializers in declaration order.
        openHelper?.setLocationNeeded(locationNeeded)
        openHelper?.setEmptyLocation(emptyLocationCallback)
        val favoritetable = Table(JSON("""
                {
                    "name": $FAVORITES_TABLE_NAME,
                    "fields": [
                        {
                            "name": $FAVORITES_ID,
                            "type": "string"
                        },
                        {
                            "name": $FAVORITES_CUSTOM,
                            "type": "string"
                        }
                    ],
                    "primaryKey": [
                        "$FAVORITES_ID"
                    ]
                }
            """))
        val pushHistoryTable = Table(JSON("""
                {
                    "name": $PUSH_HISTORY_TABLE_NAME,
                    "fields": [
                        {
                            "name": $PUSH_HISTORY_ID,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_TITLE,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_TEXT,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_IMAGE,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_CATEGORY,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_DATE,
                            "type": "string"
                        },
                        {
                            "name": $PUSH_HISTORY_READ,
                            "type": "int"
                        }
                    ],
                    "primaryKey": [
                        "$PUSH_HISTORY_ID"
                    ]
                }
            """))
        val readTable = Table(JSON("""
                {
                    "name": $READ_TABLE_NAME,
                    "fields": [
                        {
                            "name": $READ_ID,
                            "type": "string"
                        },
                        {
                            "name": $READ_CUSTOM,
                            "type": "string"
                        },
                        {
                            "name": $READ_TIMESTAMP,
                            "type": "string"
                        }
                    ],
                    "primaryKey": [
                        "$READ_ID"
                    ]
                }
            """))
        val settingsTable = Table(JSON("""
                {
                    "name": $SETTINGS_TABLE_NAME,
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
        // Live data is attached before the tables are published in internalTables,
        // so no reader sees a table without it.
        favoritetable.setLiveData()
        pushHistoryTable.setLiveData()
        readTable.setLiveData()
        settingsTable.setLiveData()
        // A new map is built and assigned rather than mutated, so a reader holding
        // the previous map keeps a consistent snapshot.
        internalTables =
                internalTables +
                        (favoritetable.name to favoritetable) +
                        (pushHistoryTable.name to pushHistoryTable) +
                        (readTable.name to readTable) +
                        (settingsTable.name to settingsTable)

    }

    /**
     * read internal tables like translations
     */
    internal suspend fun getReadableInternalDb(): SQLiteDatabase? = getReadableInternalDb(true)

    /**
     * Held strongly here, because SystemHelper keeps only a WeakReference to it.
     */
    private val locationPermissionListener: (Array<String>, IntArray) -> Unit = locationListener
    /**
     * Masks the random base to its low 8 bits, so it lies in 0..255 (for example, -1 and 0xff =
     * 255). The request code is then requestCode + id, which grows by one per request.
     */
    private val requestCode = Random().nextInt().and(0xff)
    private var requestId = 0

    // asks once for the location permission while an activity is available
    private val locationNeeded: () -> Unit = {
        val activity = currentActivity?.get()
        if (activity != null && !locationRequested) {
            // Set before asking, so a second trigger while the permission dialog is pending does
            // not ask again.
            locationRequested = true
            val id = requestId++
            SystemHelper.registerPermissionRequestCallback(requestCode + id, WeakReference(locationPermissionListener))
            PermissionHelper.askForPermission(
                    activity,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                    requestCode + id,
                    activity.getString(R.string.distancePermissionQuestion)
            )
        }
    }

    private val emptyLocationCallback: () -> Unit = { emptyLocation() }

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
                        createOpenHelper()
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

    private suspend fun updateHash (url: String, hash: String?, json: String?, source: String?) {
        // A null hash writes nothing.
        if (hash != null) {
            val mDb = getWritableInternalDb()
            if (mDb != null && mDb.isOpen) {
                withContext(internalWriteScope.coroutineContext) {
                    writeHash(this@Database, url, hash, json, source, Ref.ObjectRef<SQLiteDatabase>().also { it.element = mDb })
                }
            }
        }
    }

    suspend fun updateTimeStamp (url: String, timeStamp: String?) {
        val mDb = getWritableInternalDb()
        if (mDb != null && mDb.isOpen) {
            withContext(internalWriteScope.coroutineContext) {
                writeTimeStamp(mDb, url, timeStamp)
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
                writeLastUpdate(mDb, url, value)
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
            val ok = withContext(writeScope.coroutineContext) {
                // opens writableDb, which createTableOk creates the table in
                getWritableDb()
                createTableOk(table.name, table, version)
            }
            if (!ok) return null
        } else tables += Pair(table.name, table.apply { takeOver(tables[name]) })
        return Pair(table, changed)
    }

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
                        registerFirstTableSource(table, tableSource, first, creationResult, progressCallback)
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
                            create = insertDataFromJsonBytes(bytes, table, db)
                        }
                    }
                }

                // With data, the hash is stored only if insertDataFromJsonBytes returned true. If the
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
            return@runBlocking insertIntoTableData(name, Ref.ObjectRef<Any?>().also { it.element = db }, data, type, mapping)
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
            return@runBlocking insertIntoTableList(name, Ref.ObjectRef<Any?>().also { it.element = db }, data, type, mapping)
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

    /**
     * Executes a push history query to the opened database.
     *
     * @param queryName The name of the push history query
     * @param parameters The parameters for the query
     * @param limit The maximum number of rows, only used together with skip
     * @param skip The number of rows to skip, only used together with limit
     * @return The result oder an empty list
     */
    internal suspend fun pushHistoryQuery(queryName: String, parameters: Array<String>?,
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
                fieldNames.add(fieldName)
                when (cursor.getType(i)) {
                    // NULL and blob columns are left out of the map, so their keys are absent
                    // rather than null.
                    Cursor.FIELD_TYPE_NULL -> {
                        // Do nothing
                    }
                    Cursor.FIELD_TYPE_INTEGER -> {
                        row[fieldName] = getInteger(cursor, i)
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
    suspend fun query(query: String, parameters: Array<String> = emptyArray()): List<JSON> {
        val resultSet = ArrayList<JSON>()
        val db = getReadableDb()

        if (db == null || !db.isOpen) {
            return resultSet
        }

        try {
            val cursor = db.rawQuery(query, parameters)

            cursor.use {
                // Column names are read once from the first row and reused for every later row.
                // Column types are read again for each row.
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
                        for (i in tableFieldsTypes.indices) tableFieldsTypes[i] = it.getType(i)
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
                                 hash: String?) {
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
            writeListEntriesTransaction(Ref.ObjectRef<SQLiteDatabase>().also { it.element = db }, hash,
                    Ref.ObjectRef<String>().also { it.element = tableName }, data)
        }
    }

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

    /**
     * The hash of the data last uploaded under this name (see Uploader), or null if none was.
     */
    internal suspend fun getUploadHash(name: String): String? {
        var hash: String? = null
        getReadableInternalDb()?.let { db ->
            if (db.isOpen) {
                db.query(UPLOAD_HASH_TABLE_NAME, arrayOf(UPLOAD_HASH_HASH), "$UPLOAD_HASH_NAME = ?", arrayOf(name), null, null, null).use {
                    if (it.moveToFirst()) hash = it.getString(0)
                }
            }
        }
        return hash
    }

    internal suspend fun setUploadHash(name: String, hash: String) {
        val db = getWritableInternalDb()
        if (db != null && db.isOpen) {
            withContext(internalWriteScope.coroutineContext) {
                val values = ContentValues(2)
                values.put(UPLOAD_HASH_NAME, name)
                values.put(UPLOAD_HASH_HASH, hash)
                db.insertWithOnConflict(UPLOAD_HASH_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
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

    suspend fun removeFromFavorite(id: String?) {
        val writeDB = getWritableDb()
        if (writeDB != null && writeDB.isOpen) {
            // Runs on writeScope's single thread. When the database is missing or closed, nothing
            // is written and no refresh happens.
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


    suspend fun setSetting(key: String, value: String, source: (suspend () -> Unit)? = null) {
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
                    de.syreren.database.markAsRead(id, Ref.ObjectRef<Any?>().also { it.element = db }, custom)
                }
            }
        }
    }

    suspend fun markAsUnread(id: String?) {
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                withContext(writeScope.coroutineContext) {
                    de.syreren.database.markAsUnread(id, Ref.ObjectRef<Any?>().also { it.element = db })
                }
            }
        }
    }

    suspend fun updateTable(name: String, ignoreSince: Boolean, callback: (suspend () -> Unit)?) {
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
    suspend fun clear(reload: Boolean, includeFavorites: Boolean, includeRead: Boolean, callBack: ((Int?, Int?, Float?) -> Unit)? = null) {
        getWritableDb()?.let { db ->
            if (db.isOpen) {
                withContext(writeScope.coroutineContext) {
                    // The keys are copied into a list before tables is reassigned below, so every
                    // table known at entry is dropped.
                    tables.keys.map { tables[it] }.forEach { table ->
                        table?.dropTable(db)
                    }
                    clearedTables = clearedTables + tables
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
                        ctx.listManager?.startCheckingForUpdates(false, null, callBack)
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
                    success = de.syreren.database.executeSql(db, sql, params ?: emptyArray())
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


  /** notifies every table, global query listener and special live data of the given tables
   *  and restarts the uploader */
  internal suspend fun checkAll(tables: List<String>) {
    for (name in tables) {
      // The merged map is rebuilt on each pass, so a table added to tables or internalTables
      // during the loop is still seen.
      val mergedTables = Database.tables + internalTables
      if (mergedTables.containsKey(name)) {
        mergedTables[name]?.setLiveData()
      } else if (globalQueryListeners.containsKey(name)) {
        globalQueryListeners[name]?.let { references ->
          for (reference in references)
            reference.get()?.invoke()
        }
      }
      // Settings listeners run on scope, so checkAll does not wait for them. The continue
      // skips only the "_distance" check for this name, and the uploader still starts after the
      // loop.
      if (name == "_settings") {
        scope.launch {
          // notify every registered settings listener
          for (references in settingsListeners.values)
            for (reference in references)
              reference.get()?.invoke()
        }
        // The value is only a trigger. Observers re-query and never read the posted table.
        settingsLiveData.postValue(dummyTable)
        continue
      }
      if (name == "_distance") {
        distanceLiveData.postValue(dummyTable)
      }
    }
    // This runs once after all names are handled, and only if an uploader is set.
    uploader?.start()
  }

  /** registers a [MediatorLiveData] for a specific sql query
    *
    * for every of the queries tables this returned [MediatorLiveData] gets notified of every change to this table,
    * so every object receiving on [MediatorLiveData.observe] or [MediatorLiveData.observeForever]
    * will receive the new result of this query.
    *
    * @param tableName  the table the query is run on
    * @param queryName  the sql query json will be created for
    * @param queryParams parameter array where `parameters[index]` substitutes `?` for `index` in the query string
    */
  fun registerLiveData(tableName: String, queryName: String, queryParams: Array<String>?, activity: Activity?): MediatorLiveData<List<JSON>>? {

    return synchronized(internalLock) {
      val mergedTables = tables + internalTables
      if (!mergedTables.containsKey(tableName))
        return waitForTable(tableName, queryName, queryParams) { registerLiveData(tableName, queryName, queryParams, activity) }

      // create MediatorLiveData
      val returnedLiveData = MediatorLiveData<List<JSON>>()

      // hash of the last posted result, unchanged results are not posted again
      val lastResultHash = Ref.ObjectRef<Int?>()

      // add each table to this MediatorLiveData
      // One observer serves every source, and the posted value is ignored. Any change in any table
      // reruns the whole query.
      val observer = LiveDataObserver(mergedTables, returnedLiveData, lastResultHash, this, tableName, activity,
              queryName.trim { it <= ' ' }, queryParams)
      for (name in getTables(tableName, queryName).orEmpty()) {
        when (name) {
          "_distance" -> returnedLiveData.addSource(distanceLiveData, observer)
          "_settings" -> returnedLiveData.addSource(settingsLiveData, observer)
          else -> if (mergedTables.containsKey(name)) {
            val table = mergedTables[name]?.tableLiveData
            table?.let { returnedLiveData.addSource(it, observer) }
          }
        }
      }
      returnedLiveData
    }
  }

  /** registers an [MediatorLiveData] for a specific sql query
    *
    * for every of the queries tables this returnedLiveData gets notified of every change to this table
    *
    * @param tableName  the table the query is run on
    * @param queryName  the sql query json will be created for
    * @param askForLocation resets the location request state when set
    */
  suspend fun registerIterableLiveData(tableName: String, queryName: String, queryParams: Array<String>?, limit: Int, activity: Activity?, askForLocation: Boolean = true): MediatorLiveData<Optional<Iterator<List<JSON>>>>? {
    // locationRequested is cleared only when askForLocation is true.
    if (askForLocation) { locationRequested = false }
    val mergedTables = tables + internalTables
    if (!mergedTables.containsKey(tableName))
      return waitForTable(tableName, queryName, queryParams) { registerIterableLiveData(tableName, queryName, queryParams, limit, activity, askForLocation) }

    // create MediatorLiveData
    val returnedLiveData = MediatorLiveData<Optional<Iterator<List<JSON>>>>()

    // add each table to this MediatorLiveData
    // each change posts a fresh iterator that pages through the query result
    val observer = RegisterIterableObserver(this, mergedTables, tableName, activity, returnedLiveData,
            queryName.trim { it <= ' ' }, queryParams, limit)
    for (name in getTables(tableName, queryName).orEmpty()) {
      if (mergedTables.containsKey(name)) {
        val table = mergedTables[name]?.tableLiveData
        table?.let { returnedLiveData.addSource(it, observer) }
      } else {
        when (name) {
          "_distance" -> returnedLiveData.addSource(distanceLiveData, observer)
          "_settings" -> returnedLiveData.addSource(settingsLiveData, observer)
        }
      }
    }
    return returnedLiveData
  }

  /** The live data of a query whose table is not there yet: the query waits for the table (waitingQueries, which
   *  CreateTableOk replays), and when the table first tells its listener, [register] is made again and its results
   *  are passed on. */
  private fun <T> waitForTable(tableName: String, queryName: String, queryParams: Array<String>?, register: suspend () -> LiveData<T>?): MediatorLiveData<T> = synchronized(internalLock) {
    val waiting = MediatorLiveData<T>()
    val key = Table.QueryKey().apply { this.queryName = queryName; args = queryParams ?: emptyArray() }
    // a listener that waits for the same query is called on too
    val earlier = waitingQuerylisteners[key]?.get()
    var registered = false
    val listener = {
      earlier?.invoke()
      if (!registered) {
        registered = true
        scope.launch { register()?.let { withContext(Dispatchers.Main) { waiting.addSource(it) { value -> waiting.value = value } } } }
      }
    }
    // the listener is held weakly: the live data holds it through a source that never changes
    waiting.addSource(dummyTable.tableLiveData) { listener() }
    waitingQueries = waitingQueries + (tableName to (waitingQueries[tableName].orEmpty() + key))
    waitingQuerylisteners = waitingQuerylisteners + (key to WeakReference(listener))
    waiting
  }

    /**
     * Runs asynchronously, so construction returns before any table metadata is loaded.
     */
    init {

        scope.launch {
            val readableDb = getReadableInternalDb()
            val writableDb = getWritableDb()
            // Metadata is applied only when both connections opened. Otherwise nothing is loaded
            // here.
            if (readableDb != null && readableDb.isOpen && writableDb != null && writableDb.isOpen) {

                // Reads the json column of every meta row, with no filter or order.
                val metacursor = readableDb.query(META_TABLE_NAME, arrayOf(META_JSON), null, null, null, null, null)
                      // moveToFirst handles the first row and moveToNext the rest, so each row is
                      // processed once. An empty meta table skips both.
                      if (metacursor.moveToFirst()) {
                        readTableInformation(writableDb, metacursor)
                    }
                    while (metacursor.moveToNext()) {
                        readTableInformation(writableDb, metacursor)
                    }
                    metacursor.close()
                }

        }

    }
}
