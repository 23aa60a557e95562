/*
 * Manages the app's internal SQLite database, which holds a meta table, six name-to-blob list
 * tables and an uploadHash table. The schema version given to the helper is the app's version
 * code, so installing a different build goes through onUpgrade. onUpgrade drops the list tables
 * and their meta rows, uses createOrAlterMeta to make sure meta has a version column, then
 * recreates every table. uploadHash and all other meta rows are kept. All statements are string
 * constants in the companion object, built at compile time from the column-name constants.
 */
package de.syreren.database

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.orhanobut.logger.Logger

import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteOpenHelper

class DatabaseOpenHelperInternal(context: Context) : SQLiteOpenHelper(context, "database_internal", null, getAppVersion(context)) {

    /**
     * On a fresh install this creates every table; the IF NOT EXISTS clauses make a repeat run
     * harmless.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(META_CREATE)
        db.execSQL(LAYOUT_CREATE)
        db.execSQL(TEMPLATE_CREATE)
        db.execSQL(BEACON_CREATE)
        db.execSQL(LAYER_STYLE_CREATE)
        db.execSQL(LAYER_STYLE_CONDITION_CREATE)
        db.execSQL(TRANSLATION_CREATE)
        db.execSQL(UPLOAD_HASH_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only the six list tables are dropped; uploadHash and its rows survive a version change.
        if (oldVersion != newVersion) {
            Logger.d("Database dropped")
            db.execSQL(LAYOUT_DROP)
            db.execSQL(TEMPLATE_DROP)
            db.execSQL(BEACON_DROP)
            db.execSQL(LAYER_STYLE_DROP)
            db.execSQL(LAYER_STYLE_CONDITION_DROP)
            db.execSQL(TRANSLATION_DROP)

            // Removes the meta rows whose url equals a dropped table's name, so no meta entry
            // stays tied to data that was just discarded. The catch swallows failures such as a
            // meta table that does not exist yet; createOrAlterMeta below creates it in that case.
            try {
                db.execSQL(META_DELETE)
            } catch (e: Exception) {
                // Do nothing
            }
        }

        // This runs whether or not the versions differed, and before the recreates, so meta always
        // ends up with a version column.
        createOrAlterMeta(db)

        // Recreates the dropped tables empty; uploadHash was kept, so IF NOT EXISTS makes its
        // statement a no-op.
        db.execSQL(LAYOUT_CREATE)
        db.execSQL(TEMPLATE_CREATE)
        db.execSQL(BEACON_CREATE)
        db.execSQL(LAYER_STYLE_CREATE)
        db.execSQL(LAYER_STYLE_CONDITION_CREATE)
        db.execSQL(TRANSLATION_CREATE)
        db.execSQL(UPLOAD_HASH_CREATE)
    }

    /**
     * Chooses between altering and creating meta based on its live column list.
     */
    private fun createOrAlterMeta(db: SQLiteDatabase) {
        // table_info yields one row per column; no rows means the table does not exist yet
        val cursor = db.query("PRAGMA table_info($META_TABLE_NAME)")
        val metaExisting = cursor.moveToFirst()
        var hasRow = metaExisting
        var metaVersionExisting = false

        while (hasRow) {
            // Column 1 of a table_info row is the column name.
            if (cursor.getString(1) == META_VERSION) {
                metaVersionExisting = true
                break
            }
            hasRow = cursor.moveToNext()
        }
        cursor.close()

        // Example: a meta table created with only url through sourceTimeStamp gets the version
        // column added. If there is no meta table, or it already has version, META_CREATE runs and
        // IF NOT EXISTS leaves an existing table alone.
        if (metaExisting && !metaVersionExisting) {
            db.execSQL(META_ALTER)
        } else {
            db.execSQL(META_CREATE)
        }
    }

