/*
 * Opens a SQLite database whose schema version is the app's version code, and creates four tables
 * (favorites, push history, read, settings). Each table is created with CREATE TABLE IF NOT
 * EXISTS, both on first creation and on every upgrade. Every connection configuration gets two
 * custom SQL functions. regexp is backed by two LRU caches. distance measures from a given
 * coordinate to a device position that is cached and refreshed at most once a minute. Callers
 * register the locationNeeded and emptyLocation callbacks to hear when permissions are missing or
 * no position came back.
 */
package de.syreren.database

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.util.LruCache
import com.orhanobut.logger.Logger
import de.syreren.utils.GeoHelper
import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteDatabaseConfiguration
import io.requery.android.database.sqlite.SQLiteFunction
import io.requery.android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * The version passed to the base helper is the installed app's version code, so a build with a
 * higher code triggers onUpgrade on the next open.
 */
class DatabaseOpenHelper(val context: Context) : SQLiteOpenHelper(context, "database_managed", null, getAppVersion(context)) {

    companion object {

        /**
         * On API 28 and later, longVersionCode is truncated to Int. Older releases read
         * versionCode. If the package lookup fails, the result is 0.
         */
        private fun getAppVersion(context: Context): Int {
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).run {
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode.toInt() else versionCode)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                0
            }
            return version
        }

        const val SETTINGS_TABLE_NAME = "_settings"
        const val SETTINGS_KEY = "key"
        const val SETTINGS_STRING = "string"
        const val SETTINGS_INT = "int"
        const val SETTINGS_REAL = "real"
        const val SETTINGS_JSON = """
            {
                "name": $SETTINGS_TABLE_NAME,
                "fields": [
                    {
                        "name": $SETTINGS_KEY,
                        "type": "string"
                    },
                    {
                        "name": $SETTINGS_STRING,
                        "type": "string"
                    },
                    {
                        "name": $SETTINGS_INT,
                        "type": "int"
                    },
                    {
                        "name": $SETTINGS_REAL,
                        "type": "real"
                    }
                ],
                "primaryKey": [
                    "key"
                ]
            }
        """
        /**
         * Settings rows are unique by key. Each row has separate string, integer and real columns,
         * so one key can hold a value of any of these types.
         */
        private const val SETTINGS_CREATE = "CREATE TABLE IF NOT EXISTS $SETTINGS_TABLE_NAME (`$SETTINGS_KEY` TEXT PRIMARY KEY, $SETTINGS_STRING TEXT, $SETTINGS_INT INTEGER, $SETTINGS_REAL REAL);"

        private const val FAVORITES_TABLE_NAME = "_favorites"
        private const val FAVORITES_ID = "id"
        private const val FAVORITES_CUSTOM = "custom"
        const val FAVORITES_JSON = """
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
        """
        private const val FAVORITES_CREATE = "CREATE TABLE IF NOT EXISTS $FAVORITES_TABLE_NAME ($FAVORITES_ID TEXT PRIMARY KEY, $FAVORITES_CUSTOM TEXT);"

        private const val READ_TABLE_NAME = "_read"
        private const val READ_ID = "id"
        private const val READ_CUSTOM = "custom"
        private const val READ_TIMESTAMP = "timestamp"
        const val READ_JSON = """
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
        """
        private const val READ_CREATE = "CREATE TABLE IF NOT EXISTS $READ_TABLE_NAME ($READ_ID TEXT PRIMARY KEY, $READ_TIMESTAMP TEXT, $READ_CUSTOM TEXT);"

        private const val PUSH_HISTORY_TABLE_NAME = "_push_history"
        private const val PUSH_HISTORY_ID = "id"
        private const val PUSH_HISTORY_TITLE = "title"
        private const val PUSH_HISTORY_TEXT = "text"
        private const val PUSH_HISTORY_IMAGE = "image"
        private const val PUSH_HISTORY_CATEGORY = "category"
        private const val PUSH_HISTORY_DATE = "date"
        private const val PUSH_HISTORY_READ = "read"
        const val PUSH_HISTORY_JSON = """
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
        """
        /**
         * read is the only numeric column here. date is kept as TEXT like every other field.
         */
        private const val PUSH_HISTORY_CREATE = "CREATE TABLE IF NOT EXISTS $PUSH_HISTORY_TABLE_NAME ($PUSH_HISTORY_ID TEXT PRIMARY KEY, $PUSH_HISTORY_TITLE TEXT, $PUSH_HISTORY_TEXT TEXT, $PUSH_HISTORY_IMAGE TEXT, $PUSH_HISTORY_CATEGORY TEXT, $PUSH_HISTORY_DATE TEXT, $PUSH_HISTORY_READ INT);"
    }

    /**
     * On a fresh database, all four tables are created in this order.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(FAVORITES_CREATE)
        db.execSQL(PUSH_HISTORY_CREATE)
        db.execSQL(READ_CREATE)
        db.execSQL(SETTINGS_CREATE)
    }

    /**
     * The same statements run again here. Because of IF NOT EXISTS, existing tables and their rows
     * stay as they are and only missing tables are added. A column added to one of these
     * statements would therefore not reach an existing install.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(FAVORITES_CREATE)
        db.execSQL(PUSH_HISTORY_CREATE)
        db.execSQL(READ_CREATE)
        db.execSQL(SETTINGS_CREATE)
    }

    /**
     * Both functions are added to the configuration so that SQL run on connections opened with it
     * can call regexp and distance.
     */
    override fun createConfiguration(path: String, openFlags: Int): SQLiteDatabaseConfiguration {
        val config = super.createConfiguration(path, openFlags)
        config.functions.add(distanceFunction)
        config.functions.add(regexpFunction)
        return config
    }

    /**
     * Results are cached per (value, pattern) pair, up to 1000 entries. Only the two most recently
     * used compiled patterns are kept.
     */
    private val regexResultCache = LruCache<Pair<String, String>, Boolean>(1000)
    private val regexCache = LruCache<String, Regex>(2)

    // SQL function regexp(pattern, value): 1 if the pattern is found in the value, otherwise 0
    private val regexpFunction = SQLiteFunction("regexp", 2, object : SQLiteDatabase.Function {
        override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result) {
            val regex = args.getString(0)
            // ".*" matches every value, so it returns 1 at once without reading the value or
            // touching either cache.
            if (regex == ".*") {
                result.set(1)
                return
            }
            val value = args.getString(1)
            val pair = value to regex
            // Example: pattern "^ab" on value "abc" is stored as true, and a repeat call returns 1
            // without compiling.
            regexResultCache.get(pair)?.let {
                result.set(if (it) 1 else 0)
                return
            }
            try {
                // The put after the get refreshes the pattern's place in the two-entry cache.
                // contains finds a match anywhere in the value, not only a full match: pattern "b"
                // on "abc" gives 1.
                val regex2 = regexCache.get(regex) ?: Regex(regex)
                regexCache.put(regex, regex2)
                val matches = value.contains(regex2)
                regexResultCache.put(pair, matches)
                result.set(if (matches) 1 else 0)
            } catch (e: Exception) {
                // A pattern that fails to compile is never cached, so each call with it compiles
                // again, fails again and yields 0.
                result.set(0)
            }
        }
    })

    /**
     * Epoch milliseconds of the last position lookup attempt, set even when the lookup returns no
     * location. Setting it to 0 forces a lookup on the next distance call.
     */
    var lastPositionTime: Long = 0
    private var lastLocation: Location? = null
    /**
     * Both callbacks run inside the SQL function, on whichever thread is executing the query, once
     * for each row that triggers them.
     */
    private var locationNeeded: (() -> Unit)? = null
    private var emptyLocation: (() -> Unit)? = null

    fun setLocationNeeded(locationNeeded: () -> Unit) {
        this.locationNeeded = locationNeeded
    }

    fun setEmptyLocation(emptyLocation: () -> Unit) {
        this.emptyLocation = emptyLocation
    }

    // SQL function distance(latitude, longitude): distance in meters to the current position, or "" if unknown
    private val distanceFunction = SQLiteFunction("distance", 2, object : SQLiteDatabase.Function {
        override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result) {
            val now = Date().time
            try {
                // the position is fetched again at most once a minute
                if (now > lastPositionTime + 60000) {
                    // Fine and coarse permission must both be granted. Otherwise the result is ""
                    // and lastPositionTime is not updated, so every following row repeats this
                    // check and invokes locationNeeded again.
                    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        locationNeeded?.invoke()
                        result.set("")
                        return
                    }
                    // runBlocking blocks the querying thread until GeoHelper returns. On the main
                    // thread no lookup is made, and the null location is handled like a failed
                    // lookup.
                    val location = if (Looper.myLooper() != Looper.getMainLooper()) {
                        runBlocking {
                            GeoHelper.getLocation(context, "high", 5000L).location
                        }
                    } else {
                        Logger.w("distance called on main thread")
                        null
                    }
                    // The time is stored before the null check, so a failed lookup also pauses
                    // lookups for a minute. During that minute, later calls fall through to
                    // whatever lastLocation was stored earlier.
                    lastPositionTime = now
                    if (location == null) {
                        emptyLocation?.invoke()
                        result.set("")
                        return
                    } else {
                        this@DatabaseOpenHelper.lastLocation = location
                    }
                }
            } catch (e: Exception) {
                Logger.e(e, "error during getting position")
                result.set("")
                return
            }
            // Reached when no position has ever been obtained, for example when the first lookup
            // came back empty.
            if (this@DatabaseOpenHelper.lastLocation == null) {
                result.set("")
                return
            }
            try {
                val latitude = args.getDouble(0)
                val longitude = args.getDouble(1)
                // The provider string only labels this temporary Location that holds the row's
                // coordinates.
                val location = Location(LocationManager.GPS_PROVIDER)
                location.latitude = latitude
                location.longitude = longitude
                // distanceTo gives meters as a Float, and toInt drops the fraction: 1523.8 m
                // becomes 1523. Any exception while reading the arguments or measuring yields "".
                result.set(location.distanceTo(lastLocation!!).toInt())
            } catch (e: Exception) {
                result.set("")
                return
            }
        }
    })

}
