package de.syreren.database

import android.app.Activity
import android.database.Cursor
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import de.syreren.JSON
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Database {

    data class TableData(val tableJson: JSON?, val source: JSON?);

  class ListLikeResult(var name: String, var data: ByteArray) {}

  internal var locationRequested = false
  private var uploader: Uploader? = null
  internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  /** notifies every table, global query listener and special live data of the given tables
   *  and restarts the uploader */
  internal suspend fun checkAll(tables: List<String>) {
    for (name in tables) {
      // The merged map is rebuilt on each pass, so a table added to tables or internalTables
      // during the loop is still seen.
      val mergedTables = Database.tables + internalTables
      if (mergedTables.containsKey(name)) {
        mergedTables[name]?.setLiveData()
      } else if (globalQueryListeners.containsKey(name)) {
        globalQueryListeners[name]?.let { references ->
          for (reference in references)
            reference.get()?.invoke()
        }
      }
      // Settings listeners run on the IO scope, so checkAll does not wait for them. The continue
      // skips only the "_distance" check for this name, and the uploader still starts after the
      // loop.
      if (name == "_settings") {
        scope.launch {
          // notify every registered settings listener
          for (references in settingsListeners.values)
            for (reference in references)
              reference.get()?.invoke()
        }
        // The value is only a trigger. Observers re-query and never read the posted table.
        settingsLiveData.postValue(dummyTable)
        continue
      }
      if (name == "_distance") {
        distanceLiveData.postValue(dummyTable)
      }
    }
    // This runs once after all names are handled, and only if an uploader is set.
    uploader?.start()
  }

  /** registers a [MediatorLiveData] for a specific sql query
    *
    * for every of the queries tables this returned [MediatorLiveData] gets notified of every change to this table,
    * so every object receiving on [MediatorLiveData.observe] or [MediatorLiveData.observeForever]
    * will receive the new result of this query.
    *
    * @param tableName  the table the query is run on
    * @param queryName  the sql query json will be created for
    * @param queryParams parameter array where `parameters[index]` substitutes `?` for `index` in the query string
    */
  fun registerLiveData(tableName: String, queryName: String, queryParams: Array<String?>?, activity: Activity?): MediatorLiveData<List<JSON>>? {

    return synchronized(internalLock) {
      val mergedTables = tables + internalTables
      if (!mergedTables.containsKey(tableName))
        return null

      // create MediatorLiveData
      val returnedLiveData = MediatorLiveData<List<JSON>>()

      // hash of the last posted result, unchanged results are not posted again
      var lastResultHash: Int? = null

      // add each table to this MediatorLiveData
      lateinit var observer: Observer<Table?>
      // One observer serves every source, and the posted value is ignored. Any change in any table
      // reruns the whole query.
      observer = Observer<Table?> {
        val data = mergedTables[tableName]?.query(queryName.trim { it <= ' ' }, queryParams, activity)
        // lastResultHash starts as null, so the first result is always posted. Later results are
        // posted only when their hash differs.
        if (data.hashCode() != lastResultHash) {
          lastResultHash = data.hashCode()
          returnedLiveData.postValue(data)
        }
      }
      for (name in getTables(tableName, queryName).orEmpty()) {
        when (name) {
          "_distance" -> returnedLiveData.addSource(distanceLiveData, observer)
          "_settings" -> returnedLiveData.addSource(settingsLiveData, observer)
          else -> if (mergedTables.containsKey(name)) {
            val table = mergedTables[name]?.tableLiveData
            table?.let { returnedLiveData.addSource(it, observer) }
          }
        }
      }
      returnedLiveData
    }
  }

  /** registers an [MediatorLiveData] for a specific sql query
    *
    * for every of the queries tables this returnedLiveData gets notified of every change to this table
    *
    * @param tableName  the table the query is run on
    * @param queryName  the sql query json will be created for
    * @param askForLocation resets the location request state when set
    */
  suspend fun registerIterableLiveData(tableName: String, queryName: String, queryParams: Array<String?>?, limit: Int, activity: Activity?, askForLocation: Boolean = true): MediatorLiveData<Iterator<List<JSON>>>? {
    // locationRequested is cleared only when askForLocation is true.
    if (askForLocation) { locationRequested = false }
    val mergedTables = tables + internalTables
    if (!mergedTables.containsKey(tableName))
      return null

    // create MediatorLiveData
    val returnedLiveData = MediatorLiveData<Iterator<List<JSON>>>()

    // add each table to this MediatorLiveData

    lateinit var observer: Observer<Table?>
    observer = Observer<Table?> {
      val data = mergedTables[tableName]?.queryIter(queryName.trim { it <= ' ' }, queryParams, limit, activity)
      returnedLiveData.postValue(data)
    }
    for (name in getTables(tableName, queryName).orEmpty()) {
      if (mergedTables.containsKey(name)) {
        val table = mergedTables[name]?.tableLiveData
        table?.let { returnedLiveData.addSource(it, observer) }
      } else {
        when (name) {
          "_distance" -> returnedLiveData.addSource(distanceLiveData, observer)
          "_settings" -> returnedLiveData.addSource(settingsLiveData, observer)
        }
      }
    }
    return returnedLiveData
  }
  companion object {
        internal var tables = mapOf<String, Table>()
        internal var internalTables = mapOf<String, Table>()
        private val distanceLiveData = MutableLiveData<Table>()
        private val settingsLiveData = MutableLiveData<Table>()
        /** listener map only filled if no table object exists */
        private var globalQueryListeners = mapOf<String , List<WeakReference<()->Unit>>>()
        internal var settingsListeners = mapOf<String , List<WeakReference<suspend () -> Unit>>>()
        /** lock synchronizing listener registration */
        private val internalLock = Any()
        private val dummyTable = Table(JSON(mapOf<String, Any?>()))

    /** finds all table names that are accessed in a given sql statement
     *  wrong results are possible */
    fun getTables(table: String?): MutableList<String> {
      val tables = mutableListOf<String>()
      if (table == null)
        return tables

      var tmp: String? = table.lowercase()
      // tmp is lowercased for keyword matching, while sql keeps the original case for the
      // extracted name. Both are cut by the same offsets so their indexes stay aligned.
      var sql = table.trimEnd(' ', ';')
      if (tmp != null && tmp.startsWith("update ")) {
        // For an UPDATE, the name is the text up to the first space, so "update users set x=1"
        // gives "users".
        val table2 = table.substring("update ".length).run { substring(0, indexOf(" ")) }
        tables.add(table2)
        tmp = tmp.substring("update ".length)
        sql = sql.substring("update ".length)
      }
      while (tmp != null && !tmp.isEmpty()) {
        val from =
          if (tmp.contains(" from "))
            tmp.indexOf(" from ")
          else
            Int.MAX_VALUE
        val into =
          if (tmp.contains(" into "))
            tmp.indexOf(" into ")
          else
            Int.MAX_VALUE
        val join =
          if (tmp.contains(" join "))
            tmp.indexOf(" join ")
          else
            Int.MAX_VALUE
        val position = minOf(from, into, join)
        // All three keywords are six characters long, so skipping " from ".length also skips "
        // into " or " join ". For "select * from users where id=1" the rest becomes "users where
        // id=1".
        if (position != Int.MAX_VALUE && tmp.length > position + " from ".length) {
          tmp = tmp.substring(position + " from ".length)
          sql = sql.substring(position + " from ".length)
          // A subquery yields no name here. The loop keeps going and picks up the table after the
          // inner FROM.
          if (!tmp.startsWith("(") && !tmp.startsWith("select")) {

            // the table name ends at the first space or closing bracket
            val space = sql.indexOf(" ")
            // The name ends at the first space or ")", whichever comes first. If neither is found,
            // the rest of sql is the name.
            var end = sql.indexOf(")")
            if (space > 0 && end > 0)
              end = minOf(space, end)
            else if (space > 0)
              end = space
            var name = if (end > 0) sql.substring(0, end) else sql
            // Drops a column list, so "insert into t(a,b) values" gives "t".
            if (name.contains("(")) name = name.substring(0, name.indexOf("("))
            if (!tables.contains(name))
              tables.add(name);
          }
        } else {
          tmp = null
        }
      }
      // Any statement mentioning "distance" also depends on the "_distance" live data, which
      // checkAll posts to.
      if (table.lowercase().contains("distance")) {
        tables.add("_distance")
      }
      return tables
    }

    /** registers a global query listener for a given table
     *
     * on any query manipulating the given [tableName] the listener will be called
     *
     * [listener] -> the function that should be executed on any database change
     */
    fun registerQueryListener(tableName: String, listener: () -> Unit): Unit = synchronized(internalLock) {
      // Only a weak reference is kept. The caller must hold the listener, or it may be collected
      // and then skipped because get() returns null.
      val weakReference = WeakReference(listener)
      if (tables.containsKey(tableName)) {
        tables[tableName]?.registerQueryListener(weakReference)
      } else {
        // The map and lists are replaced, not mutated, so a loop already iterating the old ones in
        // checkAll is unaffected.
        globalQueryListeners = globalQueryListeners + (tableName to (globalQueryListeners[tableName].orEmpty() + weakReference))
      }
    }

    /** unregisters a query listener for a given table */
    fun unregisterQueryListener(tableName: String, listener: () -> Unit): Unit = synchronized(internalLock) {
      if (tables.containsKey(tableName)) {
        tables[tableName]?.unregisterQueryListener(listener)
      }
    }
    /** registers a global setting listener for a given key
     *
     * @param settingName the key of the setting to be listened at
     * @param listener the function that should be executed on any settings change
     */
    fun registerSettingsListener(settingName: String, listener: suspend () -> Unit): Unit = synchronized(internalLock) {
      val weakReference = WeakReference(listener)
      settingsListeners = settingsListeners + (settingName to (settingsListeners[settingName].orEmpty() + weakReference))
    }

    /** unregisters a settings listener for a given key,
     *  listeners that were already collected are removed as well
     *
     * @see registerSettingsListener
     *
     * @param settingName the key of the setting the listener was listening to
     * @param listener the function that was registered
     */
    fun unregisterSettingsListener(settingName: String, listener: suspend () -> Unit): Unit = synchronized(internalLock) {
      // Besides the given listener, this also drops references that were already cleared. An empty
      // list removes the key.
      val remaining = settingsListeners[settingName].orEmpty().filter {
        val function = it.get()
        function != null && function != listener
      }
      settingsListeners = if (remaining.isNotEmpty())
        settingsListeners + (settingName to remaining)
      else
        settingsListeners - settingName
    }
        /**
         * Columns of any other type, such as blobs, are left out of the row.
         */
        private fun getTableRow(cursor: Cursor, columnCount: Int, columnNames: Array<String>, columnTypes: IntArray): JSON {
          val rowJson = mutableMapOf<String, Any?>()
          for (i in 0.until(columnCount)) {
            when (columnTypes[i]) {
              Cursor.FIELD_TYPE_STRING -> rowJson[columnNames[i]] = cursor.getString(i)
              Cursor.FIELD_TYPE_FLOAT -> rowJson[columnNames[i]] = cursor.getDouble(i)
              Cursor.FIELD_TYPE_INTEGER -> rowJson[columnNames[i]] = cursor.getInt(i)
              Cursor.FIELD_TYPE_NULL -> rowJson[columnNames[i]] = null
            }
          }
          return JSON(rowJson)
        }
        /**
         * Type codes 0 to 5 map to internal table names. Any other code gives null.
         */
        private fun getTableName(type: Int): String? {
          return when (type) {
            0 -> "_layouts"
            1 -> "_templates"
            2 -> "_beacons"
            3 -> "_layer_style"
            4 -> "_layer_style_conditions"
            5 -> "_translations"
            else -> null
          }
        }
  }
}
