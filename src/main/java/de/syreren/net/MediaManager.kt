/*
 * Fetches media bytes for a URL by checking the disk cache, then the bundle, and otherwise making
 * a network request through NetworkManager. getMedia runs these steps in a supervisor coroutine
 * scope and reports through a MediaCallback. It returns a MediaRequest whose cancelled flag is
 * checked before the request starts and is also exposed to the network callback. getMediaSync does
 * the same steps inline and returns the bytes. A cached entry that has a Last-Modified header is
 * not served directly: it triggers a conditional request with If-Modified-Since, and a 304 reply
 * falls back to the cached content.
 */
package de.syreren.net

import android.content.Context
import com.orhanobut.logger.Logger
import de.syreren.AFBundle
import de.syreren.utils.SystemHelper
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MediaManager(
    internal val context: Context,
    internal val systemHelper: SystemHelper,
    internal val networkManager: NetworkManager,
    internal val diskCache: DiskCache
) {

    /**
     * SupervisorJob keeps one failed media request from cancelling the scope and the other
     * requests, and the handler logs uncaught exceptions from launched requests instead of letting
     * them propagate.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext + SupervisorJob() + CoroutineExceptionHandler { _, e -> Logger.e(e, "Error in media request") })

    /**
     * Cache-only lookup with no network access; it returns null when prepareUrl yields null or
     * when neither the disk cache nor the bundle holds the URL.
     */
    fun lookupCache(mediaUrl: String): ByteArray? {
        var url = systemHelper.prepareUrl(context, mediaUrl) ?: return null
        var cacheEntry: NetworkCacheEntry? = diskCache.getData(url, DiskCache.Type.Image)

        if (cacheEntry == null && AFBundle.contains(context, systemHelper, url, true)) {
            cacheEntry = AFBundle.get(context, systemHelper, url, true)
        }
        return cacheEntry?.content
    }

    /**
     * Returns null without launching anything when options.url is missing or cannot be prepared.
     * Otherwise the prepared URL is written back into options so the callbacks report it, and the
     * returned handle can be cancelled while the coroutine runs.
     */
    fun getMedia(options: NetworkOptions, callback: MediaCallback, wantProgress: Boolean): MediaRequest? {

        options.url ?: return null
        var url = systemHelper.prepareUrl(context, options.url!!) ?: return null
        options.url = url
        val request = MediaRequest(url)

        scope.launch {
            var cacheEntry: NetworkCacheEntry? = null
            var callbackIdentifier: String? = null
            if (!options.ignoreCache) {
                cacheEntry = diskCache.getData(url, DiskCache.Type.Image)

                if (cacheEntry == null && AFBundle.contains(context, systemHelper, url, true)) {
                    cacheEntry = AFBundle.get(context, systemHelper, url, true)
                }
            }
            // The header name is matched case-insensitively but the key is kept as stored, so its
            // value can be read back from the map; a key of either "Last-Modified" or
            // "last-modified" sets callbackIdentifier.
            val keys = cacheEntry?.meta?.headers?.keys
            if (keys != null) {
                for (key in keys) {
                    if (key.lowercase(Locale.ENGLISH) == "last-modified") {
                        callbackIdentifier = key
                        break
                    }
                }
            }
            // The network is used when nothing was cached (or the cache was skipped), or when the
            // cached entry can be revalidated; a cached entry without Last-Modified is served
            // as-is by the else branch.
            if (cacheEntry == null || callbackIdentifier != null) {
                if (callbackIdentifier != null) {
                    // A copy, since the options may hold an immutable map.
                    options.headers = (options.headers?.toMutableMap() ?: HashMap()).apply {
                        put(
                            "If-Modified-Since",
                            cacheEntry?.meta?.headers?.get(callbackIdentifier) ?: ""
                        )
                    }
                }
                // Checked after the cache work, so a cancel that arrives during the lookup skips
                // the network call entirely.
                if(request.cancelled)
                    return@launch
                // start request
                val nCallback = object : NetworkManager.DataCallback() {
                    override suspend fun gotData(
                        data: ByteArray?,
                        encoding: String?,
                        mime: String?,
                        expires: Date?,
                        statusCode: Int,
                        headers: Map<String, String>?,
                        expiresIn: Long?
                    ) {
                        // Any 2xx reply with a body counts as fresh data: it is cached only for
                        // whitelisted URLs, but it is delivered to the callback either way.
                        if (data != null && statusCode >= 200 && statusCode < 300) {
                            if (SystemHelper.urlInWhiteList(request.url)) {
                                val entry = NetworkCacheEntry(
                                    request.url,
                                    data,
                                    expires,
                                    null,
                                    null,
                                    null,
                                    DiskCache.Type.JSON.name,
                                    headers
                                )
                                diskCache.putToCache(entry, DiskCache.Type.Image)
                            }
                            callback.gotMedia(data, options.url)
                        } else if (statusCode == 304) {
                            // A 304 means the cached copy is still current; gotNothing, which
                            // returns true by default, decides whether the cached bytes are then
                            // delivered.
                            if (callback.gotNothing(options.url)) {
                                callback.gotMedia(cacheEntry?.content, options.url)
                            }
                        } else {
                            //check in bundle
                            if (AFBundle.contains(context, systemHelper, url, false)) {
                                // Other failures fall back to the bundle, queried here with false
                                // rather than the true used for the cache lookup; when there is no
                                // bundle entry, the callback receives null.
                                val media = AFBundle.get(context, systemHelper, url, false)
                                callback.gotMedia(media?.content, options.url)
                            } else {
                                callback.gotMedia(null, options.url)
                            }
                        }
                    }

                    override fun wantProgress(): Boolean {
                        return wantProgress
                    }

                    override suspend fun progress(progress: Float) {
                        callback.progress(progress)
                    }

                    // Lets NetworkManager poll for cancellation through the same volatile flag
                    // that cancel() sets.
                    override val isCancelled: Boolean
                        get() = request.cancelled
                }
                // Stored so a later cancel() can also abort the running network request; a cancel
                // that lands before this assignment reaches the request only through isCancelled.
                request.request = networkManager.getData(options, nCallback)
            } else {
                // Reached only with a cached entry that lacks Last-Modified, so it is served
                // without contacting the network.
                callback.gotMedia(cacheEntry.content, options.url)
                Logger.d("Media from cache")
            }
        }
        return request
    }

    /**
     * Receives getMedia results; gotMedia may get null when no data was found, and a subclass can
     * override gotNothing to stop cached bytes from being delivered after a 304.
     */
    abstract class MediaCallback {
        abstract suspend fun gotMedia(media: ByteArray?, url: String?)
        abstract suspend fun progress(progress: Float)
        open fun gotNothing(url: String?): Boolean {
            return true
        }
    }

    /**
     * Both fields are volatile because cancel() may run on a different thread from the coroutine
     * that reads cancelled and assigns request.
     */
    class MediaRequest(internal var url: String) {
        @Volatile
        internal var request: NetworkManager.NetworkRequest? = null
        @Volatile
        internal var cancelled = false
        fun cancel() {
            Logger.d("Request canceled")
            cancelled = true
            request?.cancel()
        }
    }

    /**
     * Suspending counterpart of getMedia with the same URL preparation, cache and bundle lookup
     * and Last-Modified revalidation; it returns the result instead of calling a callback, and
     * returns null for a missing URL or when no data is found.
     */
    suspend fun getMediaSync(options: NetworkOptions): ByteArray? {
        if(options.url == null)
            return null
        val url = systemHelper.prepareUrl(context, options.url!!) ?: return null
        options.url = url
        val request = MediaRequest(url)

        //Check in cache or in bundle
        var cacheEntry: NetworkCacheEntry? = null
        var callbackIdentifier: String? = null
        if (!options.ignoreCache) {
            cacheEntry = diskCache.getData(url, DiskCache.Type.Image)

            if (cacheEntry == null && AFBundle.contains(context, systemHelper, url, true)) {
                cacheEntry = AFBundle.get(context, systemHelper, url, true)
            }
        }
        val keys = cacheEntry?.meta?.headers?.keys
        if (keys != null) {
            for (key in keys) {
                if (key.lowercase(Locale.ENGLISH) == "last-modified") {
                    callbackIdentifier = key
                    break
                }
            }
        }

        //Return entry from cache if available
        if(cacheEntry != null && callbackIdentifier == null) {
            Logger.d("Media from cache")
            return cacheEntry.content
        } else {
            if (callbackIdentifier != null) {
                options.headers = (options.headers?.toMutableMap() ?: HashMap()).apply {
                    put("If-Modified-Since", cacheEntry?.meta?.headers?.get(callbackIdentifier) ?: "")
                }
            }
            if(request.cancelled)
                return null
            val ret = networkManager.getDataSynchronous(options)
            // On 304 the stored entry is still valid, so its content is returned.
            if(ret?.meta?.statusCode == 304)
                return cacheEntry?.content
            else if(ret != null && ret.isUsable) {
                //Put in cache
                if (SystemHelper.urlInWhiteList(request.url)) {
                    // Date(Long) reads validUntil as milliseconds since the epoch.
                    val entry = NetworkCacheEntry(request.url, ret.content, Date(ret.meta!!.validUntil), null, null, null, DiskCache.Type.JSON.name, ret.meta!!.headers)
                    diskCache.putToCache(entry, DiskCache.Type.Image)
                }

                // Replacing cacheEntry makes the final return give back the fresh content. A null
                // or unusable reply leaves cacheEntry unchanged, so a 500 reply for a cached entry
                // with Last-Modified still returns the old bytes.
                cacheEntry = ret
            }
        }
        return cacheEntry?.content
    }
}
