package de.syreren.events.actions

import backend.BackendServer
import android.os.Looper
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.DiskCache
import de.syreren.net.NetworkCacheEntry
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Actions of A to L on the database, the caches and the backend, with their onSuccess/onError events. */
@RunWith(RobolectricTestRunner::class)
class ActionsAToLDataTest {

    @get:Rule val tmp = TemporaryFolder()
    private val server = BackendServer()
    private lateinit var base: String
    private lateinit var service: BackendService
    private val app get() = RuntimeEnvironment.getApplication() as Mos
    private val activity by lazy { Robolectric.buildActivity(BaseActivity::class.java).get() }

    /** Each event sets the user setting "result" to its own name. */
    private val node = AFNode(JSON("""{"url":"n","events":[""" +
        listOf("added", "inserted", "loaded", "loadFailed", "sqlDone", "sqlFailed").joinToString(",") {
            """{"eventType":"$it","actions":[{"type":"setValueToUserSetting","param":"result=$it"}]}"""
        } + "]}"))

    @Before
    fun setUp() {
        val folder = tmp.newFolder()
        File("example").copyRecursively(folder)
        base = "http://127.0.0.1:${server.start(folder, 0)}/"
        // Robolectric records the app's bindService; the binder is handed over as Android would
        StartAppDriver.bindBackendService()
        service = app.backendService!!
    }

    @After
    fun tearDown() = server.stop()

    private fun context(type: ActionType, param: String, eventParams: JSON? = null) =
        EventContext(type, param, activity, null, node, null, null, eventParams)

    /** Runs the action apart from the main thread, which some actions hand work to, and waits for it. */
    private fun act(type: ActionType, param: String, eventParams: JSON? = null) {
        val context = context(type, param, eventParams)
        val job = app.eventsScope!!.launch { AFEventHandling.handleAction(context) }
        await { job.isCompleted }
    }

    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    private fun heard(event: String) = await { SystemHelper.getSharedPrefString(app, "result", null) == event }

    private fun ids() = runBlocking { service.database!!.query("SELECT id FROM headlines ORDER BY id").map { it.getLong("id") } }

    @Test
    fun aDataSourceIsFilledFromParamsAndRequestsAndChangedBySql() {
        // a source the backend doesn't have: its loads (apart, at their own time) add no rows; a name of its own,
        // since the example's news table is loaded by the app started in other tests
        val table = File("example/tables/news.json").readText().replace("{{BASE}}/sources/news.json", "${base}sources/none.json")
            .replace("\"name\": \"news\"", "\"name\": \"headlines\"")
        val news = JSON(table)
        // run apart, so a fault can't block the test
        val param = JSON(mapOf("table" to news.getJSON("table")!!.toMap(), "source" to news.getJSON("source")!!.toMap(), "success" to "added"))
        val context = context(ActionType.addDataSource, param.toString())
        app.eventsScope!!.launch { AFEventHandling.handleAction(context) }
        heard("added")
        assertTrue("headlines" in service.database!!.getTableNames())

        act(ActionType.insertFromParams, """{"table":"headlines","query":"data.items","insertType":"insertOrUpdate","onSuccess":"inserted"}""",
            JSON("""{"data":{"items":[{"id":7,"title":"Seventh"}]}}"""))
        heard("inserted")
        assertEquals(listOf(7L), ids())

        act(ActionType.executeSQL, """{"sql":"DELETE FROM headlines WHERE id = ?","sqlParams":["7"],"onSuccess":"sqlDone"}""")
        heard("sqlDone")
        assertEquals(listOf<Long>(), ids())

        // any insertType but insertOrUpdate empties the table first
        act(ActionType.insertFromRequest, """{"url":"${base}sources/news.json","table":"headlines","query":"response.items","onSuccess":"loaded"}""")
        heard("loaded")
        assertEquals(listOf(1L, 2L), ids())
        assertTrue(server.requests().any { it["path"] == "/sources/news.json" })

        act(ActionType.executeSQL, """{"sql":"DELETE FROM nowhere","onSuccess":"sqlDone","onError":"sqlFailed"}""")
        heard("sqlFailed")
    }

    @Test
    fun anInsertFromRequestWhoseQueryPathTheAnswerLacksEndsInOnError() {
        // the answer has "response" but no "entries" in it
        act(ActionType.insertFromRequest, """{"url":"${base}sources/news.json","table":"headlines","query":"response.entries.items",
            "onSuccess":"loaded","onError":"loadFailed"}""")
        heard("loadFailed")
    }

    @Test
    fun clearCacheEmptiesTheCachesAndInvalidateCacheDropsTheMatchingEntries() {
        val cache = service.diskCache!!
        val later = Date(System.currentTimeMillis() + 60_000)
        for ((name, type) in listOf("j" to DiskCache.Type.JSON, "w" to DiskCache.Type.Web, "k" to DiskCache.Type.Web))
            cache.putToCache(NetworkCacheEntry(base + name, ByteArray(10) { 1 }, later, null, null, null, null, null), type)
        act(ActionType.invalidateCache, """{"predicates":[".*/w"],"type":"web","delete":true}""")
        assertNull(cache.getData(base + "w", DiskCache.Type.Web, false))
        assertNotNull(cache.getData(base + "k", DiskCache.Type.Web, false))

        act(ActionType.clearCache, "silent")
        assertNull(cache.getData(base + "j", DiskCache.Type.JSON, false))
        assertNull(cache.getData(base + "k", DiskCache.Type.Web, false))
    }
}
