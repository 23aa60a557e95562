package de.syreren.database

import com.orhanobut.logger.Logger

import io.requery.android.database.sqlite.SQLiteDatabase

import kotlin.jvm.internal.Ref

/**
 * Removes the `meta` row keyed by `tableName`.
 * Returns the number of deleted rows, or [Unit] if the delete failed.
 */
internal fun removeListHashEntry(writeDb: Ref.ObjectRef<SQLiteDatabase>, tableName: String): Any {
	return try {
		// The result is returned as Any, so callers must check its type to tell a row count from
		// the Unit failure value.
		writeDb.element.delete("meta", "url = ?", arrayOf(tableName))
	} catch (ex: Exception) {
		Logger.e(ex, "Error removing list hash")
		Unit
	}
}
