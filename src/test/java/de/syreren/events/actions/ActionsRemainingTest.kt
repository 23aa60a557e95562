/*
 * Tests the app's remaining event actions under Robolectric, each on a screen built from a JSON
 * layer list: form values and validation, a picked image saved and mailed, location tracking
 * across screens, beacon region monitoring and table polling. Each test runs actions through
 * AFEventHandling.handleAction, as a tap would, and then waits for their effects. Those effects
 * are read from user settings, form values, files, platform shadows or the request log of the
 * screen's backend server. The node's two events "ok" and "bad" each write a user setting, so pref
 * can tell which of onSuccess or onError an action fired. The screen that show creates is kept in
 * screen, so stop can end it after every test.
 */
package de.syreren.events.actions

import de.syreren.StartAppDriver.Companion.find
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import de.syreren.AFNode
import de.syreren.AppDriver
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.LayeredScreen
import de.syreren.views.layer.LayeredScreen.Companion.at
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The form, mail, local image, location, beacon and table polling actions, run on a form on screen. */
@RunWith(RobolectricTestRunner::class)
class ActionsRemainingTest {
    private var screen: LayeredScreen? = null
    /**
     * A getter, not a stored value, so each access fetches the current test's application and
     * casts it to Mos for its form and directory helpers.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Mos

    /** The node whose events onSuccess/onError name: each sets the setting "<event>=yes". */
    private val node = AFNode(JSON("""{"url":"n","events":[""" + listOf("ok", "bad")
        .joinToString(",") { """{"eventType":"$it","actions":[{"type":"setValueToUserSetting","param":"$it=yes"}]}""" } + "]}"))

    /**
     * Runs after every test, whether it passed or failed, so a screen from one test is stopped
     * before the next test starts in the same JVM.
     */
    @After
    fun stop() {
        screen?.stop()
    }

    /**
     * Builds the screen and records it for stop; also returns that same screen, so a test can keep
     * using it.
     */
    private fun show(layers: String) = LayeredScreen(layers).also { screen = it }

    /**
     * Reads a user setting as a string, null while unset; the node's events write "ok" or "bad" as
     * "yes" here.
     */
    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Runs the action as a tap does, on the screen's main scope with the screen's view as callback. */
    private fun LayeredScreen.act(type: ActionType, param: String) {
        // Launches on the activity's own coroutine scope; the EventContext names the screen's
        // layered view as callback target and the test node, whose events onSuccess and onError
        // refer to.
        val job = activity.coroutineScope.launch {
            AFEventHandling.handleAction(EventContext(type, param, activity, layered, node, null))
        }
        // Blocks until the launched job completes, so the next step sees what the action did
        // inside the job; effects the action posts for later still need their own await.
        await("$type") { job.isCompleted }
    }

    @Test
    fun formValuesAreSetValidatedAndReset() {
        // A single text box whose validationExpression ".+" rejects an empty value, so the first
        // validateForm must take the onError branch.
        val s = show("""[{"type":"textBox","formDataKey":"name","validationExpression":".+",${at("name", 0)}}]""")
        // Waits for the box's view to be shown, so the form field exists before any action runs
        // against it.
        s.await("the text box") { s.layer("name")?.viewIfCreated?.isShown == true }
        s.act(ActionType.validateForm, """{"onSuccess":"ok","onError":"bad"}""")
        s.await("onError") { pref("bad") == "yes" }
        // Only the error branch ran, so "ok" is still unset.
        assertNull(pref("ok"))

        s.act(ActionType.setFormValue, """{"key":"name"}""") // no value: nothing written
        // The field stays empty after a setFormValue without value, so the later successful
        // validation comes only from the next write.
        assertTrue(s.layered.getFormValue("name").isNullOrEmpty())
        s.act(ActionType.setFormValue, """{"key":"name","value":"Ada"}""")
        // The value must reach the EditText itself, found by walking the layer's view tree, and
        // not just the stored form data.
        s.await("the value in the text box") { find(s.layer("name")!!.viewIfCreated!!, EditText::class.java)!!.text.toString() == "Ada" }
        s.act(ActionType.validateForm, """{"onSuccess":"ok","onError":"bad"}""")
        s.await("onSuccess") { pref("ok") == "yes" }

        // With "form" given, the value goes to the app-level form "f" rather than to the screen's
        // fields.
        s.act(ActionType.setFormValue, """{"form":"f","key":"k","value":"v"}""")
        assertEquals("v", app.getForm("f").getString("k"))
        // Resetting form "f" clears only that form; the next assertion shows the screen's field
        // keeps its value.
        s.act(ActionType.resetForm, """{"form":"f"}""")
        assertNull(app.getForm("f").getString("k"))
        assertEquals("Ada", s.layered.getFormValue("name"))
        // "{}" names no form, so the screen's own form is reset, which empties both the text box
        // and its stored value.
        s.act(ActionType.resetForm, "{}")
        s.await("the text box emptied") { find(s.layer("name")!!.viewIfCreated!!, EditText::class.java)!!.text.isEmpty() }
        assertTrue(s.layered.getFormValue("name").isNullOrEmpty())
    }

