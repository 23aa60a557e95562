/*
 * Tests the app's background services against a BackendServer that serves a temporary copy of the
 * example content: push messages and tokens, notification sounds, location and geofences, beacons,
 * NFC, alarms, barcode broadcasts and the disk log. Before each test the server starts on a free
 * port, the backend service is bound, the root node URL is pointed at the server and the location
 * permissions are granted. After each test the server stops and the app-scope events are cleared.
 * Tests drive the main looper through until and run actions through act on the app's event scope.
 * Results are read from user settings, from notification and alarm shadows, and from files the
 * server writes under "received/".
 */
package de.syreren.utils

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AppDriver
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val server = BackendServer()
    private lateinit var folder: File
    private lateinit var base: String
    private val app get() = RuntimeEnvironment.getApplication() as Mos
    /**
     * The beacon UUID used in the served beacon files and in the regions the tests build.
     */
    private val uuid = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"

    @Before
    fun startBackend() {
        folder = Files.createTempDirectory("content").toFile()
        File("example").copyRecursively(folder)
        // No trailing slash here; the root URL and the beacon and node files add "/" themselves.
        base = "http://127.0.0.1:" + server.start(folder, 0)
        StartAppDriver.bindBackendService()
        // The app loads its root node from the test server.
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "$base/")
        // Background location is granted too, which background tracking relies on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    @After
    fun stopBackend() {
        server.stop()
        // The app-scope events are held in shared state, so they are cleared to keep one test's
        // events from firing in the next.
        AFEventManager.mAppScopeEvents.clear()
    }

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Runs the main looper until [what] holds, or 20 s pass. */
    private fun until(what: () -> Boolean) {
        // Idles the looper before each check, so posted work runs; throws AssertionError once 20 s
        // pass.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached")
    }

    /** Serves [beacon] in the stand-in's beacon list, which the app loads at its start, scanning always. */
    private fun serveBeacon(beacon: String) {
        // Written before start, since the app loads its beacon list when it starts.
        File(folder, "beacons").mkdirs()
        File(folder, "beacons/b.json").writeText(beacon)
        val index = File(folder, "nodes/index.json")
        // Inserts "beaconMode": "always" before "baseUrl" in the root node; if the root lacks that
        // key, replace changes nothing.
        index.writeText(index.readText().replace("\"baseUrl\":", "\"beaconMode\": \"always\", \"baseUrl\":"))
    }

    /** The app started on the stand-in's root node. */
    private fun start(): NodeActivity {
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        // The root view and app.initialized both show that the root node has been loaded.
        until { activity.rootView != null && app.initialized }
        return activity
    }

    /** Runs an action as an event would, off the main thread, which the action may call back to. */
    private fun act(activity: NodeActivity?, type: ActionType, param: String) {
        // Runs on eventsScope, off the main thread, while until keeps the main looper running for
        // anything the action posts there.
        val done = app.eventsScope.launch {
            // Without an activity, the app is the context, there is no task handler and the node
            // is an empty AFNode.
            AFEventHandling.handleAction(EventContext(type, param, activity ?: app, activity?.rootView as NodeTaskHandler?, activity?.mNode ?: AFNode(""), null))
        }
        until { done.isCompleted }
    }

    private fun setting(name: String) = """{"type":"setValueToUserSetting","param":"$name"}"""

    @Test
    fun pushMessageWritesItsHistoryRowAndPostsItsNotificationAndANewTokenIsRegistered() {
        // The service is created but not started, and its callbacks are then called directly, as
        // the messaging library would.
        val fcm = Robolectric.buildService(FCMService::class.java).create().get()
        // The message id "m1" becomes the key of the history row.
        fcm.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m1")
            putString("contentTitle", "News")
            putString("contentText", "Hello")
        }))
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        until { notes.allNotifications.any { it.extras.getString("android.title") == "News" } }
        // The push history is kept in the _push_history table, keyed by message id.
        until { runBlocking { app.backendService!!.database!!.query("SELECT title FROM _push_history WHERE id = ?", arrayOf("m1")) }.isNotEmpty() }

        // the root node's push settings set the push service up at the start; the host then hands over a new token
        start()
        // The token is handed over only after "pushUrl" is in FCM_PREFS, which happens once the
        // root node's push settings are set up.
        until { app.getSharedPreferences(FCMService.FCM_PREFS, 0).contains("pushUrl") }
        fcm.onNewToken("token-1")
        // The server saves push registrations in "received/push.json".
        until { File(folder, "received/push.json").let { it.exists() && it.readText().contains("token-1") } }
    }

    @Test
    fun aDeviceModelWithAnAmpersandIsRegisteredAsItIs() {
        // Sets the platform's model name to a value containing "&".
        ShadowBuild.setModel("AT&T Radiant Core")
        start()
        until { app.getSharedPreferences(FCMService.FCM_PREFS, 0).contains("pushUrl") }
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-2")
        val push = File(folder, "received/push.json")
        until { push.exists() && push.readText().contains("token-2") }
        // "received/push.json" holds an array of records; the one with this token is checked.
        val record = JsonParser.parseString(push.readText()).asJsonArray.map { it.asJsonObject }.first { it["devicetoken"].asString == "token-2" }
        // The model arrives with its "&" and everything after it intact.
        assertEquals("AT&T Radiant Core", record["devicemodel"].asString)
    }

    @Test
    fun aMessageAfterAPushListsNoPushText() {
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m3")
            putString("contentTitle", "Offer")
            putString("contentText", "Push only text")
        }))
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        until { notes.allNotifications.any { it.extras.getString("android.title") == "Offer" } }
        // showMessage with no activity, which uses the app as context.
        act(null, ActionType.showMessage, """{"title":"Mail","text":"A message"}""")
        // Waits for the notification that showMessage posts under id 42.
        until { notes.getNotification(42) != null }
        // the message may be grouped with earlier messages, never with the push
        val lines = notes.getNotification(42).extras.getCharSequenceArray("android.textLines")?.map { it.toString() } ?: emptyList()
        // None of the grouped lines is the push's text.
        assertEquals(emptyList<String>(), lines.filter { it == "Push only text" })
    }

    @Test
    fun theRootsNotificationSoundIsDownloadedAndAPushWithAnImageIsShownByTheJobServiceOnItsChannel() {
        // A 3-byte file served as the sound.
        File(folder, "media/ding.mp3").writeBytes(byteArrayOf(1, 2, 3))
        val index = File(folder, "nodes/index.json")
        // Adds a notificationSounds map next to "enablePush": true in the root node; the sound's
        // key "ding" is also used as the channel id below.
        index.writeText(index.readText().replace("\"enablePush\": true,", "\"enablePush\": true, \"notificationSounds\": {\"ding\": \"{{BASE}}/media/ding.mp3\"},"))
        start()
        // The sound is saved under "sounds/<key>" in filesDir with the served bytes.
        until { File(app.filesDir, "sounds/ding").let { it.exists() && it.readBytes().contentEquals(byteArrayOf(1, 2, 3)) } }
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m2")
            putString("contentTitle", "Photo")
            putString("image", "$base/media/logo.png")
            putString("notificationSound", "ding")
        }))
        // the job dispatcher starts the job's service; Android hands it the start
        var job: Intent? = null
        // Keeps the first started service intent for PushJobService once seen, since
        // nextStartedService removes each intent it returns.
        until { job = job ?: shadowOf(app).nextStartedService?.takeIf { it.component?.className == PushJobService::class.java.name }; job != null }
        // Creates the service with that intent and starts it by hand.
        Robolectric.buildService(PushJobService::class.java, job).create().startCommand(0, 1)
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification appears on the channel named after the sound's key.
        until { notes.allNotifications.any { it.extras.getString("android.title") == "Photo" && it.channelId == "ding" } }
    }

    @Test
    fun aLocationOnThePlatformReachesALocationActionAndAGeofenceTransitionFiresItsEventOnceWithinItsShowOnceInSeconds() {
        // A region of 100 m radius around the served position, whose enter event shows at most
        // once per 3600 s.
        serveBeacon("""{"uuid":"$uuid","latitude":52.5,"longitude":13.4,"radius":100,"showOnceInSecondsEnter":3600,
            "events":[{"eventType":"enterRegion","actions":[${setting("region=in")}]},{"eventType":"exitRegion","actions":[${setting("region=out")}]}]}""")
        val activity = start()
        // Background tracking with an action that writes the fix's latitude through
        // "{{latitude}}".
        act(activity, ActionType.startLocationTracking, """{"background":true,"actions":[${setting("lat={{latitude}}")}]}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Sends a GPS fix at the given latitude with a fixed longitude.
        val at = { lat: Double -> shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = 13.4; accuracy = 5f; time = System.currentTimeMillis()
        }) }
        at(52.5)
        until { pref("lat") == "52.5" }
        // A fix at the centre enters the region.
        until { pref("region") == "in" }
        // out and in again: the exit shows, the second enter not, within the region's showOnceInSecondsEnter
        at(52.6)
        until { pref("region") == "out" }
        at(52.5)
        // Back at the centre: the latitude setting shows this fix was processed.
        until { pref("lat") == "52.5" }
        Thread.sleep(1000)
        // One more second and a looper pass, so a late enter event would have run.
        shadowOf(Looper.getMainLooper()).idle()
        // Still "out": the second enter fell within the 3600 s window.
        assertEquals("out", pref("region"))
    }

    @Test
    fun aBeaconEnterFiresEnterBeaconActions() {
        serveBeacon("""{"uuid":"$uuid","major":1,"minor":2,
            "events":[{"eventType":"enterBeacon","actions":[${setting("beacon=entered")}]}]}""")
        start()
        // The same region the app builds for the served beacon: unique id, UUID, major 1 and minor
        // 2.
        val region = Region(uuid, Identifier.parse(uuid), Identifier.fromInt(1), Identifier.fromInt(2))
        // Calls the library's monitoring notifiers directly, as a scan that found the beacon
        // would.
        org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app).monitoringNotifiers.forEach { it.didEnterRegion(region) }
        until { pref("beacon") == "entered" }
    }

    @Test
    fun aBeaconsNearEnterAndExitShowOnceWithinTheirShowOnceInSeconds() {
        // All three events have a 3600 s show-once window.
        serveBeacon("""{"uuid":"$uuid","major":1,"minor":2,"showOnceInSeconds":3600,"showOnceInSecondsEnter":3600,"showOnceInSecondsExit":3600,
            "events":[{"eventType":"nearBeacon","actions":[${setting("near=1")}]},{"eventType":"enterBeacon","actions":[${setting("enter=1")}]},
            {"eventType":"exitBeacon","actions":[${setting("exit=1")}]}]}""")
        start()
        val region = Region(uuid, Identifier.parse(uuid), Identifier.fromInt(1), Identifier.fromInt(2))
        val library = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app)
        // A beacon with the served identifiers, delivered through ranging.
        val beacon = Beacon.Builder().setId1(uuid).setId2("1").setId3("2").setRssi(-59).setTxPower(-59).build()
        // Sends enter, exit and a ranging result in one go.
        val all = { library.monitoringNotifiers.forEach { it.didEnterRegion(region); it.didExitRegion(region) }
            library.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(mutableListOf(beacon), region) } }
        all()
        until { pref("near") == "1" && pref("enter") == "1" && pref("exit") == "1" }
        // Resets the settings to "0", so any second firing would show.
        listOf("near", "enter", "exit").forEach { SystemHelper.putSharedPref(app, it, "0") }
        all()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // None of the three events fired again within its window.
        assertEquals(listOf("0", "0", "0"), listOf(pref("near"), pref("enter"), pref("exit")))
    }

    @Test
    fun anNfcTextRecordRunsTheNfcActions() {
        val activity = start()
        // The tag action writes the tag's text through "{{id}}".
        act(activity, ActionType.beginNfcReading, """{"onTagActions":[${setting("nfc={{id}}")}]}""")
        val message = NdefMessage(NdefRecord.createTextRecord("en", "tag-7"))
        // Builds a Tag through the platform's hidden createMockTag, with the NDEF message in its
        // extras under "ndefmsg".
        val tag = Tag::class.java.getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.java)
            .invoke(null, byteArrayOf(1), intArrayOf(6), arrayOf(Bundle().apply { putParcelable("ndefmsg", message) }), 0L) as Tag
        // as the foreground dispatch's PendingIntent delivers it
        app.sendBroadcast(Intent(app, NFCService::class.java).putExtra(NfcAdapter.EXTRA_TAG, tag))
        until { pref("nfc") == "tag-7" }
    }

    @Test
    fun aLocalReminderAndABackgroundTimeoutFireAtTheirTime() {
        // Rounds down to a whole second and adds one minute: 1,234,567 ms gives 1,294,000 ms, so
        // the time formatted to the second parses back to exactly at.
        val at = System.currentTimeMillis() / 1000 * 1000 + 60_000
        // The time is written in the default time zone, as SimpleDateFormat uses it; Locale.US
        // keeps the digits plain.
        act(null, ActionType.setLocalReminder, """{"title":"Remember","text":"the milk","time":"${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(at))}","id":"r1"}""")
        // A 90 s timeout that runs in the background and repeats.
        act(null, ActionType.setTimeout, """{"name":"t","time":90,"background":true,"repeat":true,"actions":[${setting("timer=fired")}]}""")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The first two scheduled alarms, in the order they were set: the reminder and then the
        // timeout.
        val (reminder, timeout) = alarms.scheduledAlarms
        assertEquals(at, reminder.triggerAtTime)
        // The timeout fires 90 s from now, give or take 5 s.
        assertEquals(System.currentTimeMillis() + 90_000.0, timeout.triggerAtTime.toDouble(), 5000.0)
        // the time has come: the alarm manager sends each alarm's intent
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Fires the reminder's intent, which must post its notification.
        alarms.fireAlarm(reminder)
        until { notes.allNotifications.any { it.extras.getString("android.title") == "Remember" } }
        alarms.fireAlarm(timeout)
        // The timeout's intent runs its actions.
        until { pref("timer") == "fired" }
        // it repeats: armed again
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun aSiteKioskBarcodeBroadcastFiresBarcodeReceived() {
        // the root node's screen, which registers its app-scope events
        val d = AppDriver()
        // Adds an app-scope barcodeReceived event to the root node, replacing its empty events
        // list.
        d.editRoot { it.replace("\"events\": []", """"events": [{"eventType":"barcodeReceived","scope":"app",
            "actions":[${setting("code={{barcodeContent}}")}]}]""") }
        d.start()
        d.shown("Stand-in home")
        val activity = d.activity
        // BaseActivity registers the receiver when R.bool.registerBarcode is set; Android hands it the activity
        val scanned = { code: String -> BarcodeReceiver().onReceive(activity, Intent("com.SiteKiosk.Devices.BarcodeScanner.VALUECHANGED").putExtra("barcode", code)) }
        scanned("4711")
        // A plain code reaches the actions through "{{barcodeContent}}".
        until { pref("code") == "4711" }
        scanned("af://setValueToUserSetting/code=link")
        until { pref("code") == "link" }
        d.stop()
    }

    @Test
    fun aLogLineReachesTheDiskLog() {
        // Logger formats the message with %d before it is written.
        Logger.w("disk line %d", 42)
        val folder = File(app.filesDir, "logger")
        // The disk log writes its files under "logger" in filesDir; one of them must contain the
        // line.
        until { folder.listFiles()?.any { it.readText().contains("disk line 42") } == true }
    }
}
