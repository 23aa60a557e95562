/*
 * Parses a JSON object from raw bytes and hands its top-level "data" array to the table for
 * insertion, returning whether the table reported success.
 */
package de.syreren.database

import android.util.JsonReader
import android.util.JsonToken
import com.orhanobut.logger.Logger
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

internal fun insertDataFromJsonBytes(bytes: ByteArray, table: Table, db: SQLiteDatabase): Boolean {
    // Stays false unless a "data" array is found and insertData succeeds.
    var res = false
    try {
        val reader = JsonReader(InputStreamReader(ByteArrayInputStream(bytes, 0, bytes.size)))

        reader.beginObject()
        while (reader.hasNext()) {
            // Other keys, and a "data" value that is not an array, are skipped.
            if (reader.nextName() == "data") {
                when (reader.peek()) {
                    JsonToken.BEGIN_ARRAY -> {
                        // If several "data" arrays appear, the last insert's result wins.
                        res = table.insertData(db, reader, 2, null)
                    }
                    else -> reader.skipValue()
                }
            } else {
                reader.skipValue()
            }
        }

        reader.endObject()
        reader.close()
    } catch (e: Exception) {
        Logger.e(e, "Error inserting from reader")
    }
    return res
}
