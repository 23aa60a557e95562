/*
 * Keeps downloaded network entries on disk in one subfolder of the app cache directory per Type,
 * each with its own byte limit and oldest-first eviction. On construction it wipes all cached
 * files if the app version differs from the one stored in shared preferences, deletes loose files
 * in the cache root, then scans each subfolder to rebuild the list of file names, the URL set and
 * the byte total. putToCache evicts from the head of a list until the new entry fits, writes the
 * index and content, and appends the name at the tail. getData checks the list before loading, and
 * invalidate marks regex-matched entries invalid and can delete them, notifying listeners.
 */
package de.syreren.net

import android.content.Context
import android.os.Build
import com.orhanobut.logger.Logger
import de.syreren.utils.SystemHelper
import java.io.File
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * This is a simple disk cache for downloaded data.
 * It has a maximum size and will delete the oldest file to make room for new data.
 */
class DiskCache constructor(private val mContext: Context) {

    /**
     * Names of ".cache" files per type, oldest first by modification time; putToCache appends at
     * the tail and eviction takes from the head, which keeps that order.
     */
    private var jsonCacheFiles: LinkedList<String>? = null  //in order to hold entries sorted, oldest first
    private var webCacheFiles: LinkedList<String>? = null
    private var imageCacheFiles: LinkedList<String>? = null
    /**
     * URLs read from index files at startup plus URLs given to putToCache; getNodeUrls and
     * invalidate read these, while lookups go by the file lists.
     */
    private var jsonUrls: CopyOnWriteArraySet<String>? = null
    private var webUrls: CopyOnWriteArraySet<String>? = null
    private var imageUrls: CopyOnWriteArraySet<String>? = null

    /**
     * Running byte totals of the listed files per type; deleteFile lowers them before deleting and
     * putToCache raises them by the entry size.
     */
    private var currentJsonCacheSize = 0
    private var currentWebCacheSize = 0
    private var currentImageCacheSize = 0
    /**
     * Byte limits per type; the start value -1 means no limit until setCacheSize assigns one.
     */
    private var jsonCacheSize = -1
    private var webCacheSize = -1
    private var imageCacheSize = -1

    interface OnDeleteListener {
        suspend fun onDelete(url: String)
    }

