/*
 * Runs the app end to end through StartAppDriver, with a fresh local server and a copy of example/
 * for each test, stopped after each one. Tests rewrite node or layout files in the copy before
 * launch, then run actions or taps and wait with runUntil. The driver follows the NodeActivities
 * the app starts, so the asserts see the top screen, the activity count and shared preferences.
 */
package de.syreren

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import de.syreren.StartAppDriver.Companion.findText
import de.syreren.StartAppDriver.Companion.shows
import de.syreren.StartAppDriver.Companion.tap
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.TabView
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var d: StartAppDriver

    @Before
    fun startBackend() {
        d = StartAppDriver(File("example"))
    }

    @After
    fun stopBackend() = d.stop()

    /**
     * Overwrites the node file at nodes/<path>.json in the served copy, e.g. "later" for the node
     * at /later.
     */
    private fun node(path: String, json: String) = File(d.folder, "nodes/$path.json").writeText(json)

    /** Runs an action as a layer's tap would, on the activity's scope (its work goes on as the looper runs). */
    private fun act(type: ActionType, param: String, view: AFView = d.activity.rootView!!) =
        d.activity.coroutineScope.launch { AFEventHandling.handleAction(EventContext(type, param, d.activity, view, view.node, null)) }

    @Test
    fun coldStartShowsTheRootNodesTitleAndItsTranslatedText() {
        d.launch()
        assertNotNull(d.runUntilShown("Stand-in home"))
        val welcome = d.runUntilShown("Welcome")
        // on a failure, CI's summary shows what the app asked for and what it showed
        assertNotNull("${d.server.requests().map { it["path"] }}\n" + StartAppDriver.tree(d.activity.window.decorView), welcome)
    }

    @Test
    fun aTabViewRootShowsItsTabsAndSwitchTabChangesThePage() {
        // A tab root with two incomplete child nodes, each shown as its own page.
        node("index", """{"title":"Tabs","url":"{{BASE}}/","viewType":"tabView","isComplete":true,"nodes":[
            {"title":"One","url":"{{BASE}}/info","viewType":"layered","isComplete":false},
            {"title":"Two","url":"{{BASE}}/info","viewType":"layered","isComplete":false}]}""")
        d.launch()
        // Waiting for the second tab's title ensures the tab bar is built before the pager is
        // read.
        assertNotNull(d.runUntilShown("Two"))
        assertNotNull(findText(d.activity.window.decorView, "One"))
        val tabs = d.activity.rootView as TabView
        assertEquals(0, tabs.viewPager!!.currentItem)
        // switchTab takes a zero-based index, so 1 is the second page.
        act(ActionType.switchTab, """{"index":1}""")
        assertTrue(d.runUntil { tabs.viewPager!!.currentItem == 1 })
    }

    @Test
    fun aTabViewWhoseNodeDisallowsSwipeBetweenTabsKeepsItsTabOnASidewaysSwipe() {
        // Same tab root, but allowSwipeBetweenTabs is false in its extras.
        node("index", """{"title":"Tabs","url":"{{BASE}}/","viewType":"tabView","isComplete":true,"extras":{"allowSwipeBetweenTabs":false},"nodes":[
            {"title":"One","url":"{{BASE}}/info","viewType":"layered","isComplete":false},
            {"title":"Two","url":"{{BASE}}/info","viewType":"layered","isComplete":false}]}""")
        d.launch()
        assertNotNull(d.runUntilShown("Two"))
        val pager = (d.activity.rootView as TabView).viewPager!!
        // Touches are placed by the pager's width, so it must be laid out first.
        d.runUntil { pager.width > 0 }
        // a finger from the right edge across the page to the left
        listOf(0.9f, 0.7f, 0.5f, 0.3f, 0.1f).forEachIndexed { i, x -> StartAppDriver.touch(pager, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x) }
        StartAppDriver.touch(pager, MotionEvent.ACTION_UP, 0.1f)
        // A condition that is true at once runs the looper for one step and returns.
        d.runUntil { true }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun showNodeOpensANodeInANewActivityAndBackReturns() {
        d.launch()
        assertNotNull(d.runUntilShown("Stand-in home"))
        act(ActionType.showNode, "http://127.0.0.1:${d.port}/info")
        assertNotNull(d.runUntilShown("A second node"))
        // The root screen and the node opened on top of it.
        assertEquals(2, d.activities.size)
        d.activity.onBackPressed()
        // Back finishes the top activity; the driver drops finished ones while more than one
        // remains.
        assertTrue(d.runUntil { d.activities.size == 1 })
        assertNotNull(findText(d.activity.window.decorView, "Stand-in home"))
    }

    @Test
    fun aNodeThatCantBeLoadedShowsTheErrorPageWhoseRetryLoadsItOnceServed() {
        d.launch()
        assertNotNull(d.runUntilShown("Stand-in home"))
        // Nothing is served at /later yet, so the load fails.
        act(ActionType.showNode, "http://127.0.0.1:${d.port}/later")
        val retry = d.runUntilShown(d.activity.getString(R.string.errorPageRetry))
        // Robolectric's network reports no bandwidth, so the app counts itself offline and says so
        assertTrue(shows(d.activity.window.decorView, d.activity.getString(R.string.errorOffline)))
        // Copies info.json with its URL and title changed, so the retried load shows a text of its
        // own.
        node("later", File(d.folder, "nodes/info.json").readText().replace("/info\"", "/later\"").replace("A second node", "Served later"))
        // performClick is true only if a click listener ran.
        assertTrue(retry!!.performClick())
        assertNotNull(d.runUntilShown("Served later"))
    }

    @Test
    fun replaceNodeShowsTheNodeInPlaceOfTheScreenAndReplaceAllNodesLeavesTheRootAlone() {
        // Builds a text layer 30 high and full width at y; a non-empty action ends with a comma so
        // that it comes before constraints.
        fun text(name: String, value: String, y: Int, action: String = "") =
            """{"type":"text","name":"$name","value":{"value":"$value"},$action"constraints":[{"type":"pos","anchor":"nw","x":"0","y":"$y"},{"type":"size","width":"100%","height":"30"}]}"""
        File(d.folder, "layouts/home.json").writeText("[" + text("replace", "Replace me", 0, """"actions":[{"type":"replaceNode","param":"{{BASE}}/other"}],""") + "]")
        File(d.folder, "layouts/other.json").writeText("[" + text("o", "Other node here", 0) + "," +
            text("all", "Back to start", 40, """"actions":[{"type":"replaceAllNodes","param":"{{BASE}}/"}],""") + "]")
        // The other node names the layout "other", written just above.
        node("other", """{"title":"Other","url":"{{BASE}}/other","viewType":"layered","isComplete":true,
            "style":{"content":{"default":{"layoutName":{"default":"other"}}}}}""")
        d.launch()
        val replace = d.runUntilShown("Replace me")!!
        val home = d.activity
        tap(replace)
        assertNotNull(d.runUntilShown("Other node here"))
        // replaceNode finishes the screen it replaces.
        assertTrue(home.isFinishing)
        val other = d.activity
        tap(d.runUntilShown("Back to start")!!)
        // The check needs a new activity, not the earlier one, showing the home text again.
        assertTrue(d.runUntil { d.activity !== other && findText(d.activity.window.decorView, "Replace me") != null })
        // Only one tracked activity remains once the root is back.
        assertEquals(1, d.activities.size)
    }

    @Test
    fun aDeepLinkOpensItsNode() {
        // The web deep-link prefix followed by the path "info".
        d.launch(Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.deepLinkBaseUrl) + "info")))
        assertNotNull(d.runUntilShown("A second node"))
    }

    @Test
    fun anAppScopeEventFiresItsActionOnDidStart() {
        val index = File(d.folder, "nodes/index.json")
        // Replaces the empty events list with an app-scope didStart event that writes started=yes.
        index.writeText(index.readText().replace("\"events\": []",
            """"events": [{"eventType":"didStart","scope":"app","actions":[{"type":"setValueToUserSetting","param":"started=yes"}]}]"""))
        d.launch()
        assertTrue(d.runUntil { SystemHelper.getSharedPrefString(d.activity, "started", null) == "yes" })
    }
}
