/*
 * Looks up the meta row for url through a cursor that use closes, then either updates that row or
 * inserts a new one; a null timeStamp is stored as NULL in both branches.
 */
package de.syreren.database

import android.content.ContentValues

import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * Updates (or creates) the `meta` row for `url` and sets its
 * `sourceTimeStamp` to `timeStamp`, keeping hash, json and source.
 */
internal fun writeTimeStamp(writableDb: SQLiteDatabase, url: String, timeStamp: String?) {
	// sourceLastUpdate is neither selected nor put, so the update leaves that column as stored.
	writableDb.query("meta", arrayOf("hash", "json", "source"), "url = ?", arrayOf(url), null, null, null).use { cursor ->
		if (cursor.moveToFirst()) {
			val hash = cursor.getString(cursor.getColumnIndex("hash"))
			val json = cursor.getString(cursor.getColumnIndex("json"))
			val source = cursor.getString(cursor.getColumnIndex("source"))
			val contentValues = ContentValues()
			contentValues.put("url", url)
			contentValues.put("hash", hash)
			contentValues.put("json", json)
			contentValues.put("source", source)
			contentValues.put("sourceTimeStamp", timeStamp)
			writableDb.update("meta", contentValues, "url = ?", arrayOf(url))
		} else {
			// With no row for url, the inserted row gets no hash, json or source.
			val contentValues = ContentValues()
			contentValues.put("url", url)
			contentValues.put("sourceTimeStamp", timeStamp)
			writableDb.insert("meta", null, contentValues)
		}
	}
}
