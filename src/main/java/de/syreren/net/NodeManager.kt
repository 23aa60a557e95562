/*
 * Loads AFNode trees for a URL, trying the disk cache first, then a bundled copy through AFBundle,
 * then the network, and writes each parsed node back to the disk cache. getNode does its work on
 * the given scope with Dispatchers.IO and reports through a NodeCallback, while getNodeSync
 * returns the node from a coroutine. A JSON response yields an expiry date and a server clock
 * offset, and complete child nodes are cached recursively under their own URLs. Cache entries hold
 * the node's JSON marshalled into a Parcel, with the caching dates written into extras.caching so
 * they come back on read.
 */
package de.syreren.net

import android.content.Context
import android.os.Parcel
import com.orhanobut.logger.Logger
import de.syreren.AFBundle
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.database.ListManager
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every asynchronous step of getNode is launched on scope, so cancelling that scope stops lookups
 * that have not yet run.
 */
class NodeManager(
    private val context: Context,
    private val systemHelper: SystemHelper,
    private val listManager: ListManager,
    private val networkManager: NetworkManager,
    private val diskCache: DiskCache,
    private val scope: CoroutineScope
) {

    /**
     * Only gotNode must be implemented; progress does nothing and wantProgress returns false.
     * gotError logs the exception and then calls gotNode(null), so a caller sees a failure as a
     * null node.
     */
    abstract class NodeCallback {
        abstract fun gotNode(node: AFNode?)
        fun progress(progress: Float) {
        }

        internal fun wantProgress(): Boolean {
            return false
        }

        internal fun gotError(e: Exception) {
            Logger.e(e, "Error during getNode: ${e.message}")
            gotNode(null)
        }
    }

    /**
     * cancelled is volatile because cancel can run on a different thread from the IO task that
     * reads the flag.
     */
    class NodeRequest(internal var url: String) {
        private var innerRequest: NetworkManager.NetworkRequest? = null
        @Volatile
        internal var cancelled = false

        fun cancel() {
            cancelled = true
            innerRequest?.cancel()
        }
    }

    /**
     * Lookup order is cache (skipped when ignoreCache is set), then network, then cache again. The
     * last lookup passes false for both flags, unlike the first, so a failed download or
     * unparseable body can still return a stored node.
     */
    suspend fun getNodeSync(options: NetworkOptions): AFNode? = withContext(Dispatchers.IO) {
        options.url = systemHelper.prepareUrl(context, options.url)
        options.addUpdateHeaders = true
        if (!options.ignoreCache) {
            val node = nodeFromCache(options.url, false, !options.useInvalid)
            if (node != null) {
                return@withContext node
            }
        }
        // getDataSynchronous may return null, and parse exceptions are only logged; both cases
        // fall through to the final cache lookup.
        val entry: NetworkCacheEntry? = networkManager.getDataSynchronous(options)
        if (entry != null) {
            try {
                val node = nodeFromData(entry.content, options.url)
                if (node != null) {
                    return@withContext node
                }
            } catch (e: Exception) {
                Logger.e(e, "Node error")
            }
        }
        return@withContext nodeFromCache(options.url, false, false)
    }


    /**
     * A null or empty prepared URL calls gotNode(null) at once on the caller's thread and returns
     * a request with url "". Otherwise the call returns at once and the callback runs later from
     * the IO dispatcher.
     */
    fun getNode(options: NetworkOptions, callback: NodeCallback): NodeRequest {
        options.url = systemHelper.prepareUrl(context, options.url)
        options.addUpdateHeaders = true
        val request = NodeRequest(options.url ?: "")
        if (options.url.isNullOrEmpty()) {
            callback.gotNode(null)
            return request
        }
        val task: () -> Unit = task@{
            if (!options.ignoreCache) {
                // The flags differ from getNodeSync: here preload is !useInvalid and first is
                // always true.
                val node = nodeFromCache(options.url, !options.useInvalid, true)
                if (node != null) {
                    callback.gotNode(node)
                    return@task
                }
            }
            val innerTask: suspend () -> Unit = {
                val innerCallback: NetworkManager.DataCallback = object : NetworkManager.DataCallback() {
                    // Set in gotError and reported through errorSent.
                    private var isErrorSent = false
                    // A null body makes nodeFromData fall back to the cache, so gotNode may still
                    // receive null here.
                    override suspend fun gotData(data: ByteArray?, encoding: String?, mime: String?, expires: Date?, statusCode: Int, headers: Map<String, String>?, expiresIn: Long?) {
                        val node = nodeFromData(data, options.url)
                        callback.gotNode(node)
                    }

                    override suspend fun progress(progress: Float) {
                        callback.progress(progress)
                    }

                    // A cached copy, looked up with both flags false, takes precedence over
                    // reporting the error.
                    override suspend fun gotError(e: Exception) {
                        isErrorSent = true
                        Logger.e(e, "Error during get Node")
                        val node = nodeFromCache(options.url, false, false)
                        if (node != null) {
                            callback.gotNode(node)
                        } else {
                            callback.gotError(e)
                        }
                    }

                    override fun wantProgress(): Boolean = callback.wantProgress()
                    override fun errorSent(): Boolean = isErrorSent
                }
                if (!request.cancelled) networkManager.getData(options, innerCallback)
            }
            // Both branches launch the same IO job; high priority only adds a debug log line.
            if (options.highPriority) {
                Logger.d("High priority: ${options.url}")
                scope.launch {
                    withContext(Dispatchers.IO) {
                        innerTask()
                    }
                }
            } else {
                scope.launch {
                    withContext(Dispatchers.IO) {
                        innerTask()
                    }
                }
            }
        }
        // The cache lookup runs in its own job. The network fetch is launched from inside it as a
        // separate job, and only after the cache lookup misses.
        scope.launch {
            withContext(Dispatchers.IO) {
                task()
            }
        }
        return request
    }

    /**
     * Walks the tree depth first and caches each complete child under its own URL, because
     * requestUrl is null. An incomplete child is skipped together with its whole subtree.
     */
    private fun analyzeNode(node: AFNode?, expires: Date?, delta: Long) {
        if (node != null) {
            val nodes = node.nodes
            for (node in nodes) {
                if (node.isComplete) {
                    cache(node, expires, delta, null)
                    analyzeNode(node, expires, delta)
                }
            }
        }
    }

    /**
     * The body must decode as UTF-8 JSON with a "response" object, otherwise the result is null. A
     * missing expires value defaults to now plus 86,400,000 ms (24 hours). An unparseable expires
     * string throws into the catch and returns null, while an unparseable serverTime only leaves
     * the offset at 0.
     */
    private suspend fun nodeFromData(data: ByteArray?, url: String?): AFNode? {
        if (data == null) {
            return nodeFromCache(url, false, false)
        }
        try {
            val s = String(data, Charsets.UTF_8)
            val json = JSON(s)
            listManager.checkResult(json)
            val response = json.getJSON("response")
            if (response != null) {
                val expiresString = json.getString("expires")
                val expires = if (expiresString != null) {
                    val expDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                    expDateFormat.parse(expiresString) ?: Date(Date().time + 1000 * 60 * 60 * 24)
                } else {
                    Date(Date().time + 1000 * 60 * 60 * 24)
                }
                val node = AFNode(response)
                // Offset is the local time minus the server time. For example, if the server
                // reports 10:00:00 and the local clock reads 10:00:05, time is 5000, so the top
                // node's expiry moves 5 s later.
                var time: Long = 0
                val serverTimeString = json.getString("serverTime")
                val serverTime: Date?
                if (serverTimeString != null) {
                    val expDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                    serverTime = try {
                        expDateFormat.parse(serverTimeString)
                    } catch (e: java.text.ParseException) {
                        null
                    }
                    val now = Date().time
                    time = now - (serverTime?.time ?: now)
                }
                // Children are cached with delta 0, so only the root node gets the server clock
                // offset.
                analyzeNode(node, expires, 0)
                cache(node, expires, time, url)
                return node
            }
            return null
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Error during generating node")
            return null
        }
    }

    /**
     * The bundle is checked only after a disk miss. Its content may be wrapped in "response" or be
     * the bare node. It is then cached with an expiry of now, so the next lookup finds it on disk.
     * Only UnsupportedEncodingException is caught in that branch.
     */
    private fun nodeFromCache(url: String?, preload: Boolean, first: Boolean): AFNode? {
        if (url == null) {
            return null
        }
        val entry = diskCache.getData(url, DiskCache.Type.JSON, first || preload)
        if (entry != null) {
            Logger.d("Node from cache")
            return nodeFromNce(entry)
        }
        if (AFBundle.contains(context, systemHelper, url, first)) {
            val entry = AFBundle.get(context, systemHelper, url, first)
            if (entry != null) {
                try {
                    val content = entry.content
                    if (content != null) {
                        var node: AFNode
                        var json = JSON(String(content, Charsets.UTF_8))
                        val response = json.getJSON("response")
                        if (response != null) {
                            json = response
                        }
                        node = AFNode(json)
                        cache(node, Date(), 0, url)
                        return node
                    }
                } catch (e: UnsupportedEncodingException) {
                    Logger.e(e, "Data from bundle invalid")
                }
            }
        }
        return null
    }

    /**
     * Reads back the format written by cache(): the bytes are unmarshalled into a Parcel, the
     * position is reset to 0 before JSON is read, and the parcel is recycled in finally. Any
     * exception gives null.
     */
    private fun nodeFromNce(nce: NetworkCacheEntry?): AFNode? {
        if (nce == null) {
            return null
        }
        try {
            val content = nce.content
            if (content != null) {
                val parcel = Parcel.obtain()
                try {
                    parcel.unmarshall(content, 0, content.size)
                    parcel.setDataPosition(0)
                    val json = JSON.CREATOR.readFromParcel(parcel)
                    val node = AFNode(json)
                    return node
                } finally {
                    parcel.recycle()
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Error reading node from cache.")
        }
        return null
    }

    /**
     * The expiry comes from the node's own cachingExpires, else from expireDate, else now. delta
     * is added to the expiry and to deleteAfter, so 12:00:00 with delta 5000 becomes 12:00:05.
     * Nothing is stored if the node's prepared URL or its orig JSON is null. The node's extras are
     * changed in place.
     */
    fun cache(node: AFNode?, expireDate: Date?, delta: Long, requestUrl: String?) {
        var expireDate = expireDate
        if (node == null) {
            return
        }
        val url = systemHelper.prepareUrl(context, node.url) ?: return
        expireDate = node.extras.cachingExpires ?: expireDate ?: Date()
        var deleteAfter = node.extras.cachingDeleteAfter
        val expires = Date(expireDate.time + delta)
        deleteAfter = deleteAfter?.let { Date(it.time + delta) }
        node.extras.cachingExpires = expires
        node.extras.cachingDeleteAfter = deleteAfter
        val json = node.orig ?: return
        // Under extras.caching, where AFExtras reads them back, as text getDate parses.
        val caching = (json.getJSON("extras", "caching")?.toMap() ?: mapOf()) + ("expires" to FormatHelper.dateToString(expires, "yyyy-MM-dd HH:mm:ss Z")) +
            listOfNotNull(deleteAfter?.let { "deleteAfter" to FormatHelper.dateToString(it, "yyyy-MM-dd HH:mm:ss Z") })
        json.put(caching, "extras", "caching")
        // The marshalled bytes are what nodeFromNce unmarshals. The parcel is recycled once the
        // bytes are copied out.
        val parcel = Parcel.obtain()
        json.writeToParcel(parcel)
        val bytes: ByteArray = parcel.marshall()
        parcel.recycle()
        val entry = NetworkCacheEntry(url, bytes, expires, deleteAfter,
            encoding = null, mime = null, type = DiskCache.Type.JSON.name, headers = null)
        diskCache.putToCache(entry, DiskCache.Type.JSON)
        // When the node's own URL differs from the URL that was requested, the same bytes are also
        // stored under the request URL, so a later lookup by either URL hits the cache.
        if (requestUrl != null && url != requestUrl) {
            Logger.d("Saved node under request URL $requestUrl")
            val entry = NetworkCacheEntry(requestUrl, bytes, expires, deleteAfter,
                encoding = null, mime = null, type = DiskCache.Type.JSON.name, headers = null)
            diskCache.putToCache(entry, DiskCache.Type.JSON)
        }
    }
}
