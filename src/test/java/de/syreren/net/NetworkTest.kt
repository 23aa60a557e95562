/*
 * Tests BackendService's network stack against a local BackendServer that serves a temporary copy
 * of the example content. Each test gets a fresh folder, a server on a free port and a newly
 * created service pointed at that server; tearDown stops the server and deletes the folder. The
 * server logs every request with path, headers, query and status, and requests() lets tests count
 * and inspect them. It also writes received posts under "received/", where tests read them back.
 * Covered are node headers and caching, cancellation, the bundled fallback, redirects, conditional
 * media requests, disk cache eviction and invalidation, posts and web sockets.
 */
package de.syreren.net

import backend.BackendServer
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.utils.SystemHelper
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * One server per test instance, started in setUp and stopped in tearDown.
     */
    private val server = BackendServer()
    private lateinit var folder: File
    private lateinit var base: String
    private lateinit var service: BackendService

    @Before
    fun setUp() {
        folder = Files.createTempDirectory("backend").toFile()
        // A copy, so tests may write nodes and read received files without touching "example".
        File("example").copyRecursively(folder)
        // Port 0 lets the server choose a free port; start returns the port it bound, which
        // becomes the base URL.
        base = "http://127.0.0.1:${server.start(folder, 0)}/"
        // Robolectric builds and creates the service, so its managers exist before any test uses
        // them.
        service = Robolectric.buildService(BackendService::class.java).create().get()
        service.setBaseUrl(base)
    }

    @After
    fun tearDown() {
        server.stop()
        folder.deleteRecursively()
    }

    @Test
    fun nodeComesWithMosHeadersAndParametersAndIsCachedUntilItExpires() = runBlocking {
        val nodes = service.nodeManager!!
        // useInvalid = false: as the "old" node shows, an expired cached copy is then not returned
        // and the node is asked for again.
        fun valid(url: String) = NetworkOptions(url).apply { useInvalid = false }
        val node = nodes.getNodeSync(valid("info"))
        assertEquals("Info", node?.title)
        // Exactly one request for "/info" so far, whose headers and query are checked next.
        val asked = server.requests().filter { it["path"] == "/info" }
        assertEquals(1, asked.size)
        @Suppress("UNCHECKED_CAST") val headers = asked[0]["headers"] as Map<String, Any>
        assertEquals("android", headers["x-mos-device-os"])
        assertTrue(headers.keys.toString(), "x-mos-layout" in headers)
        // The query string carries "os" as well as the header.
        assertEquals("android", (asked[0]["query"] as Map<*, *>)["os"])
        val cached = nodes.getNodeSync(valid("info"))
        // The second fetch comes from the cache: still one request for "/info".
        assertEquals(1, server.requests().count { it["path"] == "/info" })
        // the cached copy carries the expiry it was stored with (to the second)
        assertEquals(node!!.extras.cachingExpires!!.time / 1000, cached?.extras?.cachingExpires?.time?.div(1000))
        // A node whose caching expiry lies far in the past.
        File(folder, "nodes/old.json").writeText("""{"title":"Old","url":"{{BASE}}/old","extras":{"caching":{"expires":"2000-01-01 00:00:00 +0000"}}}""")
        repeat(2) { assertEquals("Old", nodes.getNodeSync(valid("old"))?.title) }
        // The expired entry isn't reused: both fetches reach the server.
        assertEquals(2, server.requests().count { it["path"] == "/old" })
    }

    @Test
    fun aNodeRequestCancelledAtOnceNeitherAsksTheBackendNorAnswers() {
        val got = LinkedBlockingQueue<String>()
        // getNode returns a handle that can be cancelled; the callback puts the node's title, or
        // "none", into got.
        fun getInfo() = service.nodeManager!!.getNode(NetworkOptions("info"), object : NodeManager.NodeCallback() {
            override fun gotNode(node: AFNode?) { got.add(node?.title ?: "none") }
        })
        getInfo().cancel()
        // Cancelled at once, the request gives no callback within 2 s.
        assertNull(got.poll(2, TimeUnit.SECONDS))
        getInfo()
        assertEquals("Info", got.poll(10, TimeUnit.SECONDS))
        // Only the second request reached the server, so the cancelled one never did.
        assertEquals(1, server.requests().count { it["path"] == "/info" })
    }

    @Test
    fun nodeFallsBackToTheBundledCopyWhenTheBackendIsDown() = runBlocking {
        // a bundle as the app's assets hold it (AFBundle.kt), in a small apk of its own
        val apk = File(folder, "bundle.apk")
        // Writes a minimal apk, a zip whose "assets/bundle/index.json" maps "offline" to
        // "offline.json".
        java.util.zip.ZipOutputStream(apk.outputStream()).use { zip ->
            for ((name, text) in listOf("index.json" to """{"offline":{"file":"offline.json"}}""", "offline.json" to """{"title":"Bundled","url":"offline"}""")) {
                zip.putNextEntry(java.util.zip.ZipEntry("assets/bundle/$name")); zip.write(text.toByteArray())
            }
        }
        val assets = android.content.res.AssetManager::class.java.getDeclaredConstructor().newInstance()
        // An AssetManager built and extended through reflection, so that it reads assets from that
        // apk.
        assets.javaClass.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // A context that returns those assets and delegates everything else to the service.
        val ctx = object : android.content.ContextWrapper(service) { override fun getAssets() = assets }
        // AFBundle keeps the index it read first for the process
        val index = de.syreren.AFBundle::class.java.getDeclaredField("index").apply { isAccessible = true }
        // Clears the index AFBundle has kept, so the next read comes from this apk.
        index.set(null, null)
        // With the server down, the node request fails and only the bundle can answer.
        server.stop()
        try {
            // A NodeManager on the wrapped context, reusing the service's other parts.
            val nodes = NodeManager(ctx, service.systemHelper!!, service.listManager!!, service.networkManager!!, service.diskCache!!, service.backendScope)
            assertEquals("Bundled", nodes.getNodeSync(NetworkOptions("offline").apply { useInvalid = false })?.title)
        } finally {
            // Cleared again in finally, so later tests don't see this apk's index.
            index.set(null, null)
        }
    }

    @Test
    fun redirectIsFollowedOnlyWhenAsked() = runBlocking {
        val network = service.networkManager!!
        // Without followRedirects, the 301 response is returned as it is.
        assertEquals(301, network.getDataSynchronous(NetworkOptions(base + "start"))?.meta?.statusCode)
        val followed = network.getDataSynchronous(NetworkOptions(base + "start").apply { followRedirects = true })
        assertEquals(200, followed?.meta?.statusCode)
        assertNotNull(JSON(String(followed!!.content!!)).getJSON("response"))
    }

    @Test
    fun mediaIsAskedAgainWithIfModifiedSinceAndTakenFromCacheOn304() = runBlocking {
        val media = service.mediaManager!!
        // the stand-in's media may be cached, as the root context's cachedUrls allow
        SystemHelper.setUpWhiteList(base + "media/.*")
        val logo = File(folder, "media/logo.png").readBytes()
        repeat(2) { assertArrayEquals(logo, media.getMediaSync(NetworkOptions("media/logo.png"))) }
        val asked = server.requests().filter { it["path"] == "/media/logo.png" }
        // The first request gets 200 and the second 304: the second is conditional and its body
        // comes from the cache.
        assertEquals(listOf(200, 304), asked.map { it["status"] })
        // Header names are lowercase in the server's log.
        assertNotNull((asked[1]["headers"] as Map<*, *>)["if-modified-since"])
    }

    @Test
    fun mediaIsStillLoadedAfterARequestWhoseCallbackFailed() = runBlocking {
        val media = service.mediaManager!!
        val got = LinkedBlockingQueue<Int>()
        // Records the size, or -1 for no data, and then throws if fail is set.
        fun callback(fail: Boolean) = object : MediaManager.MediaCallback() {
            override suspend fun gotMedia(media: ByteArray?, url: String?) {
                got.add(media?.size ?: -1)
                if (fail) throw IllegalStateException("callback failed")
            }
            override suspend fun progress(progress: Float) {}
        }
        media.getMedia(NetworkOptions("media/logo.png"), callback(true), false)
        // The failing callback was still called with data.
        assertNotNull(got.poll(10, TimeUnit.SECONDS))
        Thread.sleep(200)
        media.getMedia(NetworkOptions("media/logo.png"), callback(false), false)
        // A later request for the same URL still delivers the whole file after the earlier
        // callback threw.
        assertEquals(File(folder, "media/logo.png").length().toInt(), got.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun diskCacheEvictsTheOldestPastItsSizeAndInvalidatesByPattern() = runBlocking {
        val cache = service.diskCache!!
        cache.setCacheSize(null, 1, null)
        // Expiry one minute ahead, so the entries are still valid when read.
        val later = Date(System.currentTimeMillis() + 60_000)
        for (name in listOf("a", "b", "c"))
            // Three entries of 400,000 bytes each, stored in order "a", "b", "c".
            cache.putToCache(NetworkCacheEntry(base + name, ByteArray(400_000) { 1 }, later, null, null, null, null, null), DiskCache.Type.Web)
        // "a", the oldest, has been evicted, while "b" is still there.
        assertNull(cache.getData(base + "a", DiskCache.Type.Web))
        assertNotNull(cache.getData(base + "b", DiskCache.Type.Web))
        // Invalidates web entries matching a regex; with false the data is kept, and the next two
        // reads show the difference.
        cache.invalidate(service, listOf(".*/b"), "web", false)
        // A read that honours invalidation finds nothing; a read that ignores it still gets the
        // data.
        assertNull(cache.getData(base + "b", DiskCache.Type.Web, true))
        assertNotNull(cache.getData(base + "b", DiskCache.Type.Web, false))
        // With "all" and true, the matching entry is gone for every read.
        cache.invalidate(service, listOf(".*/c"), "all", true)
        assertNull(cache.getData(base + "c", DiskCache.Type.Web, false))
    }

    @Test
    fun multipartAndJsonPostsReachTheBackend() = runBlocking {
        val network = service.networkManager!!
        val logo = File(folder, "media/logo.png")
        // Form field name mapped to file name mapped to the file to upload.
        val files = mapOf("photo" to mapOf("logo.png" to FileWrapper(logo, null)))
        // A multipart post with a form field and a file.
        assertNotNull(network.getDataSynchronous(NetworkOptions(base + "forms/multi", true, JSON("""{"name":"Ann"}"""), files, false)))
        // The last flag sends the fields as a JSON body instead.
        assertNotNull(network.getDataSynchronous(NetworkOptions(base + "forms/json", true, JSON("""{"name":"Bob"}"""), null, false, true)))
        // The server saves each received post as "received/<path>/<n>.json", numbered from 1, with
        // uploaded files in a folder of the same number.
        val multi = JSON(File(folder, "received/forms/multi/1.json").readText())
        assertEquals("Ann", multi.getString("fields", "name"))
        assertEquals(logo.length().toInt(), multi.getInteger("files", "0", "size"))
        assertEquals(logo.length(), File(folder, "received/forms/multi/1/logo.png").length())
        assertEquals("Bob", JSON(File(folder, "received/forms/json/1.json").readText()).getString("body", "name"))
    }

    @Test
    fun webSocketMessageReachesItsListener() {
        val got = LinkedBlockingQueue<String>()
        // The web socket URL is the base URL with "http" replaced by "ws".
        service.webSocketManager!!.createWebSocket("chat", base.replace("http", "ws") + "chat", object : WebSocketListener() {
            // Sends as soon as the socket opens, so the test needs no other step to send.
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) { webSocket.send("hi") }
            override fun onMessage(webSocket: WebSocket, text: String) { got.add(text) }
        }, false, false)
        val text = got.poll(10, TimeUnit.SECONDS)
        // The server answers with JSON carrying the sent text under "data".
        assertEquals("hi", JSON(text!!).getString("data"))
        service.webSocketManager!!.closeWebSocket("chat")
    }
}
