package de.syreren.database

import android.content.ContentValues

import io.requery.android.database.sqlite.SQLiteDatabase

import kotlin.jvm.internal.Ref

/**
 * Inserts the `meta` row for `key`, or updates it if a hash is already stored.
 */
internal suspend fun writeHash(database: Database, key: String, hash: String, json: String?, source: String?, writableDb: Ref.ObjectRef<SQLiteDatabase>) {
	// Only these four columns are set, so an update keeps the stored sourceTimeStamp and
	// sourceLastUpdate.
	val contentValues = ContentValues()
	contentValues.put("url", key)
	contentValues.put("hash", hash)
	contentValues.put("json", json)
	contentValues.put("source", source)
	// getHash suspends, so this must run inside a coroutine.
	if (database.getHash(key) == null) {
		writableDb.element.insert("meta", null, contentValues)
	} else {
		writableDb.element.update("meta", contentValues, "url = ?", arrayOf(key))
	}
}
