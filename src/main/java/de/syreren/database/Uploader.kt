package de.syreren.database

import com.orhanobut.logger.Logger
import de.syreren.AFContext
import de.syreren.JSON
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Uploads local data after every change (Database.checkAll calls [start]): the rows of every table
 * whose definition has an uploadUrl, and the user tables (favorites, read marks, push history,
 * settings) to the upload URLs of the app context. Each upload is a JSON POST of
 * {"table": name, "data": [rows]}. The hash of the data last sent under a name is kept in
 * uploadHash, so unchanged data is not sent again; a failed upload keeps the old hash, so the data
 * is sent again on the next start.
 */
class Uploader(private val database: Database, private val networkManager: NetworkManager, private val scope: CoroutineScope) {

    var favoritesUploadUrl: String? = null
    var readUploadUrl: String? = null
    var pushHistoryUploadUrl: String? = null
    var settingsUploadUrl: String? = null

    // one pass at a time, so the same rows are never sent twice in parallel
    private val mutex = Mutex()

    /**
     * Takes the upload URLs and the push history queries from the app context.
     */
    internal fun setUp(context: AFContext) {
        favoritesUploadUrl = context.favoriteUploadUrl
        readUploadUrl = context.readUploadUrl
        pushHistoryUploadUrl = context.pushHistoryUploadUrl
        settingsUploadUrl = context.settingsUploadUrl
        database.pushHistoryQueries = context.pushHistoryQueries
    }

    /**
     * Returns at once; the upload runs in scope.
     */
    fun start() {
        scope.launch {
            mutex.withLock { upload() }
        }
    }

    private suspend fun upload() {
        val targets = Database.tables.values.mapNotNull { table -> table.uploadUrl?.let { table.name to it } } +
                listOf(
                    Database.FAVORITES_TABLE_NAME to favoritesUploadUrl,
                    Database.READ_TABLE_NAME to readUploadUrl,
                    Database.PUSH_HISTORY_TABLE_NAME to pushHistoryUploadUrl,
                    Database.SETTINGS_TABLE_NAME to settingsUploadUrl
                )
        for ((name, url) in targets) {
            if (url == null) continue
            try {
                val rows = database.query("SELECT * FROM \"$name\"")
                val body = JSON(mapOf("table" to name, "data" to rows))
                val hash = md5(body.toJSONString() ?: continue)
                if (hash == database.getUploadHash(name)) continue
                val options = NetworkOptions(url, true, body, null, false, true)
                // getDataSynchronous answers null when the request failed
                if (networkManager.getDataSynchronous(options) != null) {
                    database.setUploadHash(name, hash)
                }
            } catch (e: Exception) {
                Logger.e(e, "Error uploading $name")
            }
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
