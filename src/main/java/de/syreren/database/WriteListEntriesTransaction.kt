/*
 * Writes a set of name/data rows into one table inside a single transaction. When a hash is given,
 * it first records the table's name and hash in meta and empties the table. The database and the
 * table name arrive inside Ref.ObjectRef and are cast on every use.
 */
package de.syreren.database

import android.content.ContentValues
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

internal fun writeListEntriesTransaction(writableDb: Ref.ObjectRef<*>, hash: String?, tableName: Ref.ObjectRef<*>, data: Map<String, ByteArray>) {
	// An exception before setTransactionSuccessful makes endTransaction in the finally block roll
	// back the meta write, the delete and the inserts together.
	try {
		(writableDb.element as SQLiteDatabase).beginTransaction()
		// Without a hash, existing rows stay. Names in the map replace their rows, and all other
		// rows are kept.
		if (hash != null) {
			val values = ContentValues()
			values.put("url", tableName.element as String)
			values.put("hash", hash)
			(writableDb.element as SQLiteDatabase).insertWithOnConflict("meta", null, values, SQLiteDatabase.CONFLICT_REPLACE)
			(writableDb.element as SQLiteDatabase).delete(tableName.element as String, null, null)
		}
		for (s in data.keys) {
			val values = ContentValues(2)
			values.put("name", s)
			values.put("data", data[s])
			(writableDb.element as SQLiteDatabase).insertWithOnConflict(tableName.element as String, null, values, SQLiteDatabase.CONFLICT_REPLACE)
		}
		(writableDb.element as SQLiteDatabase).setTransactionSuccessful()
	} finally {
		(writableDb.element as SQLiteDatabase).endTransaction()
	}
}
