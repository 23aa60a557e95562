/*
 * Stores layer styles and layer style conditions as UTF-8 JSON text in database lists 3 and 4, and
 * reads them back through in-memory caches. With lowMemory set, each cache is a five-entry
 * LruCache; otherwise it is an unbounded map. Writes that carry a hash clear every cache so that
 * later reads go back to the database. A style lookup gathers the exact entry plus its "name(...)"
 * variants, and falls back to built-in resource styles when the database has none.
 */
package de.syreren.database

import android.content.Context
import android.util.LruCache
import de.syreren.JSON
import de.syreren.R
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference

class LayerStyleStore (private val database: Database, context: Context, lowMemory: Boolean) {

    /**
     * Held weakly, so built-in styles are simply not found once the context has been collected.
     */
    private val context = WeakReference(context)
    /**
     * For each cache pair exactly one member is non-null, chosen by lowMemory, and the get and put
     * helpers rely on that.
     */
    private val lruCache = if (lowMemory) LruCache<String, List<LayerStyle>>(5) else null
    private val completeCache = if (lowMemory) null else mutableMapOf<String, List<LayerStyle>>()

    private val conditionLruCache = if (lowMemory) LruCache<String, JSON>(5) else null
    private val conditionCompleteCache = if (lowMemory) null else mutableMapOf<String, JSON>()

    /**
     * Each top-level key whose value is JSON becomes one entry holding its serialized text. A null
     * json writes nothing, and values that fail conversion are skipped silently.
     */
    internal suspend fun addLayerStyles (json: JSON?, hash: String?) {
        val entries = mutableMapOf<String, ByteArray>()
        json ?: return
        for (name in json.toMapJSON().keys) {
            json.getJSON(name)?.let {
                try {
                    it.toJSONString()?.toByteArray(Charsets.UTF_8)?.let { data ->
                        entries[name] = data
                    }
                } catch (e: UnsupportedEncodingException) {
                }
            }
        }
        database.writeListEntries(3, entries, hash)
        // Caches are cleared only when a hash is given, so a write without one can leave stale
        // cached results.
        hash?.let { clearCache() }
    }

    /**
     * Same flow as addLayerStyles, but only object values are kept and they go to list 4.
     */
    internal suspend fun addLayerStyleConditions (json: JSON?, hash: String?) {
        val entries = mutableMapOf<String, ByteArray>()
        json ?: return
        for (name in json.toMapJSON().keys) {
            json.getJSONObject(name)?.let {
                try {
                    it.toJSONString()?.toByteArray(Charsets.UTF_8)?.let { data ->
                        entries[name] = data
                    }
                } catch (e: UnsupportedEncodingException) {
                }
            }
        }
        database.writeListEntries(4, entries, hash)
        hash?.let { clearCache() }
    }

    suspend fun getAllLayerStyleNames (): Set<String> {
        return database.getListNames(3)
    }

    suspend fun getAllLayerStyleConditionNames (): Set<String> {
        return database.getListNames(4)
    }

    /**
     * For name "btn" the result is the entry "btn" followed by entries such as "btn(hover)", each
     * keeping its own stored name. Entries whose data does not parse are dropped.
     */
    suspend fun getLayerStyle (name: String?): List<LayerStyle>? {
        name ?: return null
        getFromCache(name)?.let { return it }
        val results = mutableListOf<LayerStyle>()

        database.getListEntry(3, name)?.let {
            fromData(it)?.let { sty -> results.add(LayerStyle(name, sty)) }
        }
        // also collect the variants stored as "name(...)"
        database.getListEntryLike(3, "$name(%)").filter {
            // The LIKE query is rechecked here in code, so only names that start with "name(" in
            // any letter case and end with ")" are kept.
            it.name.startsWith("$name(", ignoreCase = true) && it.name.endsWith(")")
        }.forEach {
            fromData(it.data)?.let { sty -> results.add(LayerStyle(it.name, sty)) }
        }

        // Only database results are cached. Built-in fallbacks are rebuilt on every call, and when
        // nothing matches an empty list is returned rather than null.
        return if (results.size > 0) {
            putToCache(name, results)
            results
        } else {
            getBuiltInLayerStyle(name)?.let {
                listOf(it)
            } ?: results
        }
    }

    /**
     * Only these three reserved "._" names map to string resources. Any other name yields null.
     */
    private fun getBuiltInLayerStyle (name: String): LayerStyle? {
        context.get()?.let {
            when (name) {
                "._fullSize" -> return LayerStyle("._fullSize", JSON(it.resources.getString(R.string._style_full_size)))
                "._errorText" -> return LayerStyle("._errorText", JSON(it.resources.getString(R.string._style_error_text)))
                "._errorButton" -> return LayerStyle("._errorButton", JSON(it.resources.getString(R.string._style_error_button)))
            }
        }
        return null
    }

    suspend fun getLayerStyleCondition (name: String?): JSON? {
        name ?: return null
        getFromConditionCache(name)?.let { return it }

        // A condition that parses is cached. Unparsable data returns null and is not cached, so it
        // is read again on the next call.
        database.getListEntry(4, name)?.let {
            return try {
                JSON(String(it, Charsets.UTF_8)).also { json -> putToConditionCache(name, json) }
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private fun putToCache (name: String, style: List<LayerStyle>) {
        completeCache?.set(name, style)
        lruCache?.put(name, style)
    }

    private fun getFromCache (name: String): List<LayerStyle>? {
        // In low-memory mode the map is null and lookup falls through to the LRU.
        return completeCache?.get(name) ?: lruCache?.get(name)
    }

    private fun putToConditionCache (name: String, style: JSON) {
        conditionCompleteCache?.set(name, style)
        conditionLruCache?.put(name, style)
    }

    private fun getFromConditionCache (name: String): JSON? {
        return conditionCompleteCache?.get(name) ?: conditionLruCache?.get(name)
    }

    fun clearCache () {
        completeCache?.clear()
        lruCache?.evictAll()
        conditionCompleteCache?.clear()
        conditionLruCache?.evictAll()
    }

    class LayerStyle (var name: String, var layer: JSON)

    companion object {

        /**
         * Any parse exception becomes null, so a corrupt entry is skipped instead of failing the
         * whole lookup.
         */
        private fun fromData (data: ByteArray): JSON? = try {
            String(data, Charsets.UTF_8).let { str ->
                JSON(str)
            }
        } catch (e: Exception) {
            null
        }
    }
}
