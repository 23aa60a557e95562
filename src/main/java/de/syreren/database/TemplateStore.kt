/*
 * Keeps JSON templates as UTF-8 bytes in database list 1, keyed by name, and serves them through a
 * small LRU cache of parsed JSON. addTemplate writes every object-valued entry of the given JSON
 * in a single call and then empties the cache. getTemplate checks the cache first, then reads from
 * the database, parses the bytes and caches the result.
 */
package de.syreren.database

import android.util.LruCache
import de.syreren.JSON
import java.io.UnsupportedEncodingException

class TemplateStore(private val database: Database, lowMemory: Boolean) {

    private val cache: LruCache<String, JSON>

    init {

        // LruCache counts entries here, so it holds at most 5 parsed templates in low-memory mode
        // and 10 otherwise.
        cache = LruCache(if (lowMemory) 5 else 10)

    }

    internal suspend fun addTemplate(json: JSON?, hash: String?) {
        json?:return
        val map = HashMap<String, ByteArray>()
        for (key in json.toMapJSON().keys) {
            // Values that are not JSON objects, or that cannot be serialized, are skipped and not
            // written.
            json.getJSONObject(key)?.let {
                try {
                    val bytes: ByteArray = it.toJSONString()?.toByteArray( charset = Charsets.UTF_8) ?: return@let
                    map[key] = bytes
                } catch (ignored: UnsupportedEncodingException) {}
            }
        }
        database.writeListEntries(1, map, hash)
        // The whole cache is cleared so that no parsed template older than the new writes can
        // still be returned.
        cache.evictAll()
    }

    suspend fun getTemplate(name: String?): JSON? {
        name?:return null
        cache.get(name)?.let {
            return it
        }
        (database.getListEntry(1, name) as ByteArray?)?.let {
            try {
                val jsonString = String(it, charset = Charsets.UTF_8)
                val template = JSON(jsonString)
                cache.put(name, template)
                return template
            } catch (e: Exception) {
                //On error simply return null
                return null
            }
        }
        return null
    }

    fun clearCache() {
        cache.evictAll()
    }

}
