/*
 * Tests actions on user settings, local images, timeouts, the history, alerts, accelerometer
 * calibration, form values, pop-ups and favourites. act runs handleAction in the app's
 * eventsScope, away from the test thread, and waits for its job. await idles the main looper
 * between polls so that work posted there runs. The node's two events report back through
 * preferences: calibrated sets "result", and ping sets "got" from its {{v}} param.
 */
package de.syreren.events.actions

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.Vibrator
import de.syreren.AFNode
import de.syreren.AppDriver
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** Actions of A to L on user settings, local files, timers, the history and the device's sensors. */
@RunWith(RobolectricTestRunner::class)
class ActionsAToLDeviceTest {

    private val app get() = RuntimeEnvironment.getApplication() as Mos
    /**
     * Lazy, so a test that never uses it builds none. setup() brings it through its lifecycle so
     * that dialogs can show and backInHistory can finish it.
     */
    private val activity by lazy { Robolectric.buildActivity(BaseActivity::class.java).setup().get() }
    private val node = AFNode(JSON("""{"url":"n","events":[
        {"eventType":"calibrated","actions":[{"type":"setValueToUserSetting","param":"result=calibrated"}]},
        {"eventType":"ping","actions":[{"type":"setValueToUserSetting","param":"got={{v}}"}]}]}"""))

    /** Runs the action apart from the main thread, which some actions hand work to, and waits for it. */
    private fun act(type: ActionType, param: String, on: BaseActivity = activity) {
        val context = EventContext(type, param, on, null, node, null)
        val job = app.eventsScope!!.launch { AFEventHandling.handleAction(context) }
        await { job.isCompleted }
    }

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Runs the main looper and waits for the app's own threads. */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun userSettingsAreCountedListedDeletedAndTrackingIsSwitched() {
        SystemHelper.putSharedPref(app, "count", "4")
        // 4 + 3 gives 7. The decrement below has no value and subtracts 1, giving 6.
        act(ActionType.incrementUserSetting, """{"key":"count","value":3}""")
        assertEquals("7", pref("count"))
        act(ActionType.decrementUserSetting, "count")
        assertEquals("6", pref("count"))
        // Adding "a" twice keeps a single entry.
        act(ActionType.addUserSetting, "tags=a")
        act(ActionType.addUserSetting, "tags=a")
        assertEquals(listOf("a"), SystemHelper.deserializeFromString(pref("tags")!!))
        // Keys to delete are separated by "&".
        act(ActionType.deleteUserSetting, "count&tags")
        assertNull(pref("count"))
        assertNull(pref("tags"))