    @Test
    fun aPickedImageIsSavedLocallyAndSentWithTheFormMail() {
        // A picker bound to form key "photo" with cropping off.
        val s = show("""[{"type":"picker","mediaType":"image","enableCrop":false,"formDataKey":"photo",${at("photo", 0)}}]""")
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the picker") { s.layer("photo")?.viewIfCreated?.isShown == true }
        s.tap(s.layer("photo")!!.viewIfCreated!!)
        // The tap starts an activity for result; startedForResult returns that request so a result
        // can be delivered to it.
        val pick = s.startedForResult()
        val logo = File(s.folder, "media/logo.png")
        // Answers the picker with RESULT_OK and a file Uri pointing at the logo in the screen's
        // content folder.
        shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
        // getFormFile suspends, hence the runBlocking inside the poll; the loop waits until the
        // picked file is stored under "photo".
        s.await("the picked file") { runBlocking { s.layered.getFormFile("photo") } != null }

        s.act(ActionType.saveImageLocally, """{"imageName":"saved.png","formDataKey":"photo"}""")
        // saveImageLocally must copy the form file byte for byte into the app's "images" directory
        // under imageName.
        assertArrayEquals(logo.readBytes(), File(app.getDir("images", 0), "saved.png").readBytes())

        val mailApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" } }
        // Registers an activity that answers a mailto SENDTO query; the later assertions expect
        // the send intent to be aimed at this activity's package.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "no-reply@mail.example", null)), mailApp)
        // The "to" list ends in a comma, yet the assertion expects exactly two recipients, so
        // empty entries are dropped.
        s.act(ActionType.sendFormMail, """{"to":"a@b.de,c@d.de,","subject":"Photo","body":"<b>see</b>"}""")
        var mail: Intent? = null
        // Keeps the first started activity once seen, since nextStartedActivity removes each
        // intent it returns.
        s.await("the mail") { mail = mail ?: shadowOf(s.activity).nextStartedActivity; mail != null }
        assertEquals(Intent.ACTION_SEND_MULTIPLE to "mail.app", mail!!.action to mail!!.`package`)
        assertEquals(listOf("a@b.de", "c@d.de"), mail!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Photo", mail!!.getStringExtra(Intent.EXTRA_SUBJECT))
        // One stream extra: the picked photo as the mail's only attachment.
        assertEquals(1, mail!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun locationTrackingRequestsPlatformUpdatesFillsTheFormAndStops() {
        val s = show("""[{"type":"textBox","formDataKey":"lat",${at("lat", 0)}}]""")
        // Both location permissions are granted, so tracking can register with the platform.
        shadowOf(s.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // The same keys are passed to start and stop, so a stop addresses the same tracking
        // request.
        val keys = """"latitudeFormDataKey":"lat","longitudeFormDataKey":"lon","background":true"""
        // GeoHelper lives as long as the process: stop what an earlier test in this JVM left running, as the app would
        s.act(ActionType.stopLocationTracking, "{$keys}")
        // onSuccess names "ok", which the node turns into ok=yes once tracking has started.
        s.act(ActionType.startLocationTracking, """{$keys,"onSuccess":"ok"}""")
        s.await("onSuccess") { pref("ok") == "yes" }
        // A listener on the GPS provider in the LocationManager shadow shows that the action made
        // a real platform request.
        s.await("the platform request") { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1; longitude = 11.5; accuracy = 5f; time = System.currentTimeMillis()
        })
        // Coordinates are written with six decimals: 48.1 becomes "48.100000" and 11.5 becomes
        // "11.500000".
        s.await("the position in the form") { s.layered.getFormValue("lat") == "48.100000" && s.layered.getFormValue("lon") == "11.500000" }
        s.act(ActionType.stopLocationTracking, "{$keys}")
        // Stopping must remove the GPS listener again.
        s.await("the request removed") { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty() }
    }

    @Test
    fun aScreenThatStartsTrackingAfterThePausedOneGetsUpdates() {
        // AppDriver runs the whole app, since this test needs a second activity and a lifecycle
        // pause.
        val d = AppDriver()
        d.start()
        d.shown("Stand-in home")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // Polls until the presence of a GPS listener matches yes; takeIf gives null while it
        // doesn't, which keeps until waiting.
        fun requested(yes: Boolean) = d.until { true.takeIf { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() == yes } }
        // Unlike the class's act, this only launches the action and doesn't wait; the following
        // requested calls do the waiting.
        fun act(type: ActionType, param: String, a: NodeActivity = d.activity) = a.coroutineScope.launch {
            AFEventHandling.handleAction(EventContext(type, param, a, a.rootView, a.rootView!!.node, null))
        }
        val keys = """{"latitudeFormDataKey":"lat","longitudeFormDataKey":"lon"}"""
        act(ActionType.startLocationTracking, keys)
        requested(true)
        // a second screen opens: the first one pauses, and with it the updates
        val first = d.activity
        // showNode with the root URL plus "info" opens a second NodeActivity on top of the first.
        act(ActionType.showNode, pref("customRootNodeUrl") + "info")
        // Waits until the first activity has started the next one.
        d.until { shadowOf(first).peekNextStartedActivity() }
        // Pausing the first activity must take its location request away.
        d.controller.pause()
        requested(false)
        d.shown("A second node")
        // The second screen starts its own tracking while the first screen's tracking was never
        // stopped; the platform request must return.
        act(ActionType.startLocationTracking, keys)
        requested(true)
        act(ActionType.stopLocationTracking, keys)
        // Each screen stops its own tracking; the request is checked to be gone only after both
        // stops.
        act(ActionType.stopLocationTracking, keys, first)
        requested(false)
        d.stop()
    }

    @Test
    fun beaconScanningMonitorsTheStoredBeaconsRegions() {
        // the library scans only on a device with Bluetooth LE
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // location was granted before, so the action needn't ask for it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The beacon UUID used both in the served beacon file and in the region the test expects.
        val uuid = "7c0a5f3e-1b2d-4e6f-8a9b-0c1d2e3f4a5b"
        // the stand-in's beacon list, which the app stores and loads at its start
        val activity = LayeredScreen("""[{"type":"text",${at("t", 0)},"value":{"value":"t"}}]""", files = mapOf("beacons/b.json" to
            """{"uuid":"$uuid","major":3,"minor":4,"events":[{"eventType":"enterBeacon","actions":[{"type":"setValueToUserSetting","param":"b=in"}]}]}"""))
            .also { screen = it }.activity
        // AltBeacon's BeaconManager is a per-application singleton, so its monitored regions can
        // be read without going through the app.
        val library = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app)
        // The region the app is expected to monitor, with unique id "<uuid>:3:4" and the beacon's
        // three identifiers.
        val region = Region("$uuid:3:4", Identifier.parse(uuid), Identifier.fromInt(3), Identifier.fromInt(4))
        // Not yet monitored before the action, so the final check shows that the action added it.
        assertTrue(region !in library.monitoredRegions)
        // No parameter and no layered view are passed: the action works from the beacons the app
        // loaded at its start.
        runBlocking { AFEventHandling.handleAction(EventContext(ActionType.startBeaconScanning, null, activity, null, node, null)) }
        // the library connects its scanner on the main looper
        val end = System.currentTimeMillis() + 20000
        // Runs the main looper and sleeps in short steps, giving up after 20 s; the assertion
        // below then fails with the regions found.
        while (region !in library.monitoredRegions && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue("monitored: " + library.monitoredRegions, region in library.monitoredRegions)
    }

    @Test
    fun aTablesPollingStateOutlastsTheListPassesThatRegisterItsSourceAgain() {
        // "fast" polls the news table every second, and a list pass comes every second
        val s = LayeredScreen("""[{"type":"color","value":{"value":"#0000FF"},
            "actions":[{"type":"setTablePollingState","param":{"table":"news","state":"fast"}}],${at("fast", 0)}}]""",
            files = mapOf("tables/news.json" to File("example/tables/news.json").readText().replace("\"fast\": 60", "\"fast\": 1"),
                "nodes/index.json" to File("example/nodes/index.json").readText().replace("\"updateInterval\": 60", "\"updateInterval\": 1"))).also { screen = it }
        // Counts the requests the screen's backend server logged whose path starts with the given
        // prefix.
        fun count(path: String) = s.server.requests().count { (it["path"] as String).startsWith(path) }
        // The first fetch of the table's source shows the screen is up before the tap.
        s.await("the table's source") { count("/sources/news") > 0 }
        // The tap runs the layer's setTablePollingState action, which switches table "news" to
        // "fast".
        s.tap(s.view("fast"))
        // The count of list passes at the tap, as a baseline.
        val passes = count("/update")
        // Two more passes, each of which registers the table's source again.
        s.await("two list passes") { count("/update") >= passes + 2 }
        val polls = count("/sources/news")
        // Two more polls after those passes show that the "fast" state survived the
        // re-registration.
        s.await("polls after them") { count("/sources/news") >= polls + 2 }
    }
}
