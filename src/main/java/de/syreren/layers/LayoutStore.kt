/*
 * Keeps named layouts persisted in database list 0 as marshalled Parcel bytes and caches decoded
 * layouts in memory. addLayouts parses incoming JSON, writes every layout's bytes in one call, and
 * notifies weakly held listeners when a layout's hash differs from the last one seen. getLayout
 * tries the built-in layout first, then the cache, then the database. In low-memory mode a
 * five-entry LruCache replaces the unbounded map, and no preload runs. Both addLayouts and
 * getLayout read and write the per-name hashes.
 */
package de.syreren.layers

import android.content.Context
import android.os.Parcel
import android.util.LruCache
import com.orhanobut.logger.Logger
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.database.Database
import de.syreren.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LayoutStore(private val database: Database, context: Context, lowMemory: Boolean) {
    /**
     * Exactly one of the two caches is non-null, chosen by lowMemory; the cache helpers use safe
     * calls so they act on whichever one exists.
     */
    private val lruCache: LruCache<String, Layout>? = if (lowMemory) LruCache(5) else null
    private val completeCache: MutableMap<String, Layout>? = if (lowMemory) null else mutableMapOf()
    /**
     * Listener lists are replaced rather than mutated in place, so every update assigns a new
     * list.
     */
    private val listeners = HashMap<String, List<WeakReference<LayoutListener>>>()
    /**
     * Holds the last seen Layout.hashCode per name, which addLayouts compares against to decide
     * whether listeners need a change notice.
     */
    private val hashes = HashMap<String, Int>()
    private val context = WeakReference(context)

    init {
        // Preload all stored layouts in the background
        if (!lowMemory && context is BackendService) {
            // Runs only when the context is a BackendService with a non-null scope; it waits a
            // second before listing names and a second between loads, so the complete cache fills
            // gradually.
            context.backendScope?.launch {
                delay(1000)
                getLayoutNames().forEach {
                    delay(1000)
                    getLayout(it)
                }
            }
        }
    }

    suspend fun getLayoutNames(): Set<String> {
        return database.getListNames(0)
    }

    suspend fun addLayouts(json: JSON?, hash: String?) {
        val layouts = mutableMapOf<String, ByteArray>()
        if (json == null) return

        val map = json.toMapJSON()
        for (key in map.keys) {
            val listJSON = map[key]?.toListJSON()
            if (listJSON != null) {
                val layout = Layout(listJSON)
                val parcel = Parcel.obtain()
                // The stored format is an int count followed by each JSON item, and getLayout
                // reads it back in the same order.
                parcel.writeInt(listJSON.size)
                listJSON.forEach {
                    it.writeToParcel(parcel)
                }
                parcel.setDataPosition(0)
                val data = parcel.marshall()
                layouts[key] = data
                parcel.recycle()

                // For example, if hashes holds 42 for this key and the new layout also hashes to
                // 42, nothing is notified; an unseen key always counts as newer.
                val newerLayout = if (hashes.containsKey(key)) {
                    hashes[key] != layout.hashCode()
                } else {
                    true
                }

                synchronized(this) {
                    // The hash is recorded only when someone listens for this key; otherwise it is
                    // set when getLayout next reads the layout.
                    if (newerLayout && listeners.containsKey(key)) {
                        hashes[key] = layout.hashCode()
                        listeners[key]?.also {
                            // A single filter pass both calls layoutChanged on live listeners and
                            // drops references whose listener has been collected.
                            listeners[key] = it.filter {
                                val strongRef = it.get()
                                strongRef?.layoutChanged(key, layout)
                                strongRef != null
                            }
                        }
                    }
                }
            }
        }

        database.writeListEntries(0, layouts, hash)
        // A non-null hash empties the caches, so later reads decode the newly written bytes.
        if (hash != null) clearCache()
    }

    private fun getBuiltInLayout(name: String): Layout? {
        val ctx = context.get()
        return when {
            // Only this one name is built in; its JSON comes from string resources, and the result
            // is never cached.
            ctx != null && name == "_builtin_error" -> Layout(JSON(ctx.resources.getString(R.string._builtin_error)).toListJSON())
            else -> null
        }
    }

    suspend fun getLayout(name: String?): Layout? {
        if (name == null) return null
        val builtInLayout = getBuiltInLayout(name)
        when {
            builtInLayout != null -> return builtInLayout
            else -> {
                getFromCache(name)?.let { return it }
                val data = database.getListEntry(0, name)
                if (data != null) {
                    try {
                        val parcel = Parcel.obtain()
                        parcel.unmarshall(data, 0, data.size)
                        parcel.setDataPosition(0)
                        val length = parcel.readInt()
                        // Reads exactly the stored count of items; a count of 0 gives an empty
                        // range and an empty layout.
                        val layoutList = (1..length).map { JSON.CREATOR.readFromParcel(parcel) }
                        val layout = Layout(layoutList)
                        parcel.recycle()
                        putToCache(name, layout)
                        hashes[name] = layout.hashCode() // not locking for multithread
                        return layout
                    } catch (e: Exception) {
                        Logger.e(e, "Error during read layout parcel")
                    }
                }
            }
        }

        return null
    }

    @Synchronized
    fun registerListener(layoutName: String, listener: LayoutListener) {
        val list = listeners.get(layoutName) ?: listOf()
        // Duplicates are found by equality of the referenced listener, so registering the same
        // listener twice keeps a single entry.
        val any = list.any {
            it.get() == listener
        }
        if (!any) listeners[layoutName] = list + WeakReference(listener)
    }

    @Synchronized
    fun deregisterListener(layoutName: String, listener: LayoutListener) {
        if (listeners.containsKey(layoutName)) {
            listeners[layoutName]?.also { list ->
                val remaining = list.filter {
                    val ref = it.get()
                    // Cleared references are dropped along with the listener. An empty result
                    // removes the key, so addLayouts no longer records hashes for it.
                    ref != null && !ref.equals(listener)
                }
                listeners[layoutName] = remaining
                if (remaining.isEmpty()) listeners.remove(layoutName)
            }
        }
    }

    private fun putToCache(name: String, layout: Layout) {
            completeCache?.put(name, layout)
            lruCache?.put(name, layout)
    }

    private fun getFromCache(name: String): Layout? {
        val entry = completeCache?.get(name)
        return if (entry != null) entry else lruCache?.get(name)
    }

    fun clearCache() {
        completeCache?.clear()
        lruCache?.evictAll()
    }

    interface LayoutListener {
        fun layoutChanged(name: String, layout: Layout)
    }
}
