/*
 * Holds one cached network response as metadata plus a byte payload, stored as two files named
 * from the safe URL: the serialized metadata with .index and the raw bytes with .cache.
 * SystemHelper.getCacheFile places both according to meta.type. An entry read back through
 * fromIndex or fromIndexFile has metadata only, so loadFromDisk must run before content or
 * isUsable sees a payload. Freshness uses millisecond timestamps in meta: validUntil drives
 * isValid and deleteAfter drives isUsable, and lastAccess is refreshed whenever content is read.
 */
package de.syreren.net

import android.content.Context

import com.orhanobut.logger.Logger

import de.syreren.utils.SystemHelper

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Date

/**
 * A disk representation of a cached element.
 * It contains cache-settings and more.
 */
class NetworkCacheEntry {

    internal val meta: NetworkCacheEntryMeta

    private var innerContent: ByteArray? = null

    /**
     * Compares the current time in milliseconds with validUntil; once invalidate sets it to 0,
     * this is false.
     */
    internal val isValid: Boolean
        get() = Date().time <= meta.validUntil

    /**
     * A null or empty payload is never usable. deleteAfter 0 means no deletion deadline; otherwise
     * the entry stays usable up to and including that instant.
     */
    internal val isUsable: Boolean
        get() = (innerContent != null && innerContent!!.size > 0 && (meta.deleteAfter == 0L || Date().time <= meta.deleteAfter)
                )

    val size: Int
        get() {
            return if (innerContent != null) innerContent!!.size else 0
        }

    /**
     * Reading the payload marks the entry as accessed; the new lastAccess stays in memory until
     * saveIndexToDisk writes it.
     */
    val content: ByteArray?
        get() {
            meta.lastAccess = Date().time
            return innerContent
        }

    /**
     * Builds a fresh meta from the given one instead of keeping it, and resets lastAccess to now.
     * headers stays the same map reference, and the payload starts null.
     */
    constructor(meta: NetworkCacheEntryMeta) {
        this.meta = NetworkCacheEntryMeta()
        this.meta.deleteAfter = meta.deleteAfter
        this.meta.encoding = meta.encoding
        this.meta.validUntil = meta.validUntil
        this.meta.headers = meta.headers
        this.meta.lastAccess = Date().time
        this.meta.mime = meta.mime
        this.meta.type = meta.type
        this.meta.url = meta.url
        this.meta.statusCode = meta.statusCode
    }

    constructor(url: String, content: ByteArray, encoding: String?, mime: String?) {
        meta = NetworkCacheEntryMeta()
        meta.url = url
        innerContent = content
        meta.lastAccess = Date().time
        if (encoding != null) {
            meta.encoding = encoding
        }
        if (mime != null) {
            meta.mime = mime
        }

        meta.headers = null

        // Must follow the lastAccess assignment, since the default expiry is counted from it.
        setDefaultValidity(url)
    }

    constructor(url: String, content: ByteArray?, validUntil: Date?, deleteAfter: Date?, encoding: String?, mime: String?, type: String?, headers: Map<String, String>?, statusCode: Int = 0) {
        meta = NetworkCacheEntryMeta()
        meta.url = url
        innerContent = content
        meta.lastAccess = Date().time
        if (encoding != null) {
            meta.encoding = encoding
        }
        if (mime != null) {
            meta.mime = mime
        }

        // A missing validUntil falls back to the URL-based default; a missing deleteAfter leaves
        // meta's own value.
        if (validUntil != null)
            meta.validUntil = validUntil.time
        else
            setDefaultValidity(url)

        if (deleteAfter != null)
            meta.deleteAfter = deleteAfter.time

        meta.type = type

        meta.headers = headers

        meta.statusCode = statusCode
    }

