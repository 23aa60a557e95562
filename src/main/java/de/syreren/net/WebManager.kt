/*
 * Serves web content for a WebView as a WebResourceResponse, on the IO dispatcher. The lookup
 * order is disk cache, then AFBundle (flag true), then the network, then AFBundle again (flag
 * false). The cache and the first bundle lookup are skipped when ignoreCache is set. Whatever
 * source yields content is wrapped with a fixed 200 OK status and a CORS header.
 */
package de.syreren.net

import android.content.Context
import android.webkit.WebResourceResponse
import com.orhanobut.logger.Logger
import de.syreren.AFBundle
import de.syreren.utils.SystemHelper
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebManager(
    private val context: Context,
    private val systemHelper: SystemHelper,
    private val networkManager: NetworkManager,
    private val diskCache: DiskCache,
) {
    suspend fun getData(options: NetworkOptions): WebResourceResponse? = withContext(Dispatchers.IO) {
        // With no URL, null is returned before any cache, bundle or network lookup.
        val url = options.url ?: return@withContext null
        var data = if (!options.ignoreCache) {
            diskCache.getData(url, DiskCache.Type.Web, true)
                ?: if (AFBundle.contains(context, systemHelper,url, true)) {
                    AFBundle.get(context, systemHelper,url, true)
                } else {
                    null
                }
        } else {
            null
        }
        if (data != null) {
            Logger.d("Web content from cache")
        } else {
            // This sets the flag on the caller's options object, so it stays true after the call
            // returns.
            options.followRedirects = true
            val result = networkManager.getDataSynchronous(options, null)
            // Only whitelisted URLs with a non-null network result are written to the disk cache.
            if (SystemHelper.urlInWhiteList(url) && result != null) {
                diskCache.putToCache(result, DiskCache.Type.Web)
            }
            data = result
        }
        // This fallback also runs when ignoreCache is true, so after a failed network fetch the
        // bundle (flag false) is the last source tried.
        data = if (data == null && AFBundle.contains(context, systemHelper,url, false)) {
            AFBundle.get(context, systemHelper,url, false)
        } else {
            data
        }
        val content = data?.content
        // Data whose content is null gives the same null result as having no data.
        if (data != null && content != null) {
            val inputStream = ByteArrayInputStream(content)
            val response = WebResourceResponse(
                data.meta.mime,
                data.meta.encoding,
                inputStream,
            )
            // The status is always 200 OK, whatever status the network returned.
            response.setStatusCodeAndReasonPhrase(200, "OK")
            val headersMap = data.meta.headers ?: emptyMap()
            // Allow cross-origin access unless the response already sets it
            val hasCorsHeader = headersMap.keys.any { key ->
                key.lowercase() == "access-control-allow-origin"
            }
            val headers = if (!hasCorsHeader) {
                headersMap + mapOf(
                    Pair(
                        "Access-Control-Allow-Origin",
                        "*",
                    )
                )
            } else {
                headersMap
            }
            response.setResponseHeaders(headers)
            return@withContext response
        } else {
            return@withContext null
        }
    }
}