    init {
        //check for app update
        try {
            // A stored value that is not a number makes valueOf throw, the catch below absorbs it,
            // and then neither the wipe nor the version update happens.
            val lastAppVersion = Integer.valueOf(SystemHelper.getSharedPrefString(mContext, "lastAppVersion", "0")?:"0")
            val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            val currentAppVersion: Long
            currentAppVersion = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    packageInfo.longVersionCode
                }
                else -> {
                    packageInfo.versionCode.toLong()
                }
            }
            // Any difference, up or down, wipes the type folders before the scans below, and the
            // new version is stored only after the wipe.
            if (lastAppVersion.toLong() != currentAppVersion) {
                clear()
                SystemHelper.putSharedPref(mContext, "lastAppVersion", currentAppVersion.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The lists are always null during construction, so each scan runs once per instance, and
        // root cleanup runs together with the JSON scan.
        if (jsonCacheFiles == null) {
            jsonCacheFiles = readFileList(Type.JSON)
            cleanOldCacheEntries()
        }
        if (webCacheFiles == null) {
            webCacheFiles = readFileList(Type.Web)
        }
        if (imageCacheFiles == null) {
            imageCacheFiles = readFileList(Type.Image)
        }
    }

    enum class Type {
        JSON, Web, Image
    }

    private val onDeleteListeners: HashSet<OnDeleteListener> = HashSet()

    /**
     * Returns a snapshot of the JSON URL set, or an empty list if the set does not exist yet.
     */
    fun getNodeUrls(): List<String> {
        return jsonUrls?.toList() ?: listOf()
    }

    private fun readFileList(type: Type): LinkedList<String> {
        val list = LinkedList<String>()
        when (type) {
            // Each scan starts its type with a fresh URL set, filled only from the index files
            // found below.
            Type.JSON -> jsonUrls = CopyOnWriteArraySet()
            Type.Web -> webUrls = CopyOnWriteArraySet()
            Type.Image -> imageUrls = CopyOnWriteArraySet()
        }

        val cacheDir = mContext.cacheDir
        val cacheSubFolder = File(cacheDir, type.name)
        if (!cacheSubFolder.exists()) {
            if (!cacheSubFolder.mkdirs()) {
                Logger.w("Cannot create cache directory: $cacheSubFolder")
            }
        }
        val files = ArrayList<File>()
        // list() gives null when the folder cannot be read, which is treated as an empty folder.
        for (filename in (cacheSubFolder.list() ?: arrayOf())) {
            if (filename.endsWith(".cache")) {
                val file = SystemHelper.getCacheFile(mContext, filename, type.name)
                if (file.exists())
                    files.add(file)
                // Cuts the five letters "cache" and appends "index", so "abc.cache" is looked up
                // as "abc.index"; the URL is added independently of the exists check above.
                val urlEntry = NetworkCacheEntry.fromIndexFile(mContext, filename.substring(0, filename.length-5)+"index", type.name, null)
                urlEntry?.meta?.url?.let {
                    when (type) {
                        Type.JSON -> jsonUrls?.add(it)
                        Type.Image -> imageUrls?.add(it)
                        Type.Web -> webUrls?.add(it)
                    }
                }
            }
        }

        try {
            // Ascending by lastModified so the oldest file comes first; if sorting throws, the
            // order is left as it was after the error.
            files.sortWith(Comparator { lhs, rhs ->
                val lModified = lhs.lastModified()
                val rModified = rhs.lastModified()
                if (lModified < rModified) {
                    -1
                } else if (lModified == rModified) {
                    0
                } else {
                    1
                }
            })
        } catch (e: Exception) {
            Logger.e(e, "Error during sort of files")
        }

        // Sizes add onto the current counters, which are zero on the single call per type from
        // init.
        for (file in files) {
            when (type) {
                Type.JSON -> currentJsonCacheSize += file.length().toInt()
                Type.Image -> currentImageCacheSize += file.length().toInt()
                Type.Web -> currentWebCacheSize += file.length().toInt()
            }
            list.add(file.name)
        }
        return list
    }

    private fun cleanOldCacheEntries() {
        val cacheDir = mContext.cacheDir
        val oldIDs = cacheDir.list() ?: arrayOf()
        for (oldID in oldIDs) {
            val oldCache = File(cacheDir, oldID)
            // Only plain files in the cache root are removed; the type subfolders are directories
            // and stay.
            if (!oldCache.isDirectory)
                if (!oldCache.delete()) {
                    Logger.w( "Could not delete deprecated cache file: $oldID" )
                }
        }
    }

    @Synchronized
    fun setCacheSize(jsonCacheSize: Int?, webCacheSize: Int?, imageCacheSize: Int?) { // in megabyte
        if (jsonCacheSize != null)
            // Megabytes become bytes, e.g. 10 gives 10 * 1024 * 1024 = 10485760; a null argument
            // keeps the previous limit.
            this.jsonCacheSize = jsonCacheSize * 1024 * 1024
        if (webCacheSize != null)
            this.webCacheSize = webCacheSize * 1024 * 1024
        if (imageCacheSize != null)
            this.imageCacheSize = imageCacheSize * 1024 * 1024
    }

    @JvmOverloads
    fun getData(url: String, type: Type, noInvalid: Boolean = false): NetworkCacheEntry? {
        return if (containsKey(url, type)) {
            Logger.d("Cache hit: $url")
            getCacheFile(url, type, noInvalid)
        } else {
            Logger.d("Cache miss: $url")
            null
        }
    }

    fun putToCache( data: NetworkCacheEntry, type: Type) {
        // Entries that are not usable are ignored entirely, their URL included.
        if (data.isUsable) {
            data.meta.type = type.name
            var maxCacheSize = -1
            var urls: MutableList<String>? = null
            var currentCacheSize = 0
            when (type) {
                Type.JSON -> {
                    maxCacheSize = jsonCacheSize
                    urls = jsonCacheFiles
                    currentCacheSize = currentJsonCacheSize
                }
                Type.Web -> {
                    maxCacheSize = webCacheSize
                    urls = webCacheFiles
                    currentCacheSize = currentWebCacheSize
                }
                Type.Image -> {
                    maxCacheSize = imageCacheSize
                    urls = imageCacheFiles
                    currentCacheSize = currentImageCacheSize
                }
            }
            val sz = data.size
            // An entry above 32 MB, or above the type's limit when one is set, is not written.
            if (sz <= maxCacheFileSize && (maxCacheSize < 0 || sz <= maxCacheSize)) {
                // Example: limit 10485760, total 9437184, entry 2097152; 11534336 exceeds the
                // limit, so oldest files go until the sum fits or the list is empty. deleteFile
                // updates the field, hence the re-read each pass. A limit of 0 or -1 skips
                // eviction.
                while (maxCacheSize > 0 && currentCacheSize + sz > maxCacheSize && !urls.isNullOrEmpty()) {
                    removeOldestEntryFromDiskCache(type)
                    when (type) {
                        Type.JSON -> currentCacheSize = currentJsonCacheSize
                        Type.Web -> currentCacheSize = currentWebCacheSize
                        Type.Image -> currentCacheSize = currentImageCacheSize
                    }
                }
                val name = data.meta.url?.let { SystemHelper.getSafeUrl(it)+".cache" }
                // If this URL is already listed, its old name leaves the list and its old size is
                // subtracted, so the total counts it once and the name moves to the newest end.
                if (name != null && urls?.remove(name) == true)
                    currentCacheSize -= SystemHelper.getCacheFile(mContext, name, type.name).length().toInt()
                data.saveIndexToDisk(mContext)
                data.saveToDisk(mContext)
                currentCacheSize += sz
                urls?.let { files ->
                    data.meta.url?.let { files.add(SystemHelper.getSafeUrl(it)+".cache") }
                }
            } else Logger.w("data is too large for disk cache")

            // Writes the local total back to the type's counter and records the URL whether or not
            // the entry was stored; entries without a URL skip this.
            data.meta.url?.let {
                when (type) {
                    Type.JSON -> {
                        this.currentJsonCacheSize = currentCacheSize
                        jsonUrls?.add(it)
                    }
                    Type.Image -> {
                        this.currentImageCacheSize = currentCacheSize
                        imageUrls?.add(it)
                    }
                    Type.Web -> {
                        this.currentWebCacheSize = currentCacheSize
                        webUrls?.add(it)
                    }
                }
            }
        }
    }

    /**
     * Deletes only the folder contents on disk; the in-memory lists, URL sets and byte counters
     * keep their values.
     */
    fun clear(ctx: Context, type: Type) {
        Logger.d("Clear disk cache")
        val dir = File(ctx.cacheDir, type.name)
        SystemHelper.deleteFolderContents(dir)
    }

    private fun containsKey(url: String, type: Type): Boolean {
        // The key is the safe form of the URL plus ".cache", the same name putToCache appends.
        val filename = SystemHelper.getSafeUrl(url)+".cache"
        val jsonFiles = jsonCacheFiles
        val webFiles = webCacheFiles
        val imageFiles = imageCacheFiles
        when (type) {
            Type.JSON -> if (jsonFiles == null || !jsonFiles.contains(filename))
                return false
            Type.Web -> if (webFiles == null || !webFiles.contains(filename))
                return false
            Type.Image -> if (imageFiles == null || !imageFiles.contains(filename))
                return false
        }
        return true
    }

    @Synchronized
    private fun getCacheFile(url: String, type: Type, noInvalid: Boolean): NetworkCacheEntry? {
        val data = NetworkCacheEntry.fromIndex(mContext, url, type.name)
        data?.let {
            // With noInvalid false any entry found by its index is loaded; with true only entries
            // whose isValid holds. One that loads but is not usable has its files deleted and null
            // is returned.
            if (!noInvalid||it.isValid) {
                it.loadFromDisk(mContext)
                if (it.isUsable) {
                    return data
                }
                deleteFile(SystemHelper.getSafeUrl(data.meta.url) + ".cache", type)
            }
        }
        return null
    }

    @Synchronized
    private fun removeOldestEntryFromDiskCache(type: Type) {
        val fileNames = when (type) {
            Type.JSON -> jsonCacheFiles
            Type.Image -> imageCacheFiles
            Type.Web -> webCacheFiles
        }
        // Both branches take the head name; the one-element branch leaves the list empty.
        if (fileNames != null && fileNames.size > 0) {
            val filename: String
            if (fileNames.size > 1) {
                filename = fileNames.removeFirst()
            } else {
                filename = fileNames.first
                fileNames.clear()
            }
            deleteFile(filename, type)
        }
    }

    private fun deleteFile(filename: String, type: Type) {
        try {
            val file = SystemHelper.getCacheFile(mContext, filename, type.name)
            when (type) {
                // The length is read before deleting, since a missing file reports length 0.
                Type.JSON -> currentJsonCacheSize -= file.length().toInt()
                Type.Image -> currentImageCacheSize -= file.length().toInt()
                Type.Web -> currentWebCacheSize -= file.length().toInt()
            }
            if (!file.delete()) Logger.w("content file was probably not deleted.")
            // replace turns every ".cache" in the name into ".index" to reach the matching index
            // file.
            val file2 = SystemHelper.getCacheFile(mContext, filename.replace(".cache", ".index"), type.name)
            if (!file2.delete()) Logger.w("index file was probably not deleted.")
            Logger.d("Deleted $filename from disk cache.")
        } catch (e: Exception) {
            Logger.w("Error while deleting cache file")
        }
    }


    private suspend fun invalidateType(ctx: Context, urls: MutableSet<String>, predicates: List<String>, type: Type, delete: Boolean) {
        val delUrls = mutableListOf<String>()
        for (url in urls) {
            // URLs whose file name is no longer listed are dropped from the given set without
            // checking predicates.
            if (!containsKey(url, type)) {
                delUrls.add(url)
                continue
            }
            for (predicate in predicates) {
                try {
                    // Regex.matches requires the whole URL to match; an invalid pattern throws, is
                    // logged, and the next predicate is tried.
                    val r = Regex(predicate)
                    if (r.matches(url)) {
                        val entry = NetworkCacheEntry.fromIndex(ctx, url, type.name)
                        if (entry != null) {
                            // The invalid mark is persisted in the index, so getData with
                            // noInvalid true no longer returns this entry.
                            entry.invalidate()
                            entry.saveIndexToDisk(ctx)
                            if (delete) {
                                deleteFile(SystemHelper.getSafeUrl(url) + ".cache", type)
                                // Listeners are called and awaited one after another.
                                onDeleteListeners.forEach { listener ->
                                    listener.onDelete(url)
                                }
                                delUrls.add(url)
                            }
                            // Only reached when an index entry exists; otherwise later predicates
                            // are still tried.
                            break  // no need to iterate further over predicates if one matches
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e, "Error checking predicates")
                }
            }
        }
        // Removal waits until after the loop because the set is being iterated above.
        delUrls.forEach {
            urls.remove(it)
        }
    }

    /**
     * "node" selects JSON, "all" selects every type, and any other string does nothing; each type
     * works on a copy of its URL set.
     */
    suspend fun invalidate(ctx: Context, predicates: List<String>, type: String, delete: Boolean) {
        val all = type == "all"
        if (all || type=="node") {
            val urls = jsonUrls?.toMutableSet() ?: mutableSetOf<String>()
            invalidateType(ctx, urls, predicates, Type.JSON, delete)
        }
        if (all || type=="web") {
            val urls = webUrls?.toMutableSet() ?: mutableSetOf<String>()
            invalidateType(ctx, urls, predicates, Type.Web, delete)
        }
        if (all || type=="image") {
            val urls = imageUrls?.toMutableSet() ?: mutableSetOf<String>()
            invalidateType(ctx, urls, predicates, Type.Image, delete)
        }
    }

    /**
     * Deletes every file in each type folder; the in-memory lists, URL sets and counters are not
     * reset here.
     */
    fun clear() {
        val rootDir = mContext.cacheDir
        for (type in Type.values()) {
            val dirName = type.name
            val dir = File(rootDir, dirName)
            if (dir.exists()) {
                for (filename in (dir.list() ?: arrayOf())) {
                    SystemHelper.getCacheFile(mContext, filename, dirName).delete()
                }
            }
        }
    }

    fun registerOnDeleteListener(onDeleteListener: OnDeleteListener) {
        onDeleteListeners.add(onDeleteListener)
    }

    fun removeOnDeleteListener(onDeleteListener: OnDeleteListener) {
        onDeleteListeners.remove(onDeleteListener)
    }

    companion object {
        /**
         * 32 * 1024 * 1024 = 33554432 bytes, the cap for a single entry of any type.
         */
        private const val maxCacheFileSize = 32*1024*1024
    }
}
