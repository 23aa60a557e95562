/*
 * Cold-starts a NodeActivity against a local BackendServer over a copy of the example content.
 * This way the app's BackendService, database and root node exist before any action runs. Actions
 * run under runBlocking with one fixed AFNode whose events each write "<event>=yes" to the user
 * settings, so onSuccess, onError and similar callbacks are seen through pref(). Server-side
 * effects are read from server.requests(), where each entry is a map with path, method and query.
 * await idles the main looper until a condition holds, and fails after 20 s.
 */
package de.syreren.events.actions

import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import backend.BackendServer
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.FCMService
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Actions of the second half (M–Z) that talk to the backend stand-in or the app's database. */
@RunWith(RobolectricTestRunner::class)
class ActionsMToZBackendTest {
    private val server = BackendServer()
    private var base = ""
    private val app get() = RuntimeEnvironment.getApplication() as Mos
    private lateinit var activity: NodeActivity

    /** The node whose events the actions' onSuccess/onError name: each sets the setting "<event>=yes". */
    private val node = AFNode(JSON("""{"url":"n","events":[""" + listOf("ok", "failed", "opened", "heard", "closed", "sent", "moved")
        .joinToString(",") { """{"eventType":"$it","actions":[{"type":"setValueToUserSetting","param":"$it=yes"}]}""" } + "]}"))

    @Before
    fun startBackend() {
        val folder = Files.createTempDirectory("content").toFile()
        File("example").copyRecursively(folder)
        // base has no trailing slash, so the URLs below add "/path" themselves, while
        // customRootNodeUrl gets the slash appended.
        base = "http://127.0.0.1:" + server.start(folder, 0)
        StartAppDriver.bindBackendService()
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "$base/")
        // the Quuppa tag id is the device id, 12 hex digits at least
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6789")
        // the app starts on the stand-in's root node, as on a fresh device
        activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        // A shown rootView together with app.initialized marks the cold start as done; the tests
        // that call backendService!! rely on this.
        await { activity.rootView != null && app.initialized }
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * param may be null for actions that take none.
     */
    private fun act(type: ActionType, param: String?) = runBlocking {
        AFEventHandling.handleAction(EventContext(type, param, activity, null, node, null))
    }

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /**
     * Every recorded request needs a path entry, or the cast to String fails.
     */
    private fun paths() = server.requests().map { it["path"] as String }

    /** Runs the main looper until [what] holds (or 20 s pass). */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    @Test
    fun aRequestPostsAndFiresOnSuccessOrOnErrorAndWithoutUrlNothing() {
        // This first request has no url and fires neither event. So the await on ok below can only
        // be satisfied by the second request, and failed stays null until the third.
        act(ActionType.request, """{"onSuccess":"ok","onError":"failed"}""")
        act(ActionType.request, """{"url":"$base/forms/contact","method":"POST","post":{"name":"Ann"},"onSuccess":"ok","onError":"failed"}""")
        await { pref("ok") == "yes" }
        assertTrue(server.requests().any { it["path"] == "/forms/contact" && it["method"] == "POST" })
        assertNull(pref("failed"))
        // /nothing is not in the served content, and the request ends in onError, setting
        // failed=yes.
        act(ActionType.request, """{"url":"$base/nothing","onSuccess":"ok","onError":"failed"}""")
        await { pref("failed") == "yes" }
    }

    @Test
    fun preloadFetchesItsNodesThenFiresOnSuccess() {
        // The node at /info must have been requested from the server by the time onSuccess is
        // heard.
        act(ActionType.preload, """{"type":"node","urls":["$base/info"],"async":false,"onSuccess":"ok"}""")
        await { pref("ok") == "yes" }
        assertTrue("/info" in paths())
    }

    @Test
    fun readMarksAreSetAndCleared() = runBlocking {
        val db = app.backendService!!.database!!
        // markAsRead takes either a JSON object with id or a bare id string. Both become rows in
        // _read, and only the id is checked here.
        act(ActionType.markAsRead, """{"id":"r1","custom":"c"}""")
        act(ActionType.markAsRead, "r2")
        assertEquals(listOf("r1", "r2"), db.query("SELECT id FROM _read ORDER BY id").map { it.getString("id") })
        // markAsUnread removes only r1's row, leaving r2.
        act(ActionType.markAsUnread, """{"id":"r1"}""")
        assertEquals(listOf("r2"), db.query("SELECT id FROM _read").map { it.getString("id") })
    }

    @Test
    fun registerPushSendsTheStoredTokenToThePushUrl() {
        // commit writes the preferences synchronously, so registerPush reads all of them when it
        // runs right after.
        app.getSharedPreferences(FCMService.FCM_PREFS, Context.MODE_PRIVATE).edit()
            .putString(FCMService.FCM_TOKEN, "T1").putString("pushUrl", base).putString("appName", "a")
            .putString("appVersion", "1").putString("appLanguage", "de").putString("deviceModel", "m")
            .putString("deviceVersion", "35").putString("uid", "u").commit()
        act(ActionType.registerPush, null)
        // The request goes to /push on base, taken from pushUrl, and the stored token T1 appears
        // in its query.
        await { server.requests().any { it["path"] == "/push" && it["query"].toString().contains("T1") } }
    }

    @Test
    fun restartStartsTheFirstScreenInANewTask() {
        act(ActionType.restart, "{}")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NodeActivity::class.java.name, started.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK makes the new first screen replace the existing task instead of
        // stacking on top of it.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aWebSocketOpensSendsHearsAndCloses() {
        act(ActionType.openWebSocket, """{"name":"chat","url":"${base.replace("http", "ws")}/chat",
            "onOpen":"opened","onMessage":"heard","onClose":"closed"}""")
        await { pref("opened") == "yes" }
        // A request naming webSocket sends its post over the open socket called chat, and
        // onSuccess fires as sent.
        act(ActionType.request, """{"webSocket":"chat","post":{"m":"hi"},"onSuccess":"sent"}""")
        await { pref("sent") == "yes" }
        // broadcast pushes a message from the server to clients on /chat, which fires onMessage,
        // and with it heard.
        server.broadcast("/chat", """{"m":"hello"}""")
        await { pref("heard") == "yes" }
        act(ActionType.closeWebSocket, """{"name":"chat"}""")
        await { pref("closed") == "yes" }
        // After closing, the manager no longer holds a socket under the name chat.
        assertNull(app.backendService!!.webSocketManager!!.getWebSocket("chat"))
    }

    @Test
    fun trackingPollsThePositionUntilItIsStopped() {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        act(ActionType.startTracking, """{"url":"$base/info","onPosition":"moved","updateFrequency":0.05}""")
        // The test waits until /info has been polled at least three times and a position event has
        // fired.
        await { pref("moved") == "yes" && paths().count { it == "/info" } >= 3 }
        act(ActionType.stopTracking, null)
        // The sleeps and the idle let any poll already in flight arrive before the count is taken.
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(300)
        val polled = paths().count { it == "/info" }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Another half second of idling must not add a single request to /info.
        assertEquals(polled, paths().count { it == "/info" })
    }
}
