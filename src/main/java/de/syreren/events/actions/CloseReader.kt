/*
 * Closes the given JsonReader from a suspending function.
 */
package de.syreren.events.actions

import android.util.JsonReader

private suspend fun closeReader(reader: JsonReader) {
    reader.close();
}