    companion object {
        private const val META_TABLE_NAME = "meta"
        private const val META_URL = "url"
        private const val META_HASH = "hash"
        private const val META_JSON = "json"
        private const val META_SOURCE = "source"
        private const val META_SOURCE_LAST_UPDATE = "sourceLastUpdate"
        private const val META_SOURCE_TIME_STAMP = "sourceTimeStamp"
        private const val META_VERSION = "version"

        /**
         * Column names shared by the six list tables: name is the TEXT primary key and data holds
         * a BLOB.
         */
        private const val LIST_TABLE_NAME = "name"
        private const val LIST_TABLE_DATA = "data"

        private const val LAYOUT_TABLE_NAME = "_layouts"
        private const val TEMPLATE_TABLE_NAME = "_templates"
        private const val BEACON_TABLE_NAME = "_beacons"
        private const val LAYER_STYLE_TABLE_NAME = "_layer_style"
        private const val LAYER_STYLE_CONDITION_TABLE_NAME = "_layer_style_conditions"
        private const val TRANSLATION_TABLE_NAME = "_translations"

        private const val META_CREATE = "CREATE TABLE IF NOT EXISTS " + META_TABLE_NAME + " (" +
                META_URL + " TEXT PRIMARY KEY, " +
                META_HASH + " TEXT, " +
                META_JSON + " TEXT, " +
                META_SOURCE + " TEXT, " +
                META_SOURCE_LAST_UPDATE + " INTEGER, " +
                META_SOURCE_TIME_STAMP + " TEXT, " +
                META_VERSION + " INTEGER" +
                ");"

        /**
         * Adds version without a default, so rows already in meta get NULL there.
         */
        private const val META_ALTER = "ALTER TABLE " + META_TABLE_NAME +
                " ADD " + META_VERSION + " INTEGER" +
                ";"

        /**
         * The url values listed here match the six list-table names.
         */
        private const val META_DELETE = "DELETE FROM " + META_TABLE_NAME + " WHERE " +
                META_URL + " = '_layouts' OR " +
                META_URL + " = '_templates' OR " +
                META_URL + " = '_beacons' OR " +
                META_URL + " = '_layer_style' OR " +
                META_URL + " = '_layer_style_conditions' OR " +
                META_URL + " = '_translations'" +
                ";"

        private const val LAYOUT_CREATE = "CREATE TABLE IF NOT EXISTS " + LAYOUT_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val LAYOUT_DROP = "DROP TABLE IF EXISTS " + LAYOUT_TABLE_NAME + ";"

        private const val TEMPLATE_CREATE = "CREATE TABLE IF NOT EXISTS " + TEMPLATE_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val TEMPLATE_DROP = "DROP TABLE IF EXISTS " + TEMPLATE_TABLE_NAME + ";"

        private const val BEACON_CREATE = "CREATE TABLE IF NOT EXISTS " + BEACON_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val BEACON_DROP = "DROP TABLE IF EXISTS " + BEACON_TABLE_NAME + ";"

        private const val LAYER_STYLE_CREATE = "CREATE TABLE IF NOT EXISTS " + LAYER_STYLE_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val LAYER_STYLE_DROP = "DROP TABLE IF EXISTS " + LAYER_STYLE_TABLE_NAME + ";"

        private const val LAYER_STYLE_CONDITION_CREATE = "CREATE TABLE IF NOT EXISTS " + LAYER_STYLE_CONDITION_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val LAYER_STYLE_CONDITION_DROP = "DROP TABLE IF EXISTS " + LAYER_STYLE_CONDITION_TABLE_NAME + ";"

        private const val TRANSLATION_CREATE = "CREATE TABLE IF NOT EXISTS " + TRANSLATION_TABLE_NAME + " (" +
                LIST_TABLE_NAME + " TEXT PRIMARY KEY, " +
                LIST_TABLE_DATA + " BLOB" +
                ");"
        private const val TRANSLATION_DROP = "DROP TABLE IF EXISTS " + TRANSLATION_TABLE_NAME + ";"

        private const val UPLOAD_HASH_TABLE_NAME = "uploadHash"
        private const val UPLOAD_HASH_NAME = "name"
        private const val UPLOAD_HASH_HASH = "hash"

        private const val UPLOAD_HASH_CREATE = "CREATE TABLE IF NOT EXISTS " + UPLOAD_HASH_TABLE_NAME + " (" +
                UPLOAD_HASH_NAME + " TEXT PRIMARY KEY, " +
                UPLOAD_HASH_HASH + " TEXT" +
                ");"

        /**
         * Reads the installed package's version code for use as the schema version.
         */
        private fun getAppVersion(context: Context): Int {
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)

                // From API 28 versionCode is deprecated in favor of longVersionCode; toInt keeps
                // only its low 32 bits.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return info.longVersionCode.toInt()
                } else {
                    return info.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package is not found, the version is 0.
                return 0
            }
        }
    }
}
