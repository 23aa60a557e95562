package de.syreren.views.layer

import android.os.SystemClock
import android.view.MotionEvent
import de.syreren.StartAppDriver.Companion.findText
import de.syreren.StartAppDriver.Companion.tapAt
import de.syreren.utils.SystemHelper
import de.syreren.views.layer.views.OverlayView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.Point
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RoutingLayerTest {
    private var screen: LayeredScreen? = null

    @After
    fun stop() {
        screen?.stop()
    }

    private fun full(name: String) =
        """"name":"$name","constraints":[{"type":"pos","anchor":"nw","x":"0","y":"0"},{"type":"size","width":"100%","height":"100%"}]"""

    private fun <T : LayerView> shown(s: LayeredScreen, name: String): T {
        s.await(name) { s.layer(name)?.viewIfCreated != null }
        @Suppress("UNCHECKED_CAST")
        return s.layer(name) as T
    }

    @Test
    fun theRouteFromThePositionToTheTargetGoesAroundABlockedMeshCellAndTheLockButtonToggles() {
        // costs[x][y]: the centre cell is blocked, the bottom row is dear
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},"image":"{{BASE}}/media/logo.png",
            "meshUrl":"{{BASE}}/media/mesh.json","meshName":"ground","position":"0,1","value":{"value":"2,1"},
            "line":{"color":"#FF0000","width":3},"lockButtonCheckedImage":"{{BASE}}/media/logo.png"}]""",
            files = mapOf("media/mesh.json" to """{"ground":[[1,1,5],[1,-1,5],[1,1,5]]}""")).also { screen = it }
        val plan = shown<RoutingLayerView>(s, "plan")
        s.await("the route") { plan.route != null }
        assertEquals(listOf(Point(0, 1), Point(0, 0), Point(2, 0), Point(2, 1)), plan.route)
        // a target on the blocked cell has no route
        runBlocking { plan.setValue("1,1") }
        assertNull(plan.route)

        plan.buttons["lock"]!!.performClick()
        assertEquals(listOf("true", "false"), runBlocking { listOf(plan.getField("lock", null), plan.getField("info", null)) })
    }

    @Test
    fun strokesOnAHandwritingLayerEndInItsTextRecognizedEvent() {
        val node = File("example/nodes/index.json").readText().replace("\"events\": []",
            """"events": [{"eventType": "written", "actions": [{"type": "setValueToUserSetting", "param": "written={{text}}"}]}]""")
        val s = LayeredScreen("""[{"type":"handwritingRecognition",${full("pad")},"strokeColor":"#0000FF","timeTillClear":"0.5",
            "textRecognizedEvent":"written"}]""", files = mapOf("nodes/index.json" to node)).also { screen = it }
        val pad = (shown<HandwritingRecognitionLayerView>(s, "pad").viewIfCreated as OverlayView).view!!
        fun stroke(vararg points: Pair<Float, Float>) {
            val time = SystemClock.uptimeMillis()
            points.forEachIndexed { i, (x, y) ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, action, x, y, 0))
            }
        }
        stroke(100f to 100f, 100f to 200f, 100f to 300f) // a 1
        stroke(200f to 100f, 400f to 100f, 270f to 300f) // a 7
        s.await("the recognized text") { SystemHelper.getSharedPrefString(s.activity, "written", null) == "17" }
    }

    private val mesh = mapOf("media/mesh.json" to """{"m":[[1],[1],[1]]}""")
    private val routed = """"meshUrl":"{{BASE}}/media/mesh.json","meshName":"m","position":"0,0","value":{"value":"2,0"}"""

    /** The view showing [text], once laid out. */
    private fun LayeredScreen.text(text: String) = findText(activity.window.decorView, text)?.takeIf { it.width > 0 }

    @Test
    fun theRouteBoxAsksForEachTargetNoClosesItAndYesShowsTheRoute() {
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},$routed,"navigationButtonCheckedImage":"{{BASE}}/media/logo.png",
            "routeBox":{"text":"Route to the shop?","yesText":"Yes","noText":"No","height":"120","backgroundColor":"#FFFF00"}}]""", files = mesh).also { screen = it }
        val plan = shown<RoutingLayerView>(s, "plan")
        s.await("the route box") { s.text("Route to the shop?") != null }
        tapAt(s.text("No")!!)
        s.await("the box closed") { s.text("Route to the shop?") == null }
        assertNull(plan.route)
        runBlocking { plan.setValue("1,0") }
        s.await("the box for the new target") { s.text("Route to the shop?") != null }
        tapAt(s.text("Yes")!!)
        s.await("the route, navigation on") { plan.route != null && s.text("Route to the shop?") == null && plan.buttons["navigation"]!!.drawable != null }
    }

    @Test
    fun theInfoButtonShowsTheShopInformationInTheInfoBarUntilHideAfter() {
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},"shopInformation":"Open 9 to 18","infoBar":{"hideAfter":1,"backgroundColor":"#FFFF00"}}]""")
            .also { screen = it }
        val info = shown<RoutingLayerView>(s, "plan").buttons["info"]!!
        s.await("the button bar") { info.width > 0 }
        tapAt(info)
        s.await("the info bar") { s.text("Open 9 to 18") != null }
        s.await("the info bar hidden after a second") { s.text("Open 9 to 18") == null && !info.isSelected }
    }

    @Test
    fun theNavigationButtonTakesTheRouteAwayAndBackAndTheBarButtonsTakeTheirHeightAndPadding() {
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},$routed,"buttonBarHeight":"100","buttonHeight":"60",
            "compassToggleButtonPadding":"10","compassToggleButtonRadius":"30"}]""", files = mesh).also { screen = it }
        val plan = shown<RoutingLayerView>(s, "plan")
        s.await("the route") { plan.route != null && (plan.buttons["navigation"]?.width ?: 0) > 0 }
        val helper = s.activity.systemHelper!!
        assertEquals(helper.toScaledPx(60.0).toInt(), plan.buttons["navigation"]!!.height)
        assertEquals(helper.toScaledPx(10.0).toInt(), plan.buttons["compass"]!!.paddingTop)
        tapAt(plan.buttons["navigation"]!!)
        s.await("the route taken away") { plan.route == null }
        tapAt(plan.buttons["navigation"]!!)
        s.await("the route back") { plan.route != null }
    }
}
