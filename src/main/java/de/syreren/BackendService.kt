/*
 * Runs as a bound Android service that builds and owns the app's backend objects: caches, network
 * and node managers, the database with its stores, the list manager, the uploader and helpers.
 * onCreate constructs them in dependency order on a shared coroutine scope, and clients reach them
 * through the binder's service reference. Every property stays null until onCreate has run. Two
 * back-references, from NetworkManager to ListManager and from Database to Uploader, are assigned
 * after construction because each pair needs the other. onDestroy stops the handler thread and
 * closes the scope so that its executor threads end.
 */
package de.syreren

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.HandlerThread
import android.os.IBinder
import de.syreren.database.BeaconStore
import de.syreren.database.Database
import de.syreren.database.LayerStyleStore
import de.syreren.database.ListManager
import de.syreren.database.TemplateStore
import de.syreren.database.TranslationStore
import de.syreren.database.Uploader
import de.syreren.layers.LayoutStore
import de.syreren.net.DiskCache
import de.syreren.net.MediaManager
import de.syreren.net.NetworkManager
import de.syreren.net.NodeManager
import de.syreren.net.WebManager
import de.syreren.net.WebSocketManager
import de.syreren.utils.ActivityMap
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlin.coroutines.ContinuationInterceptor
import java.util.concurrent.Executors

class BackendService : Service() {
    /**
     * Returned from every bind. A client holding this binder reads service to call the backend
     * instance directly.
     */
    inner class BackendBinder : Binder() {
        val service: BackendService
            get() = this@BackendService
    }

    private val binder = BackendBinder()

    var systemHelper: SystemHelper? = null
        private set
    var database: Database? = null
        private set
    var layoutStore: LayoutStore? = null
        private set
    var templateStore: TemplateStore? = null
        private set
    var layerStyleStore: LayerStyleStore? = null
        private set
    var translationStore: TranslationStore? = null
        private set
    var beaconStore: BeaconStore? = null
        private set
    var listManager: ListManager? = null
        private set
    var networkManager: NetworkManager? = null
        private set
    var nodeManager: NodeManager? = null
        private set
    var webManager: WebManager? = null
        private set
    var uploader: Uploader? = null
        private set
    var mediaManager: MediaManager? = null
        private set
    internal var activityMap: ActivityMap? = null
        private set
    var diskCache: DiskCache? = null
        private set
    var typefaceManager: TypefaceManager? = null
        private set
    var webSocketManager: WebSocketManager? = null
        private set
    /**
     * Uses three pool threads by default. On low-memory devices onCreate swaps this for a
     * single-thread scope before any component captures it.
     */
    var backendScope = CoroutineScope(Executors.newFixedThreadPool(3).asCoroutineDispatcher())

    private var handlerThread: HandlerThread? = null

    override fun onCreate() {
        super.onCreate()

        handlerThread = HandlerThread("mosBackendHandler").apply { start() }

        // Counts as low memory only when the application is a LowMemoryApplication that reports
        // lowMemory. Any other application class gives false.
        val lowMemory = (application as? LowMemoryApplication)?.lowMemory == true
        if (lowMemory) {
            // The old scope is closed before it is replaced, so its three threads do not keep
            // running.
            closeScope(backendScope)
            backendScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
        }
        val diskCache = DiskCache(this)
        this.diskCache = diskCache
        val systemHelper = SystemHelper(this)
        this.systemHelper = systemHelper
        val networkManager = NetworkManager(this, systemHelper)
        this.networkManager = networkManager
        val database = Database(this, networkManager, backendScope)
        this.database = database

        val layoutStore = LayoutStore(database, this, lowMemory)
        this.layoutStore = layoutStore
        val templateStore = TemplateStore(database, lowMemory)
        this.templateStore = templateStore
        val layerStyleStore = LayerStyleStore(database, this, lowMemory)
        this.layerStyleStore = layerStyleStore
        val translationStore = TranslationStore(database, this, lowMemory)
        this.translationStore = translationStore
        val beaconStore = BeaconStore(database)
        this.beaconStore = beaconStore

        val listManager = ListManager(networkManager, database, layoutStore, templateStore,
            layerStyleStore, translationStore, beaconStore, backendScope)
        this.listManager = listManager
        // NetworkManager is created before ListManager, so it receives the list manager here by
        // assignment.
        networkManager.listManager = listManager

        nodeManager = NodeManager(this, systemHelper, listManager, networkManager, diskCache, backendScope)
        webManager = WebManager(this, systemHelper, networkManager, diskCache)
        mediaManager = MediaManager(this, systemHelper, networkManager, diskCache)

        activityMap = ActivityMap()
        typefaceManager = TypefaceManager(this, backendScope)
        webSocketManager = WebSocketManager()

        val uploader = Uploader(database, networkManager, backendScope)
        this.uploader = uploader
        // Same pattern: the uploader needs the database, so the database gets its uploader only
        // afterward.
        database.uploader = uploader
    }

    override fun onDestroy() {
        handlerThread?.quitSafely()
        handlerThread = null
        // Closed last so that pending coroutines are cancelled and the executor is shut down
        // before the service goes away.
        closeScope(backendScope)
        super.onDestroy()
    }

    private fun closeScope(scope: CoroutineScope) {
        // Cancelling stops the coroutines, but the executor's threads end only when the dispatcher
        // is closed. A scope without an ExecutorCoroutineDispatcher is only cancelled.
        scope.cancel()
        (scope.coroutineContext[ContinuationInterceptor] as? ExecutorCoroutineDispatcher)?.close()
    }

    fun setBaseUrl(baseUrl: String) {
        systemHelper?.baseUrl = baseUrl
    }

    /**
     * Clears the caches of the four stores that hold them. Before onCreate every store is null, so
     * the call does nothing then.
     */
    fun freeMemory() {
        layoutStore?.clearCache()
        layerStyleStore?.clearCache()
        templateStore?.clearCache()
        translationStore?.clearCache()
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    val isAppInForeground: Boolean
        get() {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Looks only at the first reported process. A null or empty list gives false.
            val task = am.runningAppProcesses?.getOrNull(0)
            return task?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
}
