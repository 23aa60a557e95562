/*
 * Runs actions against a NodeActivity that is built but never set up, and checks what they leave
 * in Robolectric's shadows: started Intents, requested permissions, scheduled alarms, media
 * players, NFC dispatch and user settings. Most tests pass an empty AFNode. Tests that need a
 * callback pass a node whose event writes a user setting, which pref() then reads. The barcode,
 * notification sound and NFC tests build a full screen (AppDriver or LayeredScreen), so a real tap
 * or activity result runs through it. They stop that screen in a finally block, so a failing test
 * does not leave it running for the next one.
 */
package de.syreren.events.actions

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.fragment.app.FragmentActivity
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import android.os.Looper
import de.syreren.AFNode
import de.syreren.AppDriver
import de.syreren.BarcodeScannerActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.debug.DebugActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PlaybackManager
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.LayeredScreen
import de.syreren.views.layer.LayeredScreen.Companion.at
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Actions of the second half (M–Z) that start another app, change settings or use the device. */
@RunWith(RobolectricTestRunner::class)
class ActionsMToZDeviceTest {

    private val app get() = RuntimeEnvironment.getApplication() as Mos
    /**
     * The activity is built lazily on first use and never set up. Its shadow still records the
     * activities and permission requests it starts.
     */
    private val activity by lazy { Robolectric.buildActivity(NodeActivity::class.java).get() }

    private fun act(type: ActionType, param: String?, node: AFNode = AFNode("")) = runBlocking {
        AFEventHandling.handleAction(EventContext(type, param, activity, null, node, null))
    }

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Runs the main looper until [what] holds (or 20 s pass). */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun started(): Intent {
        // peek waits without consuming, so the Intent is still there for nextStartedActivity to
        // take.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun actionsThatLeaveTheAppStartTheirIntent() {
        act(ActionType.rating, null)
        // rating opens the store's details page for the app's own package name.
        assertEquals("market://details?id=" + app.packageName, started().dataString)
        act(ActionType.route, """{"latitude":"52,52","longitude":"13,40"}""")
        // Comma decimals are turned into dots: "52,52" and "13,40" give q=52.52,13.40.
        assertEquals("google.navigation:q=52.52,13.40", started().dataString)
        act(ActionType.openBrowser, """{"url":"https://x.example/a","external":true,"showAlert":false}""")
        // With external true and showAlert false, the URL itself becomes the started Intent's
        // data.
        assertEquals("https://x.example/a", started().dataString)
        act(ActionType.share, "hello")
        // share starts a chooser, and the Intent carrying the text sits inside it under
        // EXTRA_INTENT.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT))
        act(ActionType.showDebugView, "{}")
        assertEquals(DebugActivity::class.java.name, started().component?.className)
    }

