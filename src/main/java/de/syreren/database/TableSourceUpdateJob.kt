/*
 * Fetches one named table source over the network and loads its JSON response into the database.
 * The constructor turns the source's request and update settings into network options, a
 * dot-separated data query path and a load type. It marks the job cancelled when the request, URL,
 * update conditions or user-setting headers are not met. run checks connectivity and foreground
 * state, adds conditional headers from the stored timestamp and passes the options to
 * NetworkManager, whose callback parses and inserts the body on the IO dispatcher, stores
 * Last-Modified/ETag and the update time, then calls restart and callbacks. A lock-guarded
 * cancelled flag is checked before the request and again inside the background work, and a delayed
 * job restarts the update once the response expires.
 */
package de.syreren.database

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.JsonReader
import android.util.JsonToken

import com.orhanobut.logger.Logger

import de.syreren.BackendService
import de.syreren.ReplaceHelperLite
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.utils.SystemHelper

import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * In the load paths, restart gets true after a successful insert or a 304 and false after any
 * failure, and callbacks is called right after each such restart call.
 */
class TableSourceUpdateJob(
    private val context: Context,
    internal val database: Database,
    internal val name: String,
    source: TableSource,
    internal val networkManager: NetworkManager,
    private val restart: (table: Boolean) -> Unit,
    private val callbacks: suspend () -> Unit,
    first: Boolean = false
) {
    /**
     * Kept across calls to run, so changes made during one response, such as clearing the timeout,
     * carry over to later requests from the same job.
     */
    internal var options: NetworkOptions
    /**
     * The data query split on dots, with trailing empty segments dropped; for example
     * "data.items.2" becomes ["data", "items", "2"].
     */
    internal var queryArray: Array<String>
    /**
     * Read and written only through the synchronized cancel and isCancelled, so cancelling from
     * another thread is seen by run and its callback.
     */
    private var cancelled = false
    /**
     * The pending expiry restart from the last response; it is cancelled whenever a new response
     * arrives.
     */
    internal var job: Job? = null
    /**
     * Load mode passed to insertIntoTable: 4 marks a delta load, 1 a full load chosen by the delta
     * logic, 2 a response flagged X-Full true; null falls back to 2.
     */
    internal var type: Int? = null

    init {
        val update = source.update
        val request = source.request
        when {
            request == null -> {
                options = NetworkOptions("")
                queryArray = arrayOf()
                cancel()
            }

            // With update settings, a request is only built for update type 0 with a positive
            // current duration and a non-empty URL; otherwise the job is cancelled.
            update != null -> {
                val durations = update.durations
                val currentDuration = update.currentDuration
                val url = request.url?.let { ReplaceHelperLite.replaceInString(context, it, true, false) }
                val query = source.dataQuery
                queryArray = if (query != null && query.isNotEmpty()) query.split("\\.".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                else arrayOf()
                // The duration is the entry of durations at the currentDuration index.
                val duration = if (durations != null && currentDuration != null)
                    durations[currentDuration] else null
                if (update.getType() == 0 && currentDuration != null && duration != null &&
                    duration > 0 && url != null && url.isNotEmpty()
                ) {
                    options = NetworkOptions(url)
                    options.timeout = if (first) request.timeoutDuringStart else null
                    options.addUpdateHeaders = false
                    options.ignoreCache = true
                    options.addMosHeaders = request.getAppendMosHeader()
                    options.headers = request.header
                    val l = request.additionalHeaders
                    options.additionalHeaders = l
                    // Options are still built when headers are not ready, but run returns at once
                    // because the job is cancelled.
                    if (!headersReady(l, context)) cancel()
                    // Method values other than 0, 1 and 2 leave the NetworkOptions default in
                    // place.
                    when (request.getMethod()) {
                        0 -> options.method = "GET"
                        1 -> options.method = "POST"
                        2 -> options.method = "PUT"
                    }
                    type = source.type
                    // Parsed as (type == 4) or non-empty deltaTimes, so configured delta times
                    // enable the delta logic for any source type.
                    if (type != null && type == 4 || !source.deltaTimes.isEmpty()) {
                        // The constructor cannot suspend, so the last-update lookup blocks the
                        // calling thread.
                        val lastUpdate: Long = runBlocking {
                            database.getSourceLastUpdate(name)
                        }
                        val minutes = (Date().time - lastUpdate) / (1000 * 60)
                        // Picks the first delta time larger than the elapsed minutes; with
                        // deltaTimes [60, 1440] and 90 minutes elapsed, nextTable is 1440, and
                        // after 2000 minutes none fits and it is -1.
                        var nextTable = source.deltaTimes.firstOrNull { minutes < it } ?: -1
                        // A source that was never loaded always gets a full load.
                        if (lastUpdate == 0L) {
                            nextTable = -1
                            type = 1
                        }
                        if (nextTable != -1) {
                            type = 4
                            // Insert the delta index before the last four characters of the URL
                            val sb = StringBuilder(options.url ?: "")
                            // With a URL ending ".../table.json" and nextTable 60, the result is
                            // ".../table.60.json".
                            sb.insert(url.length - 4, "$nextTable.")
                            options.url = sb.toString()
                        } else {
                            type = 1
                        }
                    }
                } else {
                    options = NetworkOptions("")
                    cancel()
                }
            }

            else -> {
                // Without update settings, a non-null URL is enough, even an empty one, and no
                // start timeout is set.
                val url = request.url?.let { ReplaceHelperLite.replaceInString(context, it, true, false) }
                val query = source.dataQuery
                queryArray = if (query != null && query.isNotEmpty()) query.split("\\.".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                else arrayOf()
                if (url != null) {
                    options = NetworkOptions(url)
                    options.addUpdateHeaders = false
                    options.ignoreCache = true
                    options.addMosHeaders = request.getAppendMosHeader()
                    options.headers = request.header
                    val l = request.additionalHeaders
                    options.additionalHeaders = l
                    if (!headersReady(l, context)) cancel()
                    when (request.getMethod()) {
                        0 -> options.method = "GET"
                        1 -> options.method = "POST"
                        2 -> options.method = "PUT"
                    }
                    // The source type is used as is, without the delta logic.
                    type = source.type
                } else {
                    options = NetworkOptions("")
                    cancel()
                }
            }
        }
    }

    @Synchronized
    fun cancel() {
        cancelled = true
    }

    @Synchronized
    private fun isCancelled(): Boolean {
        return cancelled
    }

    suspend fun run(progressCallback: ((Float) -> Unit)? = null) {
        if (isCancelled()) return

        // Wifi is detected from the active network's capabilities, or from activeNetworkInfo when
        // there is no active network.
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var hasWifi = false
        val nw = connManager.activeNetwork
        if (nw != null) {
            val actNw = connManager.getNetworkCapabilities(nw)
            if (actNw != null && actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                hasWifi = true
        } else {
            val activeNI = connManager.activeNetworkInfo
            if (activeNI != null && activeNI.type == ConnectivityManager.TYPE_WIFI) {
                val activeNIConnected = connManager.activeNetworkInfo
                if (activeNIConnected != null && activeNIConnected.isConnected) hasWifi = true
            }
        }

        // Only a BackendService context can run the update; any other context returns without a
        // request.
        val service = context as? BackendService ?: return

        val inForeground = service.isAppInForeground
        val neverUpdated = database.getSourceLastUpdate(name) == 0L
        // Off wifi and in the background, only a table that was never loaded is fetched.
        if (!hasWifi && !inForeground && !neverUpdated)
            return

        // The stored value has the form "lastModified@@etag", as written after a successful load.
        val timestampWithEtag = database.getListTimeStamp(name)
        if (timestampWithEtag != null) {
            // Splits into at most two parts, so the ETag part keeps any further "@@".
            val look = "@@".toRegex().split(timestampWithEtag, 2).toTypedArray()
            // Copies the header map, or makes one when the options have none, and attaches it, so
            // the conditional headers are sent.
            val headers = (options.headers?.toMutableMap() ?: HashMap()).also { options.headers = it }
            // If-Modified-Since is only sent when the first part has the HTTP date form.
            if ("[A-Z][a-z]+, [0-9]+ [A-Z][a-z]+ [0-9]+ [0-9]+:[0-9]+:[0-9]+ GMT".toRegex()
                    .matches(look[0])
            )
                headers["If-Modified-Since"] = look[0]
            if (look.size > 1)
                headers["If-None-Match"] = look[1]
        }
        networkManager.getData(options, object : NetworkManager.DataCallback() {
            /**
             * Called when the data of the table source has been loaded.
             */
            override suspend fun gotData(
                data: ByteArray?, encoding: String?, mime: String?,
                expires: Date?, statusCode: Int, headers: Map<String, String>?,
                expiresIn: Long?
            ) {
                // A status code of 0 removes the start timeout from the shared options, so later
                // requests use the default.
                if (statusCode == 0) options.timeout = null

                // Clears the previous expiry restart before a new one may be scheduled below.
                job?.cancel()
                job = null

                if (isCancelled()) return

                // Parsing runs in the service's backend scope; gotData does not wait for it and
                // goes on to schedule the expiry restart.
                service.backendScope.launch {
                    withContext(Dispatchers.IO) {
                        if (isCancelled()) return@withContext
                        // Not modified: nothing is inserted, only the last-update time is
                        // refreshed, and it counts as success.
                        if (statusCode == 304) {
                            database.updateLastUpdate(name)
                            restart(true)
                            callbacks()
                            return@withContext
                        }
                        // A missing X-Full header is treated as "false".
                        val fullResponse = headers?.get("X-Full") ?: "false"
                        // A non-delta load, or a delta load whose X-Full value is anything but
                        // "false", walks the data query; otherwise the delta body is inserted from
                        // its root.
                        if (type == null || type != 4 || fullResponse != "false") {
                            // Only "true" switches to type 2; other non-"false" values keep type
                            // 4, which is then inserted as type 1.
                            if (fullResponse == "true") type = 2
                            var t: JsonReader? = null
                            try {
                                // Null data gives an empty stream, and reading it throws, which
                                // ends in restart(false).
                                t = JsonReader(InputStreamReader(ByteArrayInputStream(data, 0, data?.size ?: 0)))
                                t!!.setLenient(true)
                                // Walk down to the element addressed by the data query
                                for (s in queryArray) {
                                    try {
                                        if (t!!.hasNext()) {
                                            if (t!!.peek() == JsonToken.BEGIN_OBJECT) {
                                                t!!.beginObject()
                                                while (t!!.hasNext() && t!!.nextName() != s)
                                                    t!!.skipValue()
                                            } else if (t!!.peek() == JsonToken.BEGIN_ARRAY) {
                                                t!!.beginArray()
                                                // An array segment is a zero-based index, and a
                                                // non-numeric segment throws here. Any failure in
                                                // this walk ends the job after calling restart and
                                                // callbacks.
                                                var intCount = s.toInt()
                                                while (intCount-- > 0) t!!.skipValue()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        Logger.e(e, "Error during parse table source: ${options.url}")
                                        restart(false)
                                        callbacks()
                                        return@withContext
                                    }

                                }
                                val res = when {
                                    type == null || type != 4 -> {
                                        database.insertIntoTable(name, t!!, type ?: 2)
                                    }
                                    else -> {
                                        database.insertIntoTable(name, t!!, 1)
                                    }
                                }
                                t.close()
                                if (!res) {
                                    restart(false)
                                    callbacks()
                                    return@withContext
                                }
                                // Header names are matched case-insensitively.
                                val modHeader = headers?.keys?.firstOrNull {
                                    it.lowercase(Locale.ENGLISH) == "last-modified"
                                }
                                val etagHeader = headers?.keys?.firstOrNull {
                                    it.lowercase(Locale.ENGLISH) == "etag"
                                }
                                // A timestamp is stored only when Last-Modified is present; the
                                // ETag is appended after "@@" to match the split when the next run
                                // reads it.
                                modHeader?.let {
                                    var value = headers!![it]
                                    etagHeader?.let { etag ->
                                        value += "@@" + headers[etag]
                                    }
                                    database.updateTimeStamp(name, value)
                                }
                                database.updateLastUpdate(name)
                                restart(true)
                                callbacks()
                            } catch (e: Exception) {
                                restart(false)
                                callbacks()
                            }
                        } else {
                            // Delta path: the body is inserted from its root with type 4, and the
                            // live data of the table registered under this name is refreshed.
                            var t: JsonReader? = null
                            try {
                                t = JsonReader(InputStreamReader(ByteArrayInputStream(data, 0, data?.size ?: 0)))
                                t!!.setLenient(true)
                                val res = database.insertIntoTable(name, t!!, type ?: 2)
                                t.close()
                                if (!res) {
                                    restart(false)
                                    callbacks()
                                    return@withContext
                                }
                                Database.tables[name]?.setLiveData()
                                val modHeader = headers?.keys
                                    ?.firstOrNull { it.lowercase(Locale.ENGLISH) == "last-modified" }
                                val etagHeader = headers?.keys
                                    ?.firstOrNull { it.lowercase(Locale.ENGLISH) == "etag" }
                                modHeader?.let {
                                    var value = headers!![it]
                                    etagHeader?.let { tag -> value += "@@" + headers[tag] }
                                    database.updateTimeStamp(name, value)
                                }
                                database.updateLastUpdate(name)
                                restart(true)
                                callbacks()
                            } catch (e: Exception) {
                                restart(false)
                                callbacks()
                            }
                        }
                    }
                }

                // Restart the update once the data has expired
                if (expiresIn != null && expiresIn > 0) {
                    job = networkManager.listManager?.scope?.launch {
                        delay(expiresIn)
                        restart(true)
                    }
                }
            }

            // Progress is only requested when a callback was given to run.
            override fun wantProgress(): Boolean {
                return progressCallback != null
            }

            override suspend fun progress(progress: Float) {
                progressCallback?.invoke(progress)
            }

        })
    }

    companion object {
        /**
         * Returns false as soon as any additional header of type "usersetting" (case-insensitive)
         * has a key with no stored shared-preference string; headers without a key or type, and a
         * null list, count as ready.
         */
        private fun headersReady(additionalHeaders: List<NetworkOptions.AdditionalHeader>?,
                                 context: Context?
        ): Boolean {
            if (additionalHeaders == null) return true
            for (h in additionalHeaders) {
                val type = h.type
                val key = h.key
                var ready = true
                if (key != null && type != null) {
                    if (type.lowercase() == "usersetting") {
                        if (SystemHelper.getSharedPrefString(context, key, null) == null)
                            ready = false
                    }
                }
                if (!ready) return false
            }
            return true
        }
    }
}
