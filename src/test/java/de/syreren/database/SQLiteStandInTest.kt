package de.syreren.database

import android.content.ContentValues
import android.database.Cursor
import android.location.Location
import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteDatabaseConfiguration
import io.requery.android.database.sqlite.SQLiteFunction
import io.requery.android.database.sqlite.SQLiteOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The SQLite stand-in (stubs/) driven as database/ drives it: open helper, functions, binds, cursors. */
@RunWith(RobolectricTestRunner::class)
// Mos (the manifest's application) is not in the build yet
@Config(application = android.app.Application::class)
class SQLiteStandInTest {

    private class Helper(version: Int) : SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "stand_in", null, version) {
        val here = Location("test").apply { latitude = 52.52; longitude = 13.405 }
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE t (id TEXT PRIMARY KEY, name TEXT, lat REAL, lon REAL)")
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = db.execSQL("ALTER TABLE t ADD v$newVersion INT")
        override fun createConfiguration(path: String, openFlags: Int): SQLiteDatabaseConfiguration {
            val config = super.createConfiguration(path, openFlags)
            config.functions.add(SQLiteFunction("regexp", 2, object : SQLiteDatabase.Function {
                override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result) =
                    result.set(if (args.getString(1).contains(Regex(args.getString(0)))) 1 else 0)
            }))
            config.functions.add(SQLiteFunction("distance", 2, object : SQLiteDatabase.Function {
                override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result) {
                    val there = Location("test").apply { latitude = args.getDouble(0); longitude = args.getDouble(1) }
                    result.set(here.distanceTo(there).toInt())
                }
            }))
            return config
        }
    }

    private fun rows(cursor: Cursor): List<List<Any?>> = cursor.use {
        generateSequence { if (it.moveToNext()) it else null }.map { c ->
            (0 until c.columnCount).map { i ->
                when (c.getType(i)) {
                    Cursor.FIELD_TYPE_INTEGER -> c.getInt(i)
                    Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                    Cursor.FIELD_TYPE_STRING -> c.getString(i)
                    else -> null
                }
            }
        }.toList()
    }

    @Test
    fun tablesAreWrittenAndQueriedWithBindsTransactionsFunctionsAndUpgrades() {
        val db = Helper(1).writableDatabase
        val insert = db.compileStatement("INSERT INTO t VALUES (?,?,?,?)")
        db.beginTransaction()
        try {
            insert.bindString(1, "a"); insert.bindString(2, "Brandenburg Gate"); insert.bindDouble(3, 52.5163); insert.bindDouble(4, 13.3777)
            insert.execute()
            insert.clearBindings()
            insert.bindString(1, "b"); insert.bindString(2, "Alexanderplatz"); insert.bindDouble(3, 52.5219); insert.bindDouble(4, 13.4132)
            insert.execute()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // a transaction that is not marked successful leaves nothing behind
        db.beginTransaction()
        db.insert("t", null, ContentValues().apply { put("id", "c"); put("name", "gone") })
        db.endTransaction()
        db.update("t", ContentValues().apply { putNull("lat") }, "id = ?", arrayOf("b"))

        assertEquals(listOf(listOf("a", 1), listOf("b", 0)),
            rows(db.query("t", arrayOf("id", "lat IS NOT NULL"), null, null, null, null, "id")))
        val gate = Location("test").apply { latitude = 52.5163; longitude = 13.3777 }
        assertEquals(listOf(listOf("a", Helper(1).here.distanceTo(gate).toInt())),
            rows(db.rawQuery("SELECT id, distance(lat, lon) FROM t WHERE name REGEXP ? AND lat > ?", arrayOf("Gate$", "52"))))
        assertEquals(1, db.delete("t", "id = ?", arrayOf("b")))

        // a higher version runs onUpgrade on the same file, which keeps its rows
        val upgraded = Helper(2).readableDatabase
        assertEquals(listOf(listOf("a", 52.5163, null)), rows(upgraded.query("SELECT id, lat, v2 FROM t")))
    }
}
