/*
 * Runs the whole app in Robolectric through AppDriver, which serves a copy of example/ from a
 * local BackendServer. Each test may edit the copied root node or backend.json first, then starts
 * NodeActivity and polls with until or shown. The asserts read shared preferences, request counts,
 * toasts, window flags and activity state. The server and the copied folder are removed after each
 * test.
 */
package de.syreren

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import de.syreren.database.Database
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A screen of the app: notification intents, back to exit, window settings, kiosk mode, reload rules, inactivity. */
@RunWith(RobolectricTestRunner::class)
class AppScreenTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and folder copy.
     */
    private val d = AppDriver()

    @After
    fun stop() = d.stop()

    /**
     * Reads a setting written by a setValueToUserSetting action; null while unset, which until
     * treats as not yet done.
     */
    private fun pref(key: String) = SystemHelper.getSharedPrefString(d.app, key, null)

    /**
     * Counts requests whose path starts with /sources/news, showing whether that table was polled.
     */
    private fun sourcePolls() = d.server.requests().count { (it["path"] as String).startsWith("/sources/news") }

    @Test
    fun aNotificationsActionRunsOnTheScreenItOpensAndOnTheAppInFrontItAlsoShowsAndUpdatesItsTables() {
        Database.tables = mapOf()
        // The extras mimic a tapped notification: its action, setValueToUserSetting with
        // "push=opened", should run on the screen it opens.
        d.start(Intent().putExtra("fromNotification", true).putExtra("actionType", "setValueToUserSetting").putExtra("actionParams", "push=opened"))
        d.shown("Stand-in home")
        assertEquals("opened", d.until { pref("push") })

        // the app in front gets the next notification as a new intent: its title and text, its tables, its action
        // the start's own table loads and polls are over once its uploads are sent
        d.until { d.requestsTo("/forms/settings").takeIf { it > 0 } }
        // A second's margin before taking the baseline, so that a late poll from the start is not
        // counted for the new intent.
        Thread.sleep(1000)
        val polls = sourcePolls()
        d.controller.newIntent(Intent().putExtra("fromNotification", true).putExtra("title", "Push ").putExtra("text", "News arrived")
            .putExtra("requiredTables", arrayOf("news")).putExtra("actionType", "setValueToUserSetting").putExtra("actionParams", "push=again"))
        // The title "Push " and the text are shown as one toast, trimmed and joined by a newline:
        // "Push\nNews arrived".
        assertEquals("Push\nNews arrived", d.until { ShadowToast.getTextOfLatestToast()?.toString() })
        // requiredTables names "news", so the news polls must rise above the baseline.
        d.until { sourcePolls().takeIf { it > polls } }
        // takeIf waits for the new value; without it until would return the earlier "opened" at
        // once.
        assertEquals("again", d.until { pref("push")?.takeIf { it != "opened" } })
    }

    @Test
    fun backOnTheFirstScreenAsksFirstAndASecondBackExits() {
        d.start()
        d.shown("Stand-in home")
        val a = d.activity
        // The first back only shows the back_to_exit hint and leaves the activity running.
        a.onBackPressed()
        d.until { AppDriver.findText(a.window.decorView, a.getString(R.string.back_to_exit)) }
        assertFalse(a.isFinishing)
        a.onBackPressed()
        // takeIf turns false into null, so until keeps running the looper until the activity
        // finishes.
        d.until { a.isFinishing.takeIf { it } }
    }

    @Test
    fun aFullScreenNodeOpensInAnImmersiveWindow() {
        // A text edit that depends on the example containing exactly "navbarPreferText": true;
        // without that string nothing changes and the checks below fail.
        d.editRoot { it.replace("\"navbarPreferText\": true", "\"navbarPreferText\": true, \"fullScreen\": true") }
        d.start()
        d.shown("Stand-in home")
        val window = d.activity.window
        assertTrue(window.attributes.flags and FLAG_LAYOUT_NO_LIMITS != 0)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
    }

    @Test
    fun kioskModeShowsItsNodeOnceTheUserWasIdleForItsInterval() {
        // Adds a kiosk URL and an interval of 3 to the root's context, in front of its baseUrl
        // key.
        d.editRoot { it.replace("\"baseUrl\":", "\"kioskModeUrl\": \"{{BASE}}/info\", \"kioskModeInterval\": 3, \"baseUrl\":") }
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA)
        d.start()
        d.shown("Stand-in home")
        val home = d.activity
        // a touch within the interval keeps the screen; the device's clock goes on
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        home.findViewById<View>(R.id.checkTouchView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(home).peekNextStartedActivity())
        // Advances the looper clock 500 ms per round until the kiosk node's text shows.
        d.following { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); AppDriver.findText(d.activity.window.decorView, "A second node") }
    }

    @Test
    fun anAutoReloadNodeIsFetchedAgainWhenItExpires() {
        // The server's nodeExpires setting: with 1, the root expires well before the 1.5 s sleep
        // of the next test ends.
        File(d.folder, "backend.json").writeText("""{"nodeExpires": 1}""")
        // Adds an auto reloadMode as the first entry of the root's extras.
        d.editRoot { it.replace("\"extras\": {", "\"extras\": {\"caching\": {\"reloadMode\": \"auto\"},") }
        d.start()
        d.shown("Stand-in home")
        // Baseline of root fetches once the screen shows; a later rise proves a refetch.
        val fetched = d.requestsTo("/")
        d.until { d.requestsTo("/").takeIf { it > fetched } }
    }

    @Test
    fun anOnFocusNodeIsFetchedAgainWhenItsScreenComesBackAfterItExpired() {
        File(d.folder, "backend.json").writeText("""{"nodeExpires": 1}""")
        d.start()
        d.shown("Stand-in home")
        // Waits past the expiry before the screen goes to the background and comes back.
        Thread.sleep(1500)
        val fetched = d.requestsTo("/")
        d.controller.pause().resume()
        d.until { d.requestsTo("/").takeIf { it > fetched } }
    }

    @Test
    fun theInactivityEventFiresOnlyAfterItsTimeoutWithoutTouches() {
        // Gives the root node an idle event whose action writes idle=yes.
        d.editRoot { it.replace("\"events\": []", """"events": [{"eventType":"idle","actions":[{"type":"setValueToUserSetting","param":"idle=yes"}]}]""") }
        d.start()
        d.shown("Stand-in home")
        val a = d.activity
        d.until { a.resumed.takeIf { it } }
        val fired = CountDownLatch(1)
        // The latch counts down when the activity fires its "idle" event.
        a.registerEventCallback("idle", Runnable { fired.countDown() })
        // Starts the inactivity check with a 2 s timeout, run to the end on the test thread.
        runBlocking { AFEventHandling.handleAction(EventContext(ActionType.checkForInactivity, """{"event":"idle","timeout":2}""", a, a.rootView, a.mNode!!, null)) }
        // every touch starts the time again
        val touchView = a.findViewById<View>(R.id.checkTouchView)
        // Twelve touches 200 ms apart take about 2.4 s, longer than the timeout, but no gap
        // reaches 2 s.
        repeat(12) {
            touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            Thread.sleep(200)
        }
        // A count still at 1 means the event did not fire during the touches; it then must fire
        // within 5 s.
        assertEquals(1L, fired.count)
        assertTrue(fired.await(5, TimeUnit.SECONDS))
        // the node's own idle event runs its actions
        assertEquals("yes", d.until { pref("idle") })
    }
}
