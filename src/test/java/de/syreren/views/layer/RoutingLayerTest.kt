/*
 * Robolectric tests of the routing and handwriting layers, each on a LayeredScreen built from a
 * layout string and a map of files to serve. The screen is kept in a field so the @After method
 * stops it even when an assertion fails. Layers are awaited through shown, and events are added to
 * the example root node by text replacement. Results are read from shared preferences via saved,
 * or from the layer's route and fields. Mesh files are cost grids indexed costs[x][y], where the
 * cell with cost -1 is treated as blocked.
 */
package de.syreren.views.layer

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import de.syreren.StartAppDriver.Companion.findText
import de.syreren.StartAppDriver.Companion.tapAt
import de.syreren.StartAppDriver
import de.syreren.utils.SystemHelper
import de.syreren.views.layer.views.OverlayView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import routing.Point
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RoutingLayerTest {
    /**
     * Null before a screen is built or when its construction failed; stop is then skipped.
     */
    private var screen: LayeredScreen? = null

    @After
    fun stop() {
        screen?.stop()
    }

    /**
     * The layer name plus constraints pinning it to the top-left corner at full width and height.
     */
    private fun full(name: String) =
        """"name":"$name","constraints":[{"type":"pos","anchor":"nw","x":"0","y":"0"},{"type":"size","width":"100%","height":"100%"}]"""

    private fun <T : LayerView> shown(s: LayeredScreen, name: String): T {
        // Waits until the layer's view exists. The cast below is unchecked, so a wrong T only
        // fails where the result is used as T.
        s.await(name) { s.layer(name)?.viewIfCreated != null }
        @Suppress("UNCHECKED_CAST")
        return s.layer(name) as T
    }

    /** The root node's events, each saving its data to a user setting, as "key=value". */
    private fun events(vararg events: Pair<String, String>) = "nodes/index.json" to File("example/nodes/index.json").readText().replace("\"events\": []",
        events.joinToString(",", "\"events\": [", "]") { (name, param) -> """{"eventType": "$name", "actions": [{"type": "setValueToUserSetting", "param": "$param"}]}""" })

    private fun saved(s: LayeredScreen, key: String) = SystemHelper.getSharedPrefString(s.activity, key, null)

    @Test
    fun aFingerOnAClickableAreaFiresOnAreaClicked() {
        // two columns of one cell: the right half of the plan is area 7
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},"clickableAreasUrl":"{{BASE}}/media/areas.json","onAreaClicked":"area"}]""",
            files = mapOf("media/areas.json" to "[[-1],[7]]", events("area" to "area={{area}}"))).also { screen = it }
        shown<RoutingLayerView>(s, "plan")
        s.await("onAreaClicked") {
            // The touch pair is repeated on every poll until area 7 is saved; a repeat only saves
            // the same value again.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { StartAppDriver.touch(s.view("plan"), it, 0.75f) }
            saved(s, "area") == "7"
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTurnedPlanShowsTheBorderTheDashedLineAndTheViewArc() {
        // The mesh is five columns by three rows. The position 0,1 sits in the left column of the
        // middle row, the target 4,1 in the right column, and the border polygon runs through the
        // four corner cells.
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},"meshUrl":"{{BASE}}/media/mesh.json","position":"0,1","value":{"value":"4,1"},
            "line":{"color":"#0000FF","width":20,"type":"dashed"},"borderUrl":"{{BASE}}/media/border.json","encirclingColor":"#00FF00",
            "viewArcRadius":80,"viewArcColor":"#FF00FF","initialMapRotation":180}]""",
            files = mapOf("media/mesh.json" to "[[1,1,1],[1,1,1],[1,1,1],[1,1,1],[1,1,1]]", "media/border.json" to """["0,0","4,0","4,2","0,2"]""")).also { screen = it }
        val plan = shown<RoutingLayerView>(s, "plan")
        s.await("the route") { plan.route != null }
        val v = s.view("plan")
        // Each poll draws the view into a fresh bitmap. With the plan turned 180°, row 2 is at the
        // top, and the centre of that row lies at a sixth of the height.
        s.await("the border") { val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888); v.draw(Canvas(b)); b.getPixel(v.width / 2, v.height / 6) == Color.GREEN }
        // Drawn over white, so the gaps between dashes read as white pixels.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it).apply { drawColor(Color.WHITE) }) }
        // the line runs along the middle row in dashes
        val row = (v.width * 3 / 10 until v.width * 7 / 10).map { bitmap.getPixel(it, v.height / 2) }
        assertTrue(row.contains(Color.BLUE) && row.contains(Color.WHITE))
        // turned half round: the position (red) is on the right, its view arc under it
        assertEquals(Color.RED, bitmap.getPixel(v.width * 9 / 10, v.height / 2))
        assertEquals(Color.MAGENTA, bitmap.getPixel(v.width * 9 / 10, v.height / 2 + 25))
    }

    @Test
    fun aMissingMeshBluetoothOffAndAPositionOffTheMeshFireTheirErrorEvents() {
        // Bluetooth is disabled before the screen is built, so the layer finds it off from the
        // start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val s = LayeredScreen("""[{"type":"routing",${full("plan")},"meshUrl":"{{BASE}}/media/missing.json","position":"0,0",
            "onServerError":"server","onBluetoothError":"bluetooth","onPositioningError":"positioning"}]""",
            files = mapOf(events("server" to "server={{url}}", "bluetooth" to "bluetooth=off", "positioning" to "positioning=lost"))).also { screen = it }
        // All three events must have fired. The server event's url is checked only by its ending,
        // since the start of it depends on the running server.
        s.await("the error events") { saved(s, "bluetooth") == "off" && saved(s, "positioning") == "lost" && saved(s, "server")?.endsWith("/media/missing.json") == true }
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
        // Top row cells cost 1, bottom row cells 5, and the centre is blocked, so the route
        // detours along the top: up from (0,1) to (0,0), across to (2,0), down to (2,1). The list
        // holds only these turning points, not the crossed cell (1,0).
        assertEquals(listOf(Point(0, 1), Point(0, 0), Point(2, 0), Point(2, 1)), plan.route)
        // a target on the blocked cell has no route
        runBlocking { plan.setValue("1,1") }
        // Cell 1,1 has cost -1, so no route reaches it, and route is already null when setValue
        // returns.
        assertNull(plan.route)

        plan.buttons["lock"]!!.performClick()
        // Clicking lock turns its field to true while the info field stays false.
        assertEquals(listOf("true", "false"), runBlocking { listOf(plan.getField("lock", null), plan.getField("info", null)) })
    }

    @Test
    fun strokesOnAHandwritingLayerEndInItsTextRecognizedEvent() {
        val node = File("example/nodes/index.json").readText().replace("\"events\": []",
            """"events": [{"eventType": "written", "actions": [{"type": "setValueToUserSetting", "param": "written={{text}}"}]}]""")
        val s = LayeredScreen("""[{"type":"handwritingRecognition",${full("pad")},"strokeColor":"#0000FF","timeTillClear":"0.5",
            "textRecognizedEvent":"written"}]""", files = mapOf("nodes/index.json" to node)).also { screen = it }
        // The handwriting layer's view is an OverlayView, and touches go to the view it wraps.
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
        // The two strokes must come back as one text, 17.
        s.await("the recognized text") { SystemHelper.getSharedPrefString(s.activity, "written", null) == "17" }
    }

    /**
     * Shared by the route box and navigation tests: a three-cell row of cost 1, with a route from
     * cell 0,0 to 2,0.
     */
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
        // No closes the box without routing. A new target opens the box again, and Yes builds the
        // route, closes the box and gives the navigation button a drawable.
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
        // hideAfter is 1, so the info bar shows the shop information and then disappears, which
        // also clears the info button's selection.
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
        // Heights and paddings given in the layout are scaled through the activity's SystemHelper
        // before they reach the views.
        assertEquals(helper.toScaledPx(60.0).toInt(), plan.buttons["navigation"]!!.height)
        assertEquals(helper.toScaledPx(10.0).toInt(), plan.buttons["compass"]!!.paddingTop)
        // Each tap on navigation toggles it: the first tap takes the route away, the second builds
        // it again.
        tapAt(plan.buttons["navigation"]!!)
        s.await("the route taken away") { plan.route == null }
        tapAt(plan.buttons["navigation"]!!)
        s.await("the route back") { plan.route != null }
    }
}
