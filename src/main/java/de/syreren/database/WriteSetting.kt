/*
 * Writes one key/string pair into _settings, replacing any row it conflicts with, and reports
 * failure by logging and returning false instead of throwing.
 */
package de.syreren.database

import android.content.ContentValues

import com.orhanobut.logger.Logger

import io.requery.android.database.sqlite.SQLiteDatabase

import kotlin.jvm.internal.Ref

/**
 * INSERT OR REPLACE into the `_settings` table.
 * Returns `true` on success.
 */
internal fun writeSetting(key: String, value: String, writableDb: Ref.ObjectRef<SQLiteDatabase>): Boolean {
	var success = false
	try {
		val contentValues = ContentValues()
		contentValues.put("key", key)
		contentValues.put("string", value)
		writableDb.element.insertWithOnConflict("_settings", "", contentValues, SQLiteDatabase.CONFLICT_REPLACE)
		// Reached only when insertWithOnConflict returns without throwing.
		success = true
	} catch (ex: Exception) {
		Logger.e(ex, "Error during set setting")
	}
	return success
}
