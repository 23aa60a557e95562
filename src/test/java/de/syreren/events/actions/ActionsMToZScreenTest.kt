/*
 * Cold-starts the app on a local BackendServer serving the example content, with a tracking URL
 * added to the root node. It waits for the home text and its LayeredView before each test. Actions
 * run on Dispatchers.Default while the test thread drives the main looper through runUntil.
 * runUntil also replaces activity whenever the app starts another NodeActivity, so act always
 * targets the current screen. Effects are read from shown dialogs, the LayeredView's data and the
 * server's request log.
 */
package de.syreren.events.actions

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** Actions of the second half (M–Z) that work on the shown screen: the example's home after a cold start. */
@RunWith(RobolectricTestRunner::class)
class ActionsMToZScreenTest {
    private val server = BackendServer()
    private lateinit var activity: NodeActivity
    private var base = ""
    private val app get() = RuntimeEnvironment.getApplication() as Mos

    @Before
    fun startOnHome() {
        val folder = Files.createTempDirectory("content").toFile()
        File("example").copyRecursively(folder)
        // the root node names a tracking URL, so trackEvent has somewhere to send its hits
        val index = File(folder, "nodes/index.json")
        // Inserts matomoTrackingUrl and matomoTrackingId 3 in front of the "baseUrl": key, so the
        // root node must contain that exact text. {{BASE}} is written as is.
        index.writeText(index.readText().replace("\"baseUrl\":", "\"matomoTrackingUrl\": \"{{BASE}}/matomo\", \"matomoTrackingId\": 3, \"baseUrl\":"))
        val port = server.start(folder, 0)
        base = "http://127.0.0.1:$port"
        StartAppDriver.bindBackendService()
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://127.0.0.1:$port/")
        activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        // runUntil only returns the LayeredView once the home text is shown; a null after 20 s
        // fails assertNotNull.
        assertNotNull(runUntil { findText(activity.window.decorView, "Stand-in home")?.let { layered(activity.window.decorView) } })
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * Depth-first search for the first shown TextView whose text equals text exactly; views that
     * are not shown are skipped.
     */
    private fun findText(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns the first LayeredView in depth-first order, or null.
     */
    private fun layered(v: View): LayeredView? = when (v) {
        is LayeredView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { layered(v.getChildAt(it)) }
        else -> null
    }

    /** Runs the main looper, following the NodeActivities the app starts, until [what] gives non-null (or 20 s pass). */
    private fun <T> runUntil(what: () -> T?): T? {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let {
                if (it.component?.className == NodeActivity::class.java.name)
                    activity = Robolectric.buildActivity(NodeActivity::class.java, it).setup().get()
            }
            what()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Runs the action off the main thread, as a tap's coroutine would, while the test drives the main looper. */
    private fun act(type: ActionType, param: String, data: JSON? = null, node: AFNode? = activity.mNode): Job {
        val context = EventContext(type, param, activity, layered(activity.window.decorView), node ?: AFNode(""), null, null, data)
        return CoroutineScope(Dispatchers.Default).launch { AFEventHandling.handleAction(context) }
    }

    private fun paths() = server.requests().map { it["path"] as String }

    @Test
    fun aPopUpLayoutIsShownAndClosedAgain() {
        // content is a JSON string inside param; it gives the pop-up its own headline.
        act(ActionType.showLayout, """{"layout":"home","target":"popUp","content":"{\"headline\":\"In a pop-up\"}"}""")
        val popUp = runUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!
        // The dialog showing must be the same object that app.lastPopup refers to.
        assertSame(popUp, app.lastPopup?.get())
        act(ActionType.closePopUp, "")
        assertNotNull(runUntil { (!popUp.isShowing).takeIf { it } })
    }

    @Test
    fun resultDataReachesTheScreen() {
        // With merge and whiteList ["news"], only news is taken from the data, so other never
        // reaches the screen.
        act(ActionType.setDataFromResult, """{"merge":true,"whiteList":["news"]}""", JSON("""{"news":{"title":"Changed"},"other":{"a":1}}"""))
        assertNotNull(runUntil { layered(activity.window.decorView)?.data?.takeIf { it.getString("news", "title") == "Changed" } })
        assertNull(layered(activity.window.decorView)!!.data.getJSON("other"))
    }

    @Test
    fun nodesAreReloadedAndTrackedAndTablesReloaded() {
        // The number of root requests so far; reloadNode must fetch / once more.
        val roots = paths().count { it == "/" }
        act(ActionType.reloadNode, "")
        assertNotNull(runUntil { (paths().count { it == "/" } > roots).takeIf { it } })
        val sources = paths().count { it.startsWith("/sources/news") }
        val reload = act(ActionType.reloadDatabaseTable, """{"table":"news","ignoreSince":true}""")
        // Waiting on the Job, not on a request, lets the following count include every request the
        // reload made.
        assertNotNull(runUntil { reload.isCompleted.takeIf { it } })
        assertTrue(paths().count { it.startsWith("/sources/news") } > sources)
        // once its source is removed, the table is reloaded from nowhere
        val gone = AFNode(JSON("""{"url":"n","events":[{"eventType":"gone","actions":[{"type":"setValueToUserSetting","param":"gone=yes"}]}]}"""))
        // The gone node receives removeDataSource's success event, which writes gone=yes.
        act(ActionType.removeDataSource, """{"table":"news","success":"gone"}""", node = gone)
        assertNotNull(runUntil { SystemHelper.getSharedPrefString(app, "gone", null) })
        val removed = paths().count { it.startsWith("/sources/news") }
        val again = act(ActionType.reloadDatabaseTable, """{"table":"news","ignoreSince":true}""")
        assertNotNull(runUntil { again.isCompleted.takeIf { it } })
        // After removal the reload makes no new request to /sources/news.
        assertEquals(removed, paths().count { it.startsWith("/sources/news") })
        act(ActionType.trackEvent, """{"action":"tap","label":"logo"}""")
        // The tracking hit goes to the inserted URL's /matomo path on this server and is found by
        // e_a=logo in its query.
        assertNotNull(runUntil { server.requests().firstOrNull { it["path"] == "/matomo" && it["query"].toString().contains("e_a=logo") } })
    }
}
