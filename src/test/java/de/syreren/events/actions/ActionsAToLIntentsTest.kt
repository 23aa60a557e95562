/*
 * Runs actions and links through AFEventHandling against an activity that is built but not
 * started, then reads the Intent each one launched from the activity's shadow. Each check consumes
 * the next recorded Intent, so every act call that starts something must be followed by exactly
 * one read before the next act. Otherwise a later assertion sees an Intent left over from an
 * earlier action.
 */
package de.syreren.events.actions

import android.content.Intent
import android.provider.CalendarContract
import android.provider.ContactsContract
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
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
import org.robolectric.Shadows.shadowOf

/** Actions of A to L that end in the Intent of another app, and the links handleLink turns into Intents. */
@RunWith(RobolectricTestRunner::class)
class ActionsAToLIntentsTest {

    /**
     * The activity is only built, never created or resumed. The actions just need it as a Context
     * to start activities from, and the shadow records those starts instead of launching anything.
     */
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).get()

    /**
     * runBlocking waits for the suspending handleAction to finish, so any Intent it starts is
     * already recorded when act returns. eventParams is the event's JSON that {{...}} placeholders
     * in param are filled from.
     */
    private fun act(type: ActionType, param: String, eventParams: JSON? = null) = runBlocking {
        AFEventHandling.handleAction(EventContext(type, param, activity, null, AFNode(""), null, null, eventParams))
    }

    /**
     * nextStartedActivity removes the Intent it returns, so a second call after a single action
     * gives null.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun calendarContactCallAndFacebookStartTheirIntents() {
        act(ActionType.addCalendar, """{"title":"Meet","notes":"A","url":"u","location":"Bonn",
            "startDate":"2024-01-02 10:00:00","endDate":"2024-01-02 09:00:00"}""")
        val cal = started()!!
        assertEquals(Intent.ACTION_EDIT, cal.action)
        assertEquals("Meet", cal.getStringExtra(CalendarContract.Events.TITLE))
        // notes and url are joined with a newline into the description: "A" and "u" give "A\nu".
        assertEquals("A\nu", cal.getStringExtra(CalendarContract.Events.DESCRIPTION))
        // an end before the start is moved to the start
        val begin = cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
        // 0 is the default passed to getLongExtra, so a zero here would mean startDate was not
        // turned into a begin time.
        assertTrue(begin > 0)
        assertEquals(begin, cal.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))

        act(ActionType.addContact, """{"givenName":"Ada","familyName":"Lovelace","phone":"123"}""")
        val contact = started()!!
        assertEquals(Intent.ACTION_INSERT, contact.action)
        // givenName and familyName are joined with one space into the contact's name.
        assertEquals("Ada Lovelace", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        // the event's parameters fill the template, ReplaceHelper the user setting
        act(ActionType.call, """{"number":"{{n}}"}""", JSON("""{"n":"555"}"""))
        assertEquals("tel:555", started()!!.dataString)
        SystemHelper.putSharedPref(activity, "hotline", "777")
        // The ##0## markers around userSetting:hotline are replaced by the preference set just
        // above, so the number 777 gives tel:777.
        act(ActionType.call, "##0##userSetting:hotline##0##")
        assertEquals("tel:777", started()!!.dataString)
        act(ActionType.facebook, """{"id":"mospage"}""")
        assertEquals("https://www.facebook.com/mospage", started()!!.dataString)
    }

    @Test
    fun aCalendarEntryWithoutStartDateAndAFacebookActionWithoutIdOpenNothing() {
        // Both actions are checked with a single read, so neither of them may start anything.
        act(ActionType.addCalendar, """{"title":"Meet"}""")
        act(ActionType.facebook, """{"name":"x"}""")
        assertNull(started())
    }

    @Test
    fun anIntentLinkStartsItsIntentButNeverOneOfTheAppsHiddenScreens() {
        // handleLink returns true for both links below, including the one that starts nothing. The
        // return value only says the link was handled, not that an activity was launched.
        assertTrue(AFEventHandling.handleLink(activity, null, null,
            "intent://scan/#Intent;scheme=zxing;action=android.intent.action.VIEW;package=com.google.zxing.client.android;end"))
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("zxing://scan/", intent.dataString)
        assertEquals("com.google.zxing.client.android", intent.`package`)

        // A component pointing at the app's own DebugActivity is accepted, yet no Intent is
        // started for it.
        assertTrue(AFEventHandling.handleLink(activity, null, null,
            "intent://x#Intent;scheme=app;component=de.syreren/de.syreren.debug.DebugActivity;end"))
        assertNull(started())
    }

    @Test
    fun anIntentLinkWithoutSchemeOrDataStartsItsActionWithoutData() {
        assertTrue(AFEventHandling.handleLink(activity, null, null,
            "intent://#Intent;action=android.intent.action.SEND;package=com.example.notes;end"))
        val intent = started()!!
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("com.example.notes", intent.`package`)
        assertNull(intent.data)
    }
}
