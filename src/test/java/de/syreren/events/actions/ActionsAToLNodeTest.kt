/*
 * Runs the real NodeActivity against a local BackendServer that serves a per-test copy of the
 * example content. Two edits are made to that copy. The root node's empty events list is filled so
 * each named event writes "ev_<name>" to the user settings, and a goniometer layer named goni is
 * put into the home layout. Tests only observe events through those settings, polling the main
 * looper with runUntil until a value appears. startBackend must run before start(), because it
 * points the app at the server through customRootNodeUrl. act needs start() to have shown a
 * screen, because it takes the activity's rootView and its node.
 */
package de.syreren.events.actions

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.ListView
import backend.BackendServer
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.io.File
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * The node's named events on a shown screen, and the actions of A to L that need one: each node
 * event sets the user setting "ev_<name>".
 */
@RunWith(RobolectricTestRunner::class)
class ActionsAToLNodeTest {

    /**
     * Each test gets a fresh folder, so editing the copied content never touches the example
     * directory.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val server = BackendServer()
    private lateinit var base: String
    private lateinit var controller: ActivityController<NodeActivity>
    private val app get() = RuntimeEnvironment.getApplication() as Mos

    /**
     * Each name gets an event that writes ev_<name>=1. "yes" and "goniOn" are not lifecycle names:
     * askUser and toggleGoniometer are told to fire them.
     */
    private val named = listOf("didStart", "nodeShown", "onFocus", "didEnterForeground", "layoutShown", "resignActive",
        "viewDisappeared", "yes", "goniOn")

    @Before
    fun startBackend() {
        val folder = tmp.newFolder()
        File("example").copyRecursively(folder)
        // located writes the {{latitude}} value instead of 1, so getLocationReportsTheFix can
        // check the reported number and not just that the event fired.
        val events = named.joinToString(",") { """{"eventType":"$it","actions":[{"type":"setValueToUserSetting","param":"ev_$it=1"}]}""" } +
            """,{"eventType":"located","actions":[{"type":"setValueToUserSetting","param":"ev_located={{latitude}}"}]}"""
        // The replace needs index.json to contain exactly "events": []. If it does not, nothing is
        // inserted and every heard() stays null until runUntil fails.
        File(folder, "nodes/index.json").apply { writeText(readText().replace("\"events\": []", "\"events\": [$events]")) }
        // replaceFirst puts the goniometer object right after the first [ in home.json, making it
        // that array's first element.
        File(folder, "layouts/home.json").apply { writeText(readText().replaceFirst("[", """[{"type":"goniometer","name":"goni",
            "constraints":[{"type":"pos","anchor":"nw","x":"0","y":"0"},{"type":"size","width":"10%","height":"10%"}]},""")) }
        // With port 0 the server picks a free port; start returns it, and it becomes part of base.
        base = "http://127.0.0.1:${server.start(folder, 0)}/"
        StartAppDriver.bindBackendService()
        // customRootNodeUrl makes the app load its root node from this server.
        SystemHelper.putSharedPref(app, "customRootNodeUrl", base)
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * Returns what the event's setValueToUserSetting wrote; null means that event has not fired
     * yet.
     */
    private fun heard(name: String) = SystemHelper.getSharedPrefString(app, "ev_$name", null)

    /** Runs the main looper, following the NodeActivities the app starts, until [what] holds (or 20 s pass). */
    private fun runUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // When the current screen starts another NodeActivity, the controller is swapped for a
            // newly set-up one built from that Intent. Later checks and act calls then use the
            // screen the app moved to, and other started Intents are dropped.
            shadowOf(controller.get()).nextStartedActivity?.takeIf { it.component?.className == NodeActivity::class.java.name }?.let {
                controller = Robolectric.buildActivity(NodeActivity::class.java, it).setup()
            }
            // The short sleep lets the server and coroutine threads post their work between idles.
            Thread.sleep(20)
        }
        // Fails the test when the 20 s ran out before the condition held.
        assertTrue(what())
    }

    private fun start() {
        controller = Robolectric.buildActivity(NodeActivity::class.java).setup()
        // nodeShown firing shows that the root node's events are attached and its screen exists.
        runUntil { controller.get().rootView != null && heard("nodeShown") != null }
    }

    /** Runs the action on the shown screen as a tap would: its view is the callback, its node the node. */
    private fun act(type: ActionType, param: String) {
        val activity = controller.get()
        val view = activity.rootView!!
        // The action is launched on the app's eventsScope instead of being run blocking. This
        // keeps the test thread free to idle the main looper, which the action's UI work is posted
        // to.
        app.eventsScope!!.launch { AFEventHandling.handleAction(EventContext(type, param, activity, view, view.node, null)) }
    }

    @Test
    fun theNodesNamedEventsReachTheirActionsAtStartAndAtPause() {
        start()
        runUntil { listOf("didStart", "nodeShown", "onFocus", "didEnterForeground", "layoutShown").all { heard(it) != null } }
        // Pausing the activity is what fires resignActive and viewDisappeared.
        controller.pause()
        runUntil { heard("resignActive") != null && heard("viewDisappeared") != null }
    }

    @Test
    fun askUserShowsItsButtonsAButtonFiresItsEventAndTheLoadingOverlayHides() {
        start()
        act(ActionType.askUser, """{"title":"Sure?","message":"Go on","buttons":["Yes","No"],"events":["yes"]}""")
        runUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val list = ShadowAlertDialog.getLatestAlertDialog().findViewById<ListView>(R.id.list)
        // The adapter holds one row more than there are buttons: two buttons give a count of 3.
        assertEquals(2, list.adapter.count - 1)
        // position 0 is the list's empty header
        list.performItemClick(null, 1, 1)
        runUntil { heard("yes") != null }

        val view = controller.get().rootView!!
        act(ActionType.showLoadingOverlay, "{}")
        // Showing and hiding the overlay are checked with runUntil because both take effect only
        // once the main looper runs.
        runUntil { view.overlayVisible }
        act(ActionType.hideLoadingOverlay, "")
        runUntil { !view.overlayVisible }
    }

    @Test
    fun getLocationReportsTheFix() {
        start()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.5; longitude = 7.25; time = System.currentTimeMillis() }
        // The fix is fed to the shadow LocationManager before getLocation runs. Its latitude 50.5
        // comes back as the string "50.5" through {{latitude}}.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        act(ActionType.getLocation, """{"onSuccess":"located"}""")
        runUntil { heard("located") == "50.5" }
    }

    @Test
    fun layerActionReachesTheNamedLayerAndAnImageIsSavedToTheGallery() {
        start()
        // layerAction finds the layer named goni that startBackend inserted and runs
        // toggleGoniometer on it; goniActive names the event goniOn.
        act(ActionType.layerAction, """{"layerName":"goni","actions":[{"type":"toggleGoniometer","params":{"goniActive":"goniOn"}}]}""")
        runUntil { heard("goniOn") != null }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The write permission and the mounted external storage state are both set before the
        // download action runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        act(ActionType.downloadImageToGallery, """{"url":"${base}media/logo.png"}""")
        val resolver = shadowOf(controller.get().contentResolver)
        // The image counts as saved once the shadow resolver records an insert into the external
        // images table. The assertion below checks that its display name is the URL's last
        // segment, logo.png.
        runUntil { resolver.insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        assertEquals("logo.png", resolver.insertStatements.last().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }
}
