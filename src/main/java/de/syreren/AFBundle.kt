package de.syreren

import android.content.Context
import com.orhanobut.logger.Logger
import de.syreren.net.NetworkCacheEntry
import de.syreren.utils.SystemHelper
import java.net.URLConnection
import java.util.Date
import org.json.JSONObject

/**
 * The offline content bundled with the app: files in the assets folder "bundle/", listed in
 * "bundle/index.json" by the URL they stand for:
 * {"<url>": {"file": "<path below bundle/>", "mime": "…", "encoding": "…", "validUntil": <ms since 1970>,
 *  "headers": {"Last-Modified": "…"}}}
 * A URL may be written relative, as nodes do; a lookup matches it as written and as SystemHelper
 * prepares request URLs. With first set, only entries still valid are offered (they stand in for
 * the network); otherwise every entry is (the fallback when the network fails).
 */
object AFBundle {
    private const val FOLDER = "bundle"
    private const val INDEX = "$FOLDER/index.json"
    private const val ASSET_URL = "file:///android_asset/"

    private var index: JSONObject? = null

    @Synchronized
    private fun getIndex(ctx: Context): JSONObject {
        return index ?: try {
            JSONObject(ctx.assets.open(INDEX).use { String(it.readBytes(), Charsets.UTF_8) })
        } catch (e: Exception) {
            // No bundle in this app.
            JSONObject()
        }.also { index = it }
    }

    private fun findEntry(ctx: Context, systemHelper: SystemHelper, url: String): JSONObject? {
        val index = getIndex(ctx)
        index.optJSONObject(url)?.let { return it }
        for (key in index.keys()) {
            if (systemHelper.prepareUrl(ctx, key) == url) {
                return index.optJSONObject(key)
            }
        }
        return null
    }

    private fun isValid(entry: JSONObject): Boolean {
        return Date().time <= entry.optLong("validUntil", 0)
    }

    fun contains(ctx: Context, systemHelper: SystemHelper, url: String, first: Boolean): Boolean {
        val entry = findEntry(ctx, systemHelper, url) ?: return false
        return !first || isValid(entry)
    }

    fun get(ctx: Context, systemHelper: SystemHelper, url: String, first: Boolean): NetworkCacheEntry? {
        val entry = findEntry(ctx, systemHelper, url) ?: return null
        if (first && !isValid(entry)) return null
        val file = entry.optString("file", "")
        return try {
            val content = ctx.assets.open("$FOLDER/$file").use { it.readBytes() }
            val headers = HashMap<String, String>()
            entry.optJSONObject("headers")?.let { h ->
                for (key in h.keys()) headers[key] = h.optString(key)
            }
            NetworkCacheEntry(
                url, content, Date(entry.optLong("validUntil", 0)), null,
                entry.optString("encoding", "").ifEmpty { null },
                entry.optString("mime", "").ifEmpty { URLConnection.guessContentTypeFromName(file) },
                null, headers, 200
            )
        } catch (e: Exception) {
            Logger.e(e, "Bundled file missing: $file")
            null
        }
    }

    /**
     * The bundled file of the URL as an asset URL that image loaders read, or null.
     */
    fun getLocalFileName(ctx: Context, systemHelper: SystemHelper, url: String): String? {
        val entry = findEntry(ctx, systemHelper, url) ?: return null
        val file = entry.optString("file", "")
        return if (file.isEmpty()) null else "$ASSET_URL$FOLDER/$file"
    }
}
