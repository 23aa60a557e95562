/*
 * Reads the existing meta row for url and rewrites it with the new sourceLastUpdate, or inserts a
 * bare row when none exists; use closes the cursor once either branch finishes.
 */
package de.syreren.database

import android.content.ContentValues

import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * Updates (or creates) the `meta` row for `url` and sets its
 * `sourceLastUpdate` to `millis`, keeping the other columns.
 */
internal fun writeLastUpdate(writableDb: SQLiteDatabase, url: String, millis: Long) {
	writableDb.query("meta", arrayOf("hash", "json", "source", "sourceTimeStamp"), "url = ?", arrayOf(url), null, null, null).use { cursor ->
		if (cursor.moveToFirst()) {
			val hash = cursor.getString(cursor.getColumnIndex("hash"))
			val json = cursor.getString(cursor.getColumnIndex("json"))
			val source = cursor.getString(cursor.getColumnIndex("source"))
			val ts = cursor.getString(cursor.getColumnIndex("sourceTimeStamp"))
			val contentValues = ContentValues()
			contentValues.put("url", url)
			contentValues.put("hash", hash)
			contentValues.put("json", json)
			contentValues.put("source", source)
			contentValues.put("sourceTimeStamp", ts)
			contentValues.put("sourceLastUpdate", millis)
			writableDb.update("meta", contentValues, "url = ?", arrayOf(url))
		} else {
			// A new row gets only url and sourceLastUpdate; hash, json, source and sourceTimeStamp
			// are not set here.
			val contentValues = ContentValues()
			contentValues.put("url", url)
			contentValues.put("sourceLastUpdate", millis)
			writableDb.insert("meta", null, contentValues)
		}
	}
}
