package de.syreren.events

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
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

@RunWith(RobolectricTestRunner::class)
class ActionsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Mos

    private fun act(type: ActionType, param: String, node: AFNode = AFNode("")) = runBlocking {
        AFEventHandling.handleAction(EventContext(type, param, app, null, node, null))
    }

    private fun pref(key: String) = SystemHelper.getSharedPrefString(app, key, null)

    /** Waits for work the actions hand to the app's own threads. */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(what())
    }

    @Test
    fun theRegistryIsFilledAtStart() {
        // The JSON parameter form; the addUserSetting below stores its values as a serialized
        // list.
        act(ActionType.setValueToUserSetting, """{"key":"colour","value":"red"}""")
        assertEquals("red", pref("colour"))
        act(ActionType.addUserSetting, "{\"key\":\"tags\",\"values\":[\"a\",\"b\"]}")
        assertEquals(listOf("a", "b"), SystemHelper.deserializeFromString(pref("tags")!!))

        act(ActionType.showMessage, """{"title":"T","text":"Hello"}""")
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is posted off the test thread, so it is awaited.
        await { notes.allNotifications.isNotEmpty() }

        // The event's action uses the key=value parameter form, and fireEvent runs it by event
        // name.
        val node = AFNode(JSON("""{"url":"n","events":[{"eventType":"ping","actions":[
            {"type":"setValueToUserSetting","param":"pinged=yes"}]}]}"""))
        act(ActionType.fireEvent, "ping", node)
        await { pref("pinged") == "yes" }
    }

    @Test
    fun anAfLinkRunsItsAction() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).get()
        // The text after the action name is decoded as a URL part: "a+b%20c" becomes "a+b c", so
        // "%20" turns into a space while "+" stays.
        assertTrue(AFEventHandling.handleLink(activity, null, null, "af://setValueToUserSetting/size=a+b%20c"))
        await { pref("size") == "a+b c" }
    }

    @Test
    fun anEventRunsItsActionsWhenItsConditionHoldsElseItsElseActions() = runBlocking {
        val node = AFNode(JSON("""{"url":"n","events":[{"eventType":"check","condition":"{{ok}}",
            "actions":[{"type":"setValueToUserSetting","param":"branch=then"}],
            "elseActions":[{"type":"setValueToUserSetting","param":"branch=else"}]}]}"""))
        // With async false, the actions have run by the time fireEvent returns, so the preference
        // is checked without waiting. "{{ok}}" is filled from the event params: "true" picks the
        // actions, and "false" picks the elseActions.
        assertTrue(AFEventManager.fireEvent("check", app, null, node, null, JSON("""{"ok":"true"}"""), async = false))
        assertEquals("then", pref("branch"))
        AFEventManager.fireEvent("check", app, null, node, null, JSON("""{"ok":"false"}"""), async = false)
        assertEquals("else", pref("branch"))
    }

    @Test
    fun aTelLinkDialsItsNumberAndACallWithoutNumberDialsNothing() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).get()
        val started = shadowOf(activity)
        // A call parameter without a number starts no activity.
        runBlocking { AFEventHandling.handleAction(EventContext(ActionType.call, "{}", activity, null, AFNode(""), null)) }
        assertNull(started.peekNextStartedActivity())
        // A tel: link starts ACTION_DIAL with the same tel: URI.
        assertTrue(AFEventHandling.handleLink(activity, null, null, "tel:0123"))
        await { started.peekNextStartedActivity() != null }
        val dial = started.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0123", dial.dataString)
    }
}
