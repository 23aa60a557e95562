package de.syreren.views

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.syreren.AppDriver
import de.syreren.R
import de.syreren.utils.SystemHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The navbar of a node's screen: title or logo, items of the named node menuRight, the drawer of menu. */
@RunWith(RobolectricTestRunner::class)
class NavbarTest {
    private val d = AppDriver()

    @After
    fun stop() = d.stop()

    /** The item row of one side of the navbar, once it holds [count] items. */
    private fun items(side: Int, count: Int): LinearLayout = d.until {
        d.activity.findViewById<View>(side)?.findViewById<LinearLayout>(R.id.linearLayout)?.takeIf { it.childCount == count }
    }

    @Test
    fun theNavbarShowsTheTitleTheRightItemsAndADrawerMenuWhoseItemsShowTheirNodes() {
        d.editRoot { it.replace("\"events\": []", """"events": [], "namedNodes": {
            "menuRight": {"title": "Right", "isComplete": true, "style": {"preview": {"default": {"layout": "itemsOnNavbar"}}},
              "nodes": [{"title": "Info", "url": "{{BASE}}/info", "previewType": "label", "preview": "i"}]},
            "menu": {"title": "Menu", "isComplete": true, "style": {"preview": {"default": {"layout": "itemsOnMenu"}}},
              "nodes": [{"title": "First", "url": "{{BASE}}/first", "isComplete": true},
                        {"title": "Second", "url": "{{BASE}}/second", "isComplete": true}]}}""") }
        d.start()
        assertEquals(R.id.navbarText, d.shown("Stand-in home").id)

        // menuRight: one button per child node; a tap loads that node and shows it
        val right = items(R.id.navbarItemsRight, 1)
        assertEquals("i", right.getChildAt(0).findViewById<TextView>(R.id.icon).text.toString())
        right.getChildAt(0).performClick()
        assertEquals("Info", d.nextStarted().node?.title)

        // menu: one button that opens the drawer of MenuItems; a tap on an item shows its node
        items(R.id.navbarItemsLeft, 1).getChildAt(0).performClick()
        val drawer = d.activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // the drawer slides in over the next frames (Robolectric draws none: step its scroll as a frame would)
        d.until {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawer.computeScroll()
            drawer.isDrawerOpen(GravityCompat.START).takeIf { it }
        }
        val menu = d.activity.findViewById<View>(R.id.menu_left).findViewById<LinearLayout>(R.id.linearLayout)
        assertEquals(listOf("First", "Second"), (0 until menu.childCount).map { (menu.getChildAt(it) as MenuItem).findViewById<TextView>(R.id.textView).text.toString() })
        menu.getChildAt(1).performClick()
        assertEquals("Second", d.nextStarted().node?.title)
    }

    @Test
    fun aLogoStandsForTheTitleAndATapFiresNavbarLogoClicked() {
        d.editRoot { it.replace("\"navbarPreferText\": true", "\"navbarPreferText\": false, \"navbarImage\": \"{{BASE}}/media/logo.png\"")
            .replace("\"events\": []", """"events": [{"eventType": "navbarLogoClicked", "actions": [{"type": "setValueToUserSetting", "param": "logo=tapped"}]}]""") }
        d.start()
        val logo = d.following { d.activity.findViewById<ImageView>(R.id.navbarImage)?.takeIf { it.isShown } }
        assertFalse(d.activity.findViewById<TextView>(R.id.navbarText).isShown)
        logo.performClick()
        assertEquals("tapped", d.until { SystemHelper.getSharedPrefString(d.app, "logo", null) })
    }
}
