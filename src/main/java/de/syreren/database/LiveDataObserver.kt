package de.syreren.database

import android.app.Activity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import de.syreren.JSON

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

/**
 * Observer that runs the table query on [Database.scope] whenever the table
 * changes and posts the resulting JSON list to the [MediatorLiveData].
 * The list is only posted again when its hash differs from the last one.
 */
internal class LiveDataObserver(
	private val tables: Map<String, Table>,
	private val liveData: MediatorLiveData<List<JSON>>,
	private val lastHash: Ref.ObjectRef<Int?>,
	private val database: Database,
	private val tableName: String,
	private val activity: Activity?,
	private val queryName: String,
	private val queryParams: Array<String>?
) : Observer<Table> {

	/**
	 * The table passed to onChanged is not used; the query always uses the current entry for
	 * tableName in Database.tables (a newer instance replaces the one [tables] was taken with).
	 */
	override fun onChanged(table: Table?) {
		database.scope.launch {
			val t = Database.tables[tableName] ?: tables[tableName]
			val readDb = database.getReadableDb()
			// This state is set before either query runs.
			database.currentActivity = WeakReference(activity)
			database.currentTable = tableName
			database.locationRequested = false
			// Push history skips the open-database check and the hash comparison, so it is posted
			// on every change.
			if (tableName == "_push_history") {
				liveData.postValue(database.pushHistoryQuery(queryName, queryParams) ?: emptyList())
			} else {
				if (readDb == null || !readDb.isOpen) {
					lastHash.element = null
					liveData.postValue(emptyList())
					return@launch
				}
				try {
					// If no table is registered under tableName, the result is an empty list,
					// which is hashed and posted like any other result.
					val query = t?.query(readDb, queryName, queryParams ?: emptyArray())?.toList() ?: emptyList()
					val hash = query.hashCode()
					// A null lastHash means nothing has been posted yet. After that, a result with
					// the same hash is not posted again.
					if (lastHash.element == null || hash != lastHash.element) {
						lastHash.element = hash
						liveData.postValue(query)
					}
				} catch (e: Exception) {
					lastHash.element = null
					liveData.postValue(emptyList())
				}
			}
		}
	}
}
