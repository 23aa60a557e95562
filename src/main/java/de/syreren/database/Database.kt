package de.syreren.database

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.net.NetworkManager
import de.syreren.net.R
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import io.requery.android.database.sqlite.SQLiteDatabase
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
        private var tables = mapOf<String, Table>()

        private var internalTables = mapOf<String, Table>()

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


        private var globalQueryListeners = mapOf<String, List<WeakReference<() -> Unit>>>()
        internal var settingsListeners = mapOf<String, List<WeakReference<(suspend () -> Unit)>>>()


        /**
         * Separate locks let opening the internal and the custom database proceed independently.
         */
        private val internalLock = Any()
        private val customLock = Any()

        /**
         * Table built from an empty JSON map.
         */
        internal val dummyTable = Table(JSON(emptyMap()))
    }

    internal var currentActivity: WeakReference<Activity>? = null
    private var currentTable: String? = null
    private var locationRequested = false

    private var readableDb: SQLiteDatabase? = null
    private var writableDb: SQLiteDatabase? = null
    private var readableDbInternal: SQLiteDatabase? = null
    private var writableDbInternal: SQLiteDatabase? = null
    private var openHelper: DatabaseOpenHelper? = null
    private var internalOpenHelper: DatabaseOpenHelperInternal? = null

    var pushHistoryQueries: Map<String, Table.Query>? = null

    var uploader: Uploader? = null

    val tableSourceManager = TableSourceManager(networkManager, this, ctx)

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
                        //init tables
                        openHelper = DatabaseOpenHelper(ctx)
                        // The location callbacks are handed over before any database is opened.
                        // The init block that first triggers this runs after both properties are
                        // initialized, because Kotlin runs initializers in declaration order.
                        openHelper?.setLocationNeeded(locationNeeded)
                        openHelper?.setEmptyLocation(emptyLocation)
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
                                        (favoritetable.getName() to favoritetable) +
                                        (pushHistoryTable.getName() to pushHistoryTable) +
                                        (readTable.getName() to readTable) +
                                        (settingsTable.getName() to settingsTable)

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
     * read internal tables like translations
     */
    internal suspend fun getReadableInternalDb(): SQLiteDatabase? = getReadableInternalDb(true)

    private val locationListener: (Array<String>, IntArray) -> Unit = LocationListener(this)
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
            SystemHelper.registerPermissionRequestCallback(requestCode + id, WeakReference(locationListener))
            PermissionHelper.askForPermission(
                    activity,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                    requestCode + id,
                    activity.getString(R.string.distancePermissionQuestion)
            )
        }
    }

    private val emptyLocation: () -> Unit = EmptyLocation(this)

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
