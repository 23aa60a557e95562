package de.syreren.database

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.net.NetworkOptions
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import kotlin.coroutines.resume

/** The database as the app syncs it with the backend stand-in: tables from a node, their source, uploads. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val server = BackendServer()
    private lateinit var folder: File
    private lateinit var base: String
    private lateinit var service: BackendService

    @Before
    fun setUp() {
        // the table definitions are kept for the process; each test starts with a new database file
        Database.tables = mapOf()
        folder = Files.createTempDirectory("backend").toFile()
        File("example").copyRecursively(folder)
        base = "http://127.0.0.1:${server.start(folder, 0)}/"
        val app = RuntimeEnvironment.getApplication()
        service = Robolectric.buildService(BackendService::class.java).create().get()
        StartAppDriver.bindBackendService(service)
        service.setBaseUrl(base)
    }

    @After
    fun tearDown() {
        server.stop()
        folder.deleteRecursively()
    }

    private suspend fun <T> waitFor(what: suspend () -> T, until: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 20000
        var value = what()
        while (!until(value) && System.currentTimeMillis() < end) { delay(50); value = what() }
        return value
    }

    /** The app started on the stand-in's root node, as on a fresh device; its start applies the root's context. */
    private fun startApp() {
        val app = RuntimeEnvironment.getApplication() as Mos
        SystemHelper.putSharedPref(app, "customRootNodeUrl", base)
        Robolectric.buildActivity(NodeActivity::class.java).setup()
        val end = System.currentTimeMillis() + 20000
        while (!app.initialized && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(app.initialized)
    }

    private suspend fun ids() = service.database!!.query("SELECT id FROM news ORDER BY id").map { it.getLong("id") }

    private fun sourceStatuses() = server.requests().filter { (it["path"] as String).startsWith("/sources/") }.map { "${it["path"]} ${it["status"]}" }

    @Test
    fun databaseTablesOfTheRootNodeAreLoadedAndTheirSourcePolledFullDeltaNotModifiedAndFull() = runBlocking {
        val db = service.database!!
        // the first node request asks for the lists; its databaseTables bring tables/news.json and start its source
        service.nodeManager!!.getNodeSync(NetworkOptions(base))
        assertEquals(listOf(1L, 2L), waitFor({ ids() }) { it == listOf(1L, 2L) })
        // a poll within 15 minutes asks for the delta, then the unchanged delta answers 304, then a missing delta is X-Full
        File(folder, "sources/news.15.json").writeText("""{"update":[{"id":3,"title":"Third","date":"2026-12-11 08:00:00"}],"deleted":[1]}""")
        val name = db.getSource(base + "tables/news.json")!!.first
        waitFor({ db.getSourceLastUpdate(name).toLong() }) { it != 0L }
        // a poll as the app asks for one (a notification's required tables, the splash's)
        suspend fun poll() = withTimeout(10_000) {
            suspendCancellableCoroutine<Unit> { done -> service.backendScope.launch { db.updateTable(name, false) { done.resume(Unit) } } }
        }
        poll()
        assertEquals(listOf(2L, 3L), ids())
        poll()
        File(folder, "sources/news.15.json").delete()
        poll()
        assertEquals(listOf(1L, 2L), ids())
        assertEquals(listOf("/sources/news.json 200", "/sources/news.15.json 200", "/sources/news.15.json 304", "/sources/news.15.json 200"), sourceStatuses())
    }

    @Test
    fun sourceWithoutUpdateSectionIsFetchedOnce() = runBlocking {
        // a source of rows to insert or update, with no update section to poll by
        File(folder, "tables/news.json").let { f ->
            f.writeText(f.readText().replace("\"delta\"", "\"insertOrUpdate\"").replace(Regex(""",\s*"update": \{.*\}"""), ""))
        }
        service.nodeManager!!.getNodeSync(NetworkOptions(base))
        assertEquals(listOf(1L, 2L), waitFor({ ids() }) { it == listOf(1L, 2L) })
        // it is asked once and not again
        delay(2000)
        assertEquals(listOf("/sources/news.json 200"), sourceStatuses())
    }

    @Test
    fun updatePollAsksForAChangedListWithTheNextNodeRequest() = startApp().let { runBlocking {
        val nodes = service.nodeManager!!
        assertEquals(4, service.layoutStore!!.getLayout("home")?.layers?.size)
        File(folder, "layouts/home.json").writeText("""[{"type":"text"}]""")
        // the poll of the root node's updateUrl, as the app's update timer runs it
        service.listManager!!.updateRunnable(once = true)()
        nodes.getNodeSync(NetworkOptions(base + "info"))
        @Suppress("UNCHECKED_CAST") val headers = server.requests().last { it["path"] == "/info" }["headers"] as Map<String, Any>
        // only the changed list is asked for
        assertEquals(listOf("layout"), listOf("layout", "template", "beacon", "layer-style", "layer-style-condition", "translation").filter { "x-mos-$it" in headers })
        assertEquals(1, service.layoutStore!!.getLayout("home")?.layers?.size)
    } }

    @Test
    fun rootContextSetsUpUploadsThatSendOnlyChangedData() = startApp().let { runBlocking {
        // the stand-in's root context names upload URLs for favourites and settings: each is sent once at start
        fun posted(name: String) = File(folder, "received/forms/$name").listFiles { f -> f.name.endsWith(".json") }?.size ?: 0
        assertEquals(1 to 1, waitFor({ posted("favorites") to posted("settings") }) { it == 1 to 1 })
        service.database!!.toggleFavorite("f1", "c")
        assertEquals(2, waitFor({ posted("favorites") }) { it == 2 })
        assertEquals("f1", JSON(File(folder, "received/forms/favorites/2.json").readText()).getString("body", "data", "0", "id"))
        assertEquals(1, posted("settings"))
        // and its cachedUrls became the cache whitelist
        assertTrue(SystemHelper.urlInWhiteList(base + "media/logo.png"))
    } }
}