        act(ActionType.disableTracking, "")
        // The tracking flag is stored as the text "true" or "false".
        assertEquals("true", pref("googleTrackingDisabled"))
        act(ActionType.enableTracking, "")
        assertEquals("false", pref("googleTrackingDisabled"))
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://example.invalid/")
        act(ActionType.clearCustomRootUrl, "")
        assertNull(pref("customRootNodeUrl"))
    }

    @Test
    fun localImagesAreDeletedOnlyInsideTheirFolder() {
        // A second file is written beside the folder, in its parent, so that deletes reaching
        // outside the folder can be seen.
        val dir = app.getDir("images", 0)
        listOf("a.png", "b.png").forEach { File(dir, it).writeText(it) }
        val outside = File(dir.parentFile, "keep.png").apply { writeText("k") }
        act(ActionType.deleteLocalImage, """{"name":"a.png"}""")
        // The name climbs out of the images folder, so the file it names must stay.
        act(ActionType.deleteLocalImage, """{"name":"../keep.png"}""")
        assertFalse(File(dir, "a.png").exists())
        assertTrue(File(dir, "b.png").exists())
        assertTrue(outside.exists())
        act(ActionType.deleteAllLocalImages, "")
        assertEquals(0, dir.listFiles()!!.size)
    }

    @Test
    fun aTimeoutRunsAtItsTimeACancelledOneNeverAndBackInHistoryLeavesTheScreen() {
        // the app's start (on the backend stand-in) sets up the handler the timers run on
        val d = AppDriver()
        try {
            d.start()
            d.shown("Stand-in home")
            val timeout = { name: String -> """{"name":"$name","time":1,"onlyForeground":false,
                "actions":[{"type":"setValueToUserSetting","param":"$name=ran"}]}""" }
            // Both timers are set for time 1. After 500 ms the kept timer has not run, after 2000
            // ms in total it has, and the cancelled timer never runs.
            act(ActionType.setTimeout, timeout("kept"), d.activity)
            act(ActionType.setTimeout, timeout("cancelled"), d.activity)
            act(ActionType.cancelTimeout, """{"name":"cancelled"}""", d.activity)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            assertNull(pref("kept"))
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
            await { pref("kept") == "ran" }
            assertNull(pref("cancelled"))
        } finally { d.stop() }

        // Going back one step finishes the only activity.
        act(ActionType.backInHistory, "1")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun alertVibratesCalibrationFiresOnSuccessAndEventsGetTheirParams() {
        act(ActionType.alert, """{"vibrate":true,"vibrationType":"double","playSound":true}""")
        assertNotNull(shadowOf(activity.getSystemService(Vibrator::class.java)).vibrationAttributesFromLastVibration)

        val sensors = activity.getSystemService(SensorManager::class.java)
        // The accelerometer is added first so that calibration has a sensor to listen on.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        act(ActionType.calibrateAccelerometer, """{"onSuccess":"calibrated"}""")
        val reading = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 10f)).build()
        // Sending a reading to the listeners is what lets calibration finish and fire onSuccess.
        shadowOf(sensors).sendSensorEventToListeners(reading)
        await { pref("result") == "calibrated" }
        // the low-pass filter's first step from 0 towards 10 is the new zero point
        assertEquals(2f, SystemHelper.getSharedPrefFloat(app, "accelerationDZ", 0f), 0.01f)

        // eventParams fill the ping action's {{v}}, so "got" becomes "x".
        act(ActionType.fireEvent, """{"eventType":"ping","eventParams":{"v":"x"}}""")
        await { pref("got") == "x" }
    }

    @Test
    fun aFormValueIsClearedAndThePopUpClosed() {
        // The value comes first and the key second, as with named forms.
        app.getForm("f").put("Ada", "name")
        act(ActionType.clearFormValue, """{"form":"f","field":"name"}""")
        assertNull(app.getForm("f").getString("name"))

        val popup = android.app.Dialog(activity).apply { show() }
        // closePopUp finds the dialog through lastPopup, which it must also clear.
        app.lastPopup = java.lang.ref.WeakReference(popup)
        act(ActionType.closePopUp, "")
        assertTrue(!popup.isShowing)
        assertNull(app.lastPopup)
    }

    @Test
    fun favouritesAreAddedToggledRemovedAndClearedWithTheDatabase() {
        // The backend service is bound so that the database exists.
        StartAppDriver.bindBackendService()
        val db = app.backendService!!.database!!
        // A favourite may be given as JSON with an id or as a plain id.
        act(ActionType.addToFavorites, """{"id":"f1","custom":"c"}""")
        act(ActionType.addToFavorites, "f2")
        assertTrue(runBlocking { db.isFavorite("f1") && db.isFavorite("f2") })
        // Toggling an existing favourite removes it, and removing an id that was never added
        // leaves f1's answer as false.
        act(ActionType.toggleFavorite, "f1")
        act(ActionType.removeFromFavorites, "f3")
        assertEquals(false, runBlocking { db.isFavorite("f1") })
        // With includeFavorites, clearing the database also drops the remaining favourite.
        act(ActionType.clearDatabase, """{"reload":false,"includeFavorites":true}""")
        assertEquals(false, runBlocking { db.isFavorite("f2") })
    }
}
