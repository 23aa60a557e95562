/*
 * Robolectric tests of the video, YouTube, PDF and web layers, run against a local BackendServer
 * that serves a temporary copy of the example folder. startBackend must run before show. show
 * writes the layout and root node files into that copy and starts a NodeActivity on them. until
 * then drives the main looper, swaps in any NodeActivity the current one starts, and returns once
 * its condition holds. Node events whose actions set user settings turn layer callbacks into
 * shared preference values, which pref reads back.
 */
package de.syreren.views.layer

import de.syreren.StartAppDriver.Companion.find
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import backend.BackendServer
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.StartAppDriver
import de.syreren.custom.ExtendedWebView
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.views.layer.views.LayerPDFView
import de.syreren.views.layer.views.LayerTextView
import de.syreren.views.layer.views.LayerVideoView
import de.syreren.views.layer.views.LayerYouTubeView
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaLayersTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server and folder.
     */
    private val server = BackendServer()
    private lateinit var folder: File
    private lateinit var base: String
    private lateinit var activity: NodeActivity
    private val app get() = RuntimeEnvironment.getApplication() as Mos

    @Before
    fun startBackend() {
        folder = Files.createTempDirectory("content").toFile()
        File("example").copyRecursively(folder)
        // Port 0 is passed to start, and its result becomes the port in base; every URL in the
        // node and layouts is built from base.
        base = "http://127.0.0.1:" + server.start(folder, 0)
        StartAppDriver.bindBackendService()
        // Points the app's root node at the server, with the same trailing slash as the node url
        // written by show.
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "$base/")
        // Robolectric's MediaPlayer plays any source as one second of media
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun stopBackend() = server.stop()

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Runs the main looper (following started NodeActivities) until [what] holds, or 20 s pass. */
    private fun <T> until(what: () -> T?): T {
        // Each round idles the main looper, then follows a newly started NodeActivity by building
        // it from the captured intent, so later lookups see the current screen. Only then is the
        // condition checked. The 20 ms sleep leaves the server thread time between rounds.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { activity = Robolectric.buildActivity(NodeActivity::class.java, it).setup().get() }
            // Null and false count as not reached, and any other value is returned. So until {
            // pdf.currentPage == 1 } returns true, and until { find<WebView>(youTube) } returns
            // the view.
            what()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        // The failure lists the paths the server was asked for, to show how far loading got.
        throw AssertionError("not reached; requests: " + server.requests().map { it["path"] })
    }

    private inline fun <reified T : View> find(v: View): T? = find(v, T::class.java)

    /** Starts the app on a root node whose layout is [layer] over the whole screen, with node [events] and [extras]. */
    private inline fun <reified T : View> show(layer: String, events: String = "[]", extras: String = ""): T {
        // One layer named it, pinned at the north-west corner and sized 100% by 100%; layerAction
        // events address it by that name.
        File(folder, "layouts/home.json").writeText("""[{"name":"it",$layer,"constraints":[{"type":"pos","anchor":"nw","x":"0","y":"0"},
            {"type":"size","width":"100%","height":"100%"}]}]""")
        // extras is spliced in front of context inside the extras object, so a non-empty value
        // must end with a comma. cachedUrls marks pages under /web for caching, which the web test
        // relies on.
        File(folder, "nodes/index.json").writeText("""{"title":"Media","url":"$base/","viewType":"layered","isComplete":true,
            "style":{"content":{"default":{"layoutName":{"default":"home"}}}},"events":$events,
            "extras":{$extras"context":{"settings":{"baseUrl":"$base/","cachedUrls":"$base/web/.*"}}}}""")
        activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        return until { find<T>(activity.window.decorView)?.takeIf { it.isAttachedToWindow } }
    }

    private fun fire(event: String) = runBlocking {
        // The cast requires the activity's root view to be a NodeTaskHandler.
        AFEventManager.fireEvent(event, activity, activity.rootView as NodeTaskHandler, activity.mNode, null)
    }

    @Test
    fun videoWithAutoplayPlaysFiresOnStateChangedAndAtTheEndReplaysByItsReplayMode() {
        File(folder, "media/clip.mp4").writeBytes(ByteArray(16))
        val video = show<LayerVideoView>(""""type":"video","value":{"value":"$base/media/clip.mp4"},"autoplay":true,
            "replayMode":"auto","onStateChanged":"videoState"""",
            """[{"eventType":"videoState","actions":[{"type":"setValueToUserSetting","param":"video={{videoState}}"}]}]""")
        val player = video.findViewById<PlayerView>(R.id.video).player as SimpleExoPlayer
        // The onStateChanged event stores each reported state under video; RESUMED appears once
        // autoplay has started.
        until { pref("video") == "RESUMED" }
        // "auto": past the clip's one second it plays again from the start and never reports FINISHED
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertTrue(player.isPlaying)
        assertTrue(player.currentPosition < 1000)
        assertEquals("RESUMED", pref("video"))
    }

    @Test
    fun youTubeLayerLoadsItsVideoWhenThePlayerIsReady() {
        val youTube = show<LayerYouTubeView>(""""type":"youTube","value":{"value":"M7lc1UVf-VE"},"autoplay":true""")
        // Waits for the WebView that the YouTube layer creates inside itself.
        val web = until { find<WebView>(youTube) }
        // the player starts once the system tells it the network is there
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric's WebView runs no JavaScript, so the player page's callbacks are sent by
        // hand: first API ready, then player ready. They go through the bridge the layer
        // registered under YouTubePlayerBridge.
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // Loading the video shows up as a loadVideo call in the last loaded URL.
        until { shadowOf(web).lastLoadedUrl?.contains("loadVideo('M7lc1UVf-VE'") }
        // the player fills its layer
        val player = youTube.findViewById<View>(R.id.video)
        until { player.width == youTube.width && player.height == youTube.height && player.width > 0 }
    }

    @Test
    fun pdfLayerTurnsPagesByLayerActionAndALinkTapFiresTheLinkEvent() {
        // Builds a three-page PDF whose first page carries a URI link annotation over its whole
        // 612 by 792 point area, so a tap anywhere on page 0 hits the link.
        PDDocument().use { doc ->
            repeat(3) { doc.addPage(PDPage()) }
            doc.getPage(0).annotations.add(PDAnnotationLink().apply {
                rectangle = PDRectangle(0f, 0f, 612f, 792f)
                action = PDActionURI().apply { uri = "https://example.org/doc/7" }
            })
            doc.save(File(folder, "media/doc.pdf"))
        }
        // Builds an event that runs one layer action of the given type on the layer named it.
        val layerAction = { name: String, type: String ->
            """{"eventType":"$name","actions":[{"type":"layerAction","param":{"layerName":"it","actions":[{"type":"$type"}]}}]}""" }
        // In the raw string, \\d reaches the JSON as an escape that decodes to \d. The link's path
        // ends in /doc/7, so group 1 is 7 and the linked event stores link=7.
        show<LayerPDFView>(""""type":"pdf","value":{"value":"$base/media/doc.pdf"},"linkEvent":"linked","linkRegex":".*/doc/(\\d+)"""",
            """[${layerAction("next", "goRight")},${layerAction("end", "goToEnd")},
            {"eventType":"linked","actions":[{"type":"setValueToUserSetting","param":"link={{group1}}"}]}]""")
        val pdf = until { find<PDFView>(activity.window.decorView)?.takeIf { it.pageCount == 3 && it.width > 0 } }
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the centre make a tap inside the link rectangle.
        pdf.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pdf.width / 2f, pdf.height / 2f, 0))
        pdf.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pdf.width / 2f, pdf.height / 2f, 0))
        until { pref("link") == "7" }
        fire("next")
        // goRight moves from page 0 to page 1, and goToEnd moves to page 2, the last of three
        // zero-based pages.
        until { pdf.currentPage == 1 }
        fire("end")
        until { pdf.currentPage == 2 }
    }

    @Test
    fun webLayerBlocksABlockedUrlOpensAnAllowedOneAndServesRequestsThroughTheCache() {
        val page = "$base/web/index.html"
        val web = show<ExtendedWebView>(""""type":"web","value":{"value":"$page"},"navigationType":"default","blockedUrls":[".*/blocked.*"]""")
        val shadow = shadowOf(web)
        until { shadow.lastLoadedUrl == page }
        val client = shadow.webViewClient
        client.onPageFinished(web, page)
        client.shouldOverrideUrlLoading(web, "$base/web/blocked.html")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page, shadow.lastLoadedUrl)
        client.shouldOverrideUrlLoading(web, "$base/web/info.json")
        until { shadow.lastLoadedUrl == "$base/web/info.json" }

        // Counts server hits on the page's path to show that interception goes through the cache:
        // two intercepted requests add only one server request.
        val asked = { server.requests().count { it["path"] == "/web/index.html" } }
        val before = asked()
        val response = client.shouldInterceptRequest(web, get(page))
        // The intercepted response carries a wildcard CORS header and the served page's body.
        assertEquals("*", response!!.responseHeaders["Access-Control-Allow-Origin"])
        assertTrue(String(response.data.readBytes()).contains("backend stand-in"))
        assertNotNull(client.shouldInterceptRequest(web, get(page)))
        assertEquals(before + 1, asked())
    }

    @Test
    fun aWebLayerLoadsItsPageWithTheNodesWebViewUrlSuffixAndParameter() {
        val web = show<ExtendedWebView>(""""type":"web","value":{"value":"$base/web/index.html"}""",
            extras = """"webViewUrlSuffix":"?app=1","webViewUrlParameter":"lang=de",""")
        // The suffix brings its own question mark, so the parameter follows with an ampersand:
        // index.html, then ?app=1, then &lang=de.
        until { shadowOf(web).lastLoadedUrl == "$base/web/index.html?app=1&lang=de" }
    }

    /**
     * A minimal GET request for a subresource, with no headers, so shouldInterceptRequest can be
     * called directly.
     */
    private fun get(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
