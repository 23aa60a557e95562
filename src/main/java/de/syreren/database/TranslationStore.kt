package de.syreren.database

import android.content.Context
import android.os.Parcel
import android.util.LruCache
import de.syreren.JSON
import de.syreren.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking

class TranslationStore(private val database: Database, context: Context, lowMemory: Boolean) {
    /**
     * Held weakly, so the built-in fallback strings come back null once the context is gone.
     */
    private val context = WeakReference(context)
    /**
     * Exactly one of the two caches exists; in low-memory mode at most 5 languages stay cached,
     * least recently used evicted first.
     */
    private val lruCache: LruCache<String, Map<String, String>>? = if(lowMemory) LruCache(5) else null
    private val completeCache: MutableMap<String, Map<String, String>>? = if(!lowMemory) mutableMapOf() else null


    /**
     * internal function to load a new set of translations into the database
     *
     * @param translations json data with one object of translations per language
     */
    internal suspend fun addTranslations(translations: JSON?, hash: String?) {
        if(translations == null) return
        val lists = mutableMapOf<String, ByteArray>()

        val map = translations.toMapJSON()
        map.keys.forEach { language ->
            translations.getJSON(language)?.let { data ->
                try {
                    // Values that are not strings are dropped, so nested objects never reach the
                    // parcel.
                    val translationList = data.toMap()?.mapNotNull { (key, any) -> (any as? String)?.let { key to it } }?.toMap()
                    val parcel= Parcel.obtain()
                    parcel.writeMap(translationList)
                    parcel.setDataPosition(0)
                    val array = parcel.marshall()
                    lists[language] = array
                    parcel.recycle()
                } catch (ignored: Exception) { }
            }
        }
        // record type for translations
        database.writeListEntries(5, lists, hash)
        // A new hash means new data, so cached maps would be stale; without a hash the cache is
        // kept.
        if(hash != null) {
            clearCache()
        }
    }

    /**
     * returns the translations of a specific language
     * @param language name of the language, exa: "default_en" or "de"
     */
    suspend fun getLanguage(language: String): Map<String, String>? {
        getFromCache(language)?.let {
            return it
        }

        // Record type 5 must match the type used when writing translations.
        val bytes = database.getListEntry(5, language) as ByteArray?
        return bytes?.let {
            try {
                val parcel = Parcel.obtain()
                parcel.unmarshall(bytes, 0, it.size)
                // Rewind after unmarshall, otherwise readMap starts at the end and reads nothing.
                parcel.setDataPosition(0)
                val translations = mutableMapOf<Any, Any?>()
                parcel.readMap(translations, String::class.java.classLoader)
                parcel.recycle()
                // Entries whose key or value is not a String are discarded.
                val strings = translations.mapNotNull { (key, any) -> (key as? String)?.let { keyString -> (any as? String)?.let { valueString ->
                    keyString to valueString
                } } }.toMap()
                putToCache(language, strings)
                strings
            }
            catch (ignored: Exception) {
                null
            }
        }
    }


    /**
     * Gets the translation of a string in a specific language, string can either be just the string ID or the complete string escape sequence
     * @param string string to get value from, can either be just the string ID or the complete string escape sequence
     * @param language name of the language, exa: "default_en" or "de"
     * @return the raw string value
     */
    suspend fun getTranslation(string: String, language: String): String? {
        val id = if(string.startsWith("\$lang(") && string.endsWith(")\$")) {
            // "$lang(title)$" gives "title": 6 chars of "$lang(" and 2 of ")$" are cut off.
            string.substring(6, string.length - 2)
        } else {
            string
        }
        getLanguage(language)?.let { map ->
            map[id]?.let {
                return it
            }
        }

        // Fallback order, e.g. "de_AT" tries "de_AT", then "de", then "default", then the built-in
        // strings.
        if(language.contains("_")) {
            val primaryLang = language.substring(0, language.indexOf("_"))
            getLanguage(primaryLang)?.let { map ->
                map[id]?.let {
                    return it
                }
            }
        }
        getLanguage("default")?.let { map ->
            map[id]?.let {
                return it
            }
        }
        return getInternalTranslation(id)
    }

    private fun getInternalTranslation(placeholder: String) = when(placeholder) {
        "_errorPageTextDefault" -> context.get()?.resources?.getString(R.string.errorPageTextDefault)
        "_errorPageRetry" -> context.get()?.resources?.getString(R.string.errorPageRetry)
        "_errorPageReloadText" -> context.get()?.resources?.getString(R.string.errorPageReloadText)
        "_errorPageBackText" -> context.get()?.resources?.getString(R.string.errorPageBackText)
        else -> null
    }

    /**
     * Replaces all "$lang()$" in a string by their translation
     * @param string string to replace all translations in
     * @param language language code to get the translation in
     * @return resulting string
     */
    suspend fun replaceInString(string: String, language: String): String {
        return translationRegex.replace(string) { match ->
            val id = match.groupValues[1]
            // The replace lambda cannot suspend, so each lookup blocks the calling thread.
            val translation = runBlocking {
                getTranslation(id, language)
            }
            // Unknown ids keep the original "$lang(...)$" text.
            return@replace translation ?: match.value
        }
    }

    companion object {
        /**
         * Lazy match, so "$lang(a)$ $lang(b)$" yields two ids, not one.
         */
        private val translationRegex = Regex("\\\$lang\\((.+?)\\)\\\$")
        fun containsTranslation(string: String) = translationRegex.containsMatchIn(string)
    }

    private fun putToCache(name: String, translations: Map<String, String>) {
        completeCache?.put(name, translations)
        lruCache?.put(name, translations)
    }

    private fun getFromCache(name: String): Map<String, String>? = completeCache?.get(name)?: lruCache?.get(name)

    fun clearCache() {
        completeCache?.clear()
        lruCache?.evictAll()
    }
}
