/*
 * Deletes meta rows whose url column equals the table name or the given url, then removes the
 * table from the in-memory map.
 */
package de.syreren.database

import io.requery.android.database.sqlite.SQLiteDatabase

internal suspend fun Database.deleteFromMeta(db: SQLiteDatabase, tableName: String, url: String?) {
    db.delete("meta", "url = ?", arrayOf(tableName))
    url?.let {
        db.delete("meta", "url = ?", arrayOf(url))
    }

    Database.tables = Database.tables - tableName
}
