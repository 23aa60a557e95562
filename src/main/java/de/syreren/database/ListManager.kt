/*
 * Keeps locally stored layouts, templates, beacons, layer styles, layer style conditions,
 * translations and database tables in step with a server. addHeaders flags outgoing requests with
 * X-MOS-* headers for lists that have no stored hash, or for every list after a reset, and
 * checkResult hands each section of the reply, with its hash, to the matching store.
 * startCheckingForUpdates cancels any running job and then either blocks on a first update or
 * launches one in scope. The firstNode and reset fields decide when the header flags are
 * recomputed. The class-wide lock and updatingUrls stop two downloads of the same database URL
 * from running at once.
 */
package de.syreren.database

import de.syreren.JSON
import de.syreren.layers.LayoutStore
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request

class ListManager(
    internal val networkManager: NetworkManager,
    internal val database: Database,
    private val layoutStore: LayoutStore,
    private val templateStore: TemplateStore,
    private val layerStyleStore: LayerStyleStore,
    private val translationStore: TranslationStore,
    private val beaconStore: BeaconStore,
    val scope: CoroutineScope
) {
    private var lastActive: Long = 0
    /**
     * When true, the next wasActive call clears it and restarts update checking in the background.
     */
    private var usedDelta = false
    /**
     * Each of these six flags makes addHeaders add one header to the next request only, because
     * the flag is cleared as soon as that header is added.
     */
    var shouldAppendLayout = false
    var shouldAppendTemplate = false
    var shouldAppendBeacon = false
    var shouldAppendLayerStyles = false
    var shouldAppendLayerStyleConditions = false
    var shouldAppendTranslations = false
    var updateModeDirectly = false

    var updateUrl: String? = null
    set(value) {
        field = value
        // Assigning a URL clears firstNode, so addHeaders will not recompute the flags until
        // resetFirstNode is called.
        firstNode = false
    }

    /**
     * Milliseconds; the default is 60 seconds.
     */
    internal var updateInterval: Long = 60 * 1000

    fun setUpdateInterval(interval: Int) {
        // Converts seconds to milliseconds, e.g. 30 gives 30000.
        updateInterval = (interval * 1000).toLong()
    }

    /**
     * Collects one UpdateEntry per element of the "update" array; a missing array yields an empty
     * list.
     */
    class UpdateList(data: JSON) {
        var entries: MutableList<UpdateEntry>

        init {
            val tmpEntries = mutableListOf<UpdateEntry>()
            data.getListJSON("update")?.let { list ->
                for (i in 0 until list.size) {
                    val entry = UpdateEntry(list[i])
                    tmpEntries.add(entry)
                }
            }
            entries = tmpEntries
        }
    }

    class UpdateEntry(json: JSON) {
        var type: Int
        var url: String?
        var hash: String?

        init {
            val typeString = json.getString("type")
            // Stays -1 when "type" is missing or is not one of the seven known names.
            type = -1
            typeString?.let {
                when (it) {
                    "layout" -> type = LAYOUT_TYPE
                    "beacon" -> type = BEACON_TYPE
                    "template" -> type = TEMPLATE_TYPE
                    "database" -> type = DATABASE_TYPE
                    "layer_style" -> type = LAYER_STYLE_TYPE
                    "layer_style_condition" -> type = LAYER_STYLE_CONDITION_TYPE
                    "translation" -> type = TRANSLATION_TYPE
                }
            }
            hash = json.getString("hash")
            // Only database entries get a url, so checkDatabase returns at once for every other
            // type.
            url = null
            if (type == DATABASE_TYPE) {
                url = json.getString("url")
            }
        }

        /**
         * These codes are separate from the list indexes that addHeaders passes to getListHash;
         * for example, beacon is code 1 here but index 2 there.
         */
        companion object {
            const val LAYOUT_TYPE = 0
            const val BEACON_TYPE = 1
            const val TEMPLATE_TYPE = 2
            const val DATABASE_TYPE = 3
            const val LAYER_STYLE_TYPE = 4
            const val LAYER_STYLE_CONDITION_TYPE = 5
            const val TRANSLATION_TYPE = 6
        }
    }

    internal var job: Job? = null

    /**
     * URLs whose download is in progress; the list is replaced, not mutated, and only under the
     * ListManager class lock.
     */
    private var updatingUrls: List<String> = emptyList()

    private var firstNode = true

    private var reset = false

    /**
     * Passing true makes the next addHeaders call request all six lists, whatever hashes are
     * stored.
     */
    fun resetFirstNode(reset: Boolean = false) {
        firstNode = true
        this.reset = reset
    }

    suspend fun addHeaders(request: Request.Builder) {
        if (firstNode) {
            firstNode = false
            // A list is requested when reset is set or when no hash is stored for it; e.g. with
            // reset false and getListHash(0) null, only the layout flag starts out true.
            shouldAppendLayout = reset || database.getListHash(0) == null
            shouldAppendTemplate = reset || database.getListHash(1) == null
            shouldAppendBeacon = reset || database.getListHash(2) == null
            shouldAppendLayerStyles = reset || database.getListHash(3) == null
            shouldAppendLayerStyleConditions = reset || database.getListHash(4) == null
            shouldAppendTranslations = reset || database.getListHash(5) == null

            // reset applies to one recompute only.
            reset = false
        }
        if (shouldAppendLayout) {
            shouldAppendLayout = false
            request.header("X-MOS-LAYOUT", "1")
        }

        if (shouldAppendTemplate) {
            shouldAppendTemplate = false
            request.header("X-MOS-TEMPLATE", "1")
        }

        if (shouldAppendBeacon) {
            shouldAppendBeacon = false
            request.header("X-MOS-BEACON", "1")
        }

        if (shouldAppendLayerStyles) {
            shouldAppendLayerStyles = false
            request.header("X-MOS-LAYER-STYLE", "1")
        }

        if (shouldAppendLayerStyleConditions) {
            shouldAppendLayerStyleConditions = false
            request.header("X-MOS-LAYER-STYLE-CONDITION", "1")
        }

        if (shouldAppendTranslations) {
            shouldAppendTranslations = false
            request.header("X-MOS-TRANSLATION", "1")
        }
    }

    /**
     * Unwraps a "response" object if there is one, then passes each section and its hash to its
     * store. Both keys are removed afterwards, which changes the passed JSON or its nested
     * response object for any later reader.
     */
    suspend fun checkResult(json: JSON) {
        var newJSON = json
        newJSON.getJSON("response")?.let {
            newJSON = it
        }
        newJSON.getJSON("layouts")?.let { layouts ->
            layoutStore.addLayouts(layouts, newJSON.getString("layoutHash"))
        }

        newJSON.remove("layouts")
        newJSON.remove("layoutHash")

        newJSON.getJSON("templates")?.let { templates ->
            templateStore.addTemplate(templates, newJSON.getString("templateHash") ?: "")
        }

        newJSON.remove("templates")
        newJSON.remove("templateHash")

        newJSON.getJSON("layerStyles")?.let { layerStyles ->
            layerStyleStore.addLayerStyles(layerStyles, newJSON.getString("layerStyleHash"))
        }
        newJSON.remove("layerStyles")
        newJSON.remove("layerStyleHash")

        newJSON.getJSON("layerStyleConditions")?.let { layerStyleConditions ->
            layerStyleStore.addLayerStyleConditions(
                layerStyleConditions,
                newJSON.getString("layerStyleConditionHash")
            )
        }
        newJSON.remove("layerStyleConditions")
        newJSON.remove("layerStyleConditionHash")

        newJSON.getJSON("translations")?.let { translations ->
            translationStore.addTranslations(translations, newJSON.getString("translationHash") ?: "")
        }
        newJSON.remove("translations")
        newJSON.remove("translationHash")

        newJSON.getJSON("beacons")?.let { beacons ->
            beaconStore.addBeacons(beacons, newJSON.getString("beaconHash") ?: "")
        }
        newJSON.remove("beacons")
        newJSON.remove("beaconHash")

        newJSON.getListJSON("databaseTables")?.let { databaseTables ->
            for (i in 0 until databaseTables.size) {
                // Each listed table is checked with readAll true, and the key is removed whether
                // or not the list was present.
                val entry = UpdateEntry(databaseTables[i])
                checkDatabase(entry, true)
            }
            newJSON.remove("databaseTables")
        } ?: run {
            newJSON.remove("databaseTables")
        }
    }

    fun wasActive() {
        // Records the time of the latest activity in milliseconds since the epoch.
        lastActive = Date().time
        if (usedDelta) {
            usedDelta = false
            startCheckingForUpdates(false)
        }
    }

    fun startCheckingForUpdates(
        first: Boolean,
        timeout: Int? = null,
        callBack: ((Int?, Int?, Float?) -> Unit)? = null
    ) {
        // Cancelling first means at most one background loop started here is tracked in job at a
        // time.
        job?.let {
            it.cancel()
        }
        job = null

        // With no updateUrl set, the call only cancels the previous job.
        updateUrl?.let {
            if (first) {
                // timeout is in seconds and blocks the calling thread until the first update
                // finishes or the timeout passes, whichever is first; after a timeout, the update
                // itself keeps running in scope.
                if (timeout != null && timeout > 0) {
                    runBlocking {
                        // resumes after the first update or after the timeout, whichever comes first
                        suspendCoroutine<Unit> { caller ->
                            val called = AtomicBoolean(false)
                            scope.launch {
                                delay((timeout * 1000).toLong())
                                // Only the coroutine that wins this compareAndSet resumes the
                                // caller, so resume is called exactly once.
                                if (!called.compareAndSet(false, true)) {
                                    return@launch
                                }
                                caller.resume(Unit)
                            }
                            scope.launch {
                                updateRunnable(true, callBack, false, timeout)()
                                if (!called.compareAndSet(false, true)) {
                                    return@launch
                                }
                                caller.resume(Unit)
                            }
                        }
                    }
                } else {
                    // Without a positive timeout, the caller waits for the full first update.
                    runBlocking {
                        updateRunnable(true, callBack)()
                    }
                }
            } else {
                // Stored so that the next start call can cancel this loop.
                job = scope.launch {
                    updateRunnable(callBack = callBack)()
                }
            }
        }
    }

    /**
     * Builds the update step as an UpdateRunnableCoroutine; note that its constructor takes
     * callBack before first and timeout before once.
     */
    fun updateRunnable(
        first: Boolean = false,
        callBack: ((Int?, Int?, Float?) -> Unit)? = null,
        once: Boolean = false,
        timeout: Int? = null,
        forceUpdate: Boolean = false
    ): (suspend () -> Unit) =
        UpdateRunnableCoroutine(this, callBack, first, timeout, once, forceUpdate)

    internal suspend fun checkDatabase(
        entry: UpdateEntry,
        readAll: Boolean,
        timeOut: Int? = null,
        progressCallback: ((Float) -> Unit)? = null
    ) {
        // Returns without doing anything if the entry lacks a hash or a url.
        val hash = entry.hash ?: return
        val url = entry.url ?: return
        val compareHash = database.isUpToDate(url, hash)
        // Downloads only when the stored hash differs; otherwise it just registers the source
        // already stored for that URL.
        if (!compareHash) {
            updateDatabase(url, readAll, timeOut, progressCallback)
        } else {
            database.getSource(url)?.let {
                database.tableSourceManager.registerTableSource(it.first, it.second, readAll, progressCallback)
            }
        }
    }

    private suspend fun updateDatabase(
        url: String?,
        readAll: Boolean,
        timeOut: Int?,
        progressCallback: ((Float) -> Unit)? = null
    ) {
        val urlString = url ?: return
        // The lock is on the class object, so it is shared by all instances; a second request for
        // a URL still downloading returns at once.
        synchronized(ListManager::class.java) {
            if (updatingUrls.contains(urlString)) {
                return
            }
            updatingUrls = updatingUrls + urlString
        }
        try {
            val options = NetworkOptions(urlString)
            options.timeout = timeOut
            // A missing response or empty content ends the update quietly, and the finally block
            // still releases the URL.
            val response = networkManager.getDataSynchronous(options) ?: return
            val data = response.content ?: return
            database.insertDataFromBytes(urlString, data, readAll, progressCallback)
        } catch (e: Exception) {
            // a failed download or import is ignored
        } finally {
            synchronized(ListManager::class.java) {
                // Releasing the URL lets a later check try again after a failure.
                updatingUrls = updatingUrls - urlString
            }
        }
    }


}
