package de.syreren.net

import java.io.Serializable

/**
 * The part of a [NetworkCacheEntry] that DiskCache keeps in its ".index" file: what was fetched,
 * how long it is valid and the response details. Serialized with ObjectOutputStream.
 */
class NetworkCacheEntryMeta : Serializable {
    var url: String? = null
    /**
     * The DiskCache.Type name, which is also the cache subfolder.
     */
    var type: String? = null
    var mime: String? = null
    var encoding: String? = null
    var headers: Map<String, String>? = null
    /**
     * Milliseconds since 1970; 0 marks an invalidated entry.
     */
    var validUntil: Long = 0
    /**
     * Milliseconds since 1970; 0 means the entry is never dropped for age.
     */
    var deleteAfter: Long = 0
    var lastAccess: Long = 0
    var statusCode: Int = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