    private constructor(url: String?, content: ByteArray?, validUntil: Long, encoding: String?, mime: String?, type: String?) {
        meta = NetworkCacheEntryMeta()
        meta.url = url
        innerContent = content
        meta.lastAccess = Date().time
        if (encoding != null) {
            meta.encoding = encoding
        }
        if (mime != null) {
            meta.mime = mime
        }
        meta.validUntil = validUntil
        meta.type = type

        meta.headers = null
    }

    // Images stay valid for one day, everything else for one hour
    private fun setDefaultValidity(url: String) {
        val extension = url.substring(url.lastIndexOf(".").coerceAtLeast(0)).lowercase()

        if (".jpg" == extension || ".gif" == extension || ".png" == extension) {
            meta.validUntil = meta.lastAccess + 86400000
        } else {
            meta.validUntil = meta.lastAccess + 3600000
        }
    }

    fun invalidate() {
        meta.validUntil = 0
    }

    internal fun saveIndexToDisk(ctx: Context) {
        val fileOut = SystemHelper.getCacheFile(ctx, SystemHelper.getSafeUrl(meta.url) + ".index", meta.type)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(fileOut)
            if (!fileOut.exists()) {
                fileOut.createNewFile()
            }
            // Write object with ObjectOutputStream
            val objectOutputStream = ObjectOutputStream(stream)
            // Write data
            objectOutputStream.writeObject(meta)
            // Pushes the object stream's buffer into the file stream, which is the only stream
            // closed below.
            objectOutputStream.flush()
        } catch (e: Exception) {
            // Errors are only printed, so callers get no sign that the index was not written.
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    internal fun saveToDisk(ctx: Context) {
        // The local copy lets the compiler smart-cast the mutable property; with no payload, no
        // .cache file is written.
        val innerContent = this.innerContent
        if (innerContent != null) {
            val fileOut = SystemHelper.getCacheFile(ctx, SystemHelper.getSafeUrl(meta.url) + ".cache", meta.type)
            var stream: FileOutputStream? = null
            try {
                stream = FileOutputStream(fileOut)
                if (!fileOut.exists()) {
                    fileOut.createNewFile()
                }
                // Write data
                stream.write(innerContent)
                stream.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    stream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    internal fun loadFromDisk(ctx: Context) {
        val file = SystemHelper.getCacheFile(ctx, SystemHelper.getSafeUrl(meta.url) + ".cache", meta.type)
        var stream: FileInputStream? = null
        try {
            // If the file is missing, this constructor throws; the catch prints the error and
            // innerContent keeps its previous value.
            stream = FileInputStream(file)
            if (file.exists()) {
                val buffer = ByteArray(file.length().toInt())
                stream.read(buffer)
                innerContent = buffer
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        internal fun fromIndex(ctx: Context, url: String, type: String): NetworkCacheEntry? {
            return fromIndexFile(ctx, SystemHelper.getSafeUrl(url), type, url)
        }

        internal fun fromIndexFile(ctx: Context, filename: String, type: String, url: String?): NetworkCacheEntry? {
            var filename = filename
            // Accepts names with or without the suffix: "abc" and "abc.index" both open abc.index.
            if (!filename.endsWith(".index")) {
                filename = filename + ".index"
            }
            val fileIn = SystemHelper.getCacheFile(ctx, filename, type)
            var stream: FileInputStream? = null
            try {
                stream = FileInputStream(fileIn)
                if (fileIn.exists()) {
                    val i = ObjectInputStream(stream)

                    // If the file holds another object type, the cast fails and control passes to
                    // the catch.
                    val data = i.readObject() as NetworkCacheEntryMeta

                    // The copying constructor gives the returned entry a fresh lastAccess, not the
                    // stored one.
                    return NetworkCacheEntry(data)
                }
            } catch (e: Exception) {
                // Any failure, including a missing file, is logged by URL when known, else by file
                // name, and the method returns null.
                Logger.w("Disk cache index file invalid: " + (url ?: filename))
            } finally {
                try {
                    stream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return null
        }
    }

}
