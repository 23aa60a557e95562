/*
 * Runs one SQL statement with string binds and reports success as a boolean.
 */
package de.syreren.database

import android.database.SQLException
import com.orhanobut.logger.Logger
import io.requery.android.database.sqlite.SQLiteDatabase

internal fun executeSql(db: SQLiteDatabase, statement: String, binds: Array<String>): Boolean {
    return try {
        db.execSQL(statement, binds)
        true
    } catch (e: SQLException) {
        Logger.e(e, "Error executing sql")
        false
    }
}