    @Test
    fun aMailGoesToTheOneMailAppAndOneWithoutContentToNothing() {
        // mailTo runs on this set-up FragmentActivity rather than on the unset-up NodeActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mailApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" } }
        // The package manager is told that exactly one app, mail.app, answers a SENDTO mailto
        // Intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "no-reply@mail.example", null)), mailApp)
        for (param in listOf("""{"to":"a@b.de"}""", "a@b.de/Hi%20there/Body")) runBlocking {
            AFEventHandling.handleAction(EventContext(ActionType.mailTo, param, host, null, AFNode(""), null))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val mail = shadowOf(host).nextStartedActivity
        assertEquals("mail.app", mail.`package`)
        assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf("a@b.de"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Only one Intent was started across both actions.
        assertNull(shadowOf(host).nextStartedActivity)
        // with nothing to choose, no chooser stays on the screen
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun userSettingsLoseTheirValuesAndTheRootUrlIsSaved() {
        // The setting holds a serialized list, and removeFromUserSetting deserializes, edits and
        // stores it again.
        SystemHelper.putSharedPref(app, "tags", SystemHelper.serializeToString(arrayListOf("a", "b", "c")))
        act(ActionType.removeFromUserSetting, """{"key":"tags","values":["a"]}""")
        // The key=value form removes a single value: after removing a and c, only b is left.
        act(ActionType.removeFromUserSetting, "tags=c")
        assertEquals(listOf("b"), SystemHelper.deserializeFromString(pref("tags")))
        act(ActionType.setCustomRootUrl, """{"url":"http://127.0.0.1:9/"}""")
        assertEquals("http://127.0.0.1:9/", pref("customRootNodeUrl"))
    }

    @Test
    fun aReminderSetsAnAlarmThatItsRemovalCancels() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        act(ActionType.setLocalReminder, """{"id":"r1","time":"2030-01-01 10:00:00"}""")
        assertTrue(alarms.scheduledAlarms.isEmpty()) // neither title nor text: nothing to remind of
        act(ActionType.setLocalReminder, """{"id":"r1","title":"T","time":"2030-01-01 10:00:00"}""")
        // With a title, the same reminder schedules exactly one alarm.
        assertEquals(1, alarms.scheduledAlarms.size)
        act(ActionType.removeLocalReminder, """{"id":"r1"}""")
        // Removing by the same id r1 cancels that alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun aGrantedPermissionRequestFiresOnSuccess() {
        val node = AFNode(JSON("""{"url":"n","events":[{"eventType":"granted","actions":[
            {"type":"setValueToUserSetting","param":"camera=yes"}]}]}"""))
        act(ActionType.requestPermission, """{"permissions":["camera"],"onSuccess":"granted"}""", node)
        // The name "camera" is mapped to Manifest.permission.CAMERA in the request the shadow
        // records.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The grant is delivered by hand through onRequestPermissionsResult; it fires onSuccess,
        // granted, which writes camera=yes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        await { pref("camera") != null }
        assertEquals("yes", pref("camera"))
    }

    @Test
    fun aScannedBarcodeReachesOnSuccess() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val node = AFNode(JSON("""{"url":"n","events":[{"eventType":"scanned","actions":[
            {"type":"setValueToUserSetting","param":"code={{barcode}}"}]}]}"""))
        // the app's own screen on the backend stand-in, which Android hands the scanner's result
        val d = AppDriver()
        try {
            d.start()
            d.shown("Stand-in home")
            val screen = d.activity
            runBlocking { AFEventHandling.handleAction(EventContext(ActionType.showBarcodeScanner, """{"onSuccess":"scanned"}""", screen, null, node, null)) }
            // The scanner is started for a result from screen, so the result below is delivered to
            // screen.
            val scan = shadowOf(screen).nextStartedActivityForResult
            assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component?.className)
            // The extra barcode, 4711, fills {{barcode}} in the scanned event, giving code=4711.
            shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("barcode", "4711"))
            await { pref("code") != null }
            assertEquals("4711", pref("code"))
        } finally { d.stop() }
    }

    @Test
    fun audioPlaysPausesResumesAndStops() {
        val file = File.createTempFile("tune", ".mp3").also { it.deleteOnExit() }
        val uri = Uri.fromFile(file)
        // Gives the file's URI a 60000 ms media entry, so the shadow MediaPlayer has information
        // to prepare it from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(60000, 0))
        act(ActionType.playAudio, """{"url":"$uri"}""")
        // PlaybackManager reports its state as strings: playing is "true" or "false", loaded is
        // the URI, and stopAudio clears loaded to null.
        assertEquals("true", PlaybackManager.getState("playing"))
        assertEquals(uri.toString(), PlaybackManager.getState("loaded"))
        act(ActionType.pauseAudio, null)
        assertEquals("false", PlaybackManager.getState("playing"))
        act(ActionType.resumeAudio, null)
        assertEquals("true", PlaybackManager.getState("playing"))
        act(ActionType.stopAudio, null)
        assertNull(PlaybackManager.getState("loaded"))
    }

    @Test
    fun aTapPlaysTheDevicesNotificationSound() {
        // the device's notification sound and its ring volume, as the host has them
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer created from here on, so the test can find the one the sound
        // plays on.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // One text layer, placed with at("ding", 0), whose tap runs playNotificationSound.
        val s = LayeredScreen("""[{"type":"text","value":{"value":"Ding"},"actions":[{"type":"playNotificationSound"}],${at("ding", 0)}}]""")
        try {
            s.await("the layer") { s.layer("ding")?.viewIfCreated?.isShown == true }
            s.tap(s.view("ding"))
            s.await("the notification sound playing") { players.any { it.isPlaying } }
        } finally {
            s.stop()
        }
    }

    @Test
    fun nfcReadingBegunByATapEndsByATapOnStopNfcReading() {
        // The quotes are escaped because begin is written as a string param inside the layout JSON
        // below; its onTagActions would write tag=read.
        val begin = """{\"onTagActions\":[{\"type\":\"setValueToUserSetting\",\"param\":\"tag=read\"}]}"""
        // a device with NFC
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // Both the system feature and the hardware flag are set before the adapter is asked for.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val s = LayeredScreen("""[{"type":"text","value":{"value":"Read"},"actions":[{"type":"beginNfcReading","param":"$begin"}],${at("read", 0)}},
            {"type":"text","value":{"value":"Stop"},"actions":[{"type":"stopNfcReading"}],${at("stop", 40)}}]""")
        try {
            val nfc = shadowOf(NfcAdapter.getDefaultAdapter(s.activity)).apply { setEnabled(true) }
            s.await("the layers") { s.layer("stop")?.viewIfCreated?.isShown == true }
            s.tap(s.view("read"))
            // beginNfcReading turns on foreground dispatch for the screen's activity, and
            // stopNfcReading turns it off for the same activity.
            s.await("the foreground dispatch") { nfc.enabledActivity === s.activity }
            s.tap(s.view("stop"))
            s.await("the foreground dispatch ended") { nfc.disabledActivity === s.activity }
        } finally {
            s.stop()
        }
    }
}
