/*
 * Exercises the debug screens on a Robolectric app whose backend is a local BackendServer. The
 * server serves a copy of example/ with an added beacon, layer style and style condition. Each
 * test reaches its screens through the app's own start, an action or Robolectric activity
 * builders. It reads list rows by building every adapter view, and waits with until, which
 * advances the main looper and polls the work done off it. Covered are the debug menu with its
 * screens and clearing items, the password-and-shake path, table browsing, user settings, the
 * request log, events, JsonActivity and a rotated date picker.
 */
package de.syreren.debug

import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.orhanobut.logger.Logger
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import de.syreren.AFNode
import de.syreren.AppDriver
import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.DatePickerDialogFragment
import de.syreren.JSON
import de.syreren.JsonActivity
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.StartAppDriver
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkOptions
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    private val server = BackendServer()
    private lateinit var base: String
    private lateinit var service: BackendService
    private val app get() = RuntimeEnvironment.getApplication() as Mos
    /**
     * Written into the beacon file with major 1 and minor 2; the beacon row is expected as uuid -
     * 1 - 2.
     */
    private val uuid = "5a4bcfce-174e-4bac-a814-092e77f6b7e5"

    @Before
    fun bindBackend() {
        // example/ with a beacon, a layer style and a style condition for the debug screens to show
        val folder = Files.createTempDirectory("content").toFile().also { File("example").copyRecursively(it) }
        // parentFile.mkdirs creates a missing folder before each write.
        mapOf("beacons/door.json" to """{"uuid":"$uuid","major":1,"minor":2,"events":[{"eventType":"enterBeacon","actions":[]}]}""",
            "layerStyles/card.json" to """{"backgroundColor":"#ff0000"}""", "layerStyleConditions/wide.json" to """{"minWidth":600}""")
            .forEach { (path, text) -> File(folder, path).apply { parentFile.mkdirs() }.writeText(text) }
        // The server is started on port 0, and the number it returns goes into the base URL.
        base = "http://127.0.0.1:${server.start(folder, 0)}/"
        StartAppDriver.bindBackendService()
        service = app.backendService!!
        service.setBaseUrl(base)
        // Storing the base as customRootNodeUrl makes the app's start load its root node from this
        // server.
        SystemHelper.putSharedPref(app, "customRootNodeUrl", base)
    }

    @After
    fun stopBackend() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (its clock too, for bars that come and go) until [what] holds; work off the main thread is polled. */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        // Gives up after 20 seconds; each round advances the looper by 50 ms and sleeps 20 ms, and
        // the closing assert fails the test when the condition still does not hold.
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * Builds a fresh view for every adapter position, so rows off screen are read too; with no
     * adapter the list is empty.
     */
    private fun shownRows(lv: ListView) = (0 until (lv.adapter?.count ?: 0)).map { lv.adapter.getView(it, null, lv) }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun shows(a: android.app.Activity, text: String): Boolean {
        // Walks the whole view tree from the decor view, matching a TextView whose text ends with
        // the wanted text.
        fun find(v: View): Boolean = (v is TextView && v.text.endsWith(text)) || (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return find(a.window.decorView)
    }
    /**
     * Expects the activity's content view to have a ListView as its first child.
     */
    private fun contentList(a: android.app.Activity) = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView

    @Test
    fun debugActivityShowsWhatTheAppLoadedAndClearsCacheDatabaseRootUrlAndAllButTheRoot() = runBlocking {
        // Logged before the start; the line must later appear in a file of the logger folder and
        // in the log screen.
        Logger.w("debug line %d", 7)
        // the app's start loads the root node, its layouts, styles and beacons from the stand-in
        Robolectric.buildActivity(NodeActivity::class.java).setup()
        // The lambda of until is not suspending, so the store call is wrapped in its own
        // runBlocking.
        until { app.initialized && runBlocking { service.beaconStore!!.getAllBeacons().isNotEmpty() } }
        until { File(app.filesDir, "logger").listFiles()?.any { it.readText().contains("debug line 7") } == true }
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertTrue(debug.findViewById<TextView>(R.id.appInfo).text.contains("Custom Root URL:$base"))
        val list = debug.findViewById<ListView>(R.id.listView)
        // The menu has 21 entries; 0 to 10 open screens, and 11 to 15 are the clearing and update
        // items used below.
        assertEquals(21, list.adapter.count)
        // Each click starts an activity; its intent is taken from the shadow, and the named class
        // is built and set up with that intent.
        val screens = (0..10).map { i ->
            list.performItemClick(null, i, 0)
            val intent = shadowOf(debug).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
        }
        /** Waits for a row of [lv] titled [title] whose count text holds [count]. */
        fun row(lv: ListView, title: String, count: String) = until { shownRows(lv).any { text(it, R.id.title) == title && text(it, R.id.count).contains(count) } }
        // the log line (0), the cached root node (1), the layout with its layers (2), the root URL setting (3), the
        // beacon (6), the layer style (8) and the style condition (9)
        until { shownRows(screens[0].findViewById(R.id.list)).any { text(it, R.id.message).contains("debug line 7") } }
        // The cached root node's row carries the node's title and a size ending in bytes.
        until { shownRows(contentList(screens[1])).any { text(it, R.id.title) == "Stand-in home" && text(it, R.id.size).endsWith(" bytes") } }
        row(contentList(screens[2]), "home", "4 Layers")
        // Entry 3 opens a preference screen whose single fragment holds the root URL field.
        val settings = (screens[3] as FragmentActivity).supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        assertEquals(base, settings.findPreference<EditTextPreference>("customRootNodeUrl")!!.text)
        // One enter count matches the single enterBeacon event in the beacon file; near and exit
        // stay at 0.
        row(contentList(screens[6]), "$uuid - 1 - 2", "enter: 1 - near: 0 - exit: 0")
        row(contentList(screens[8]), "card", """"backgroundColor":"#ff0000"""")
        row(contentList(screens[9]), "wide", """"minWidth":600""")

        val jsonDir = File(app.cacheDir, "JSON")
        assertTrue(jsonDir.list()!!.isNotEmpty())
        // Entry 11 empties the JSON folder in the cache dir; idle lets that finish.
        list.performItemClick(null, 11, 0)
        idle()
        assertEquals(0, jsonDir.list()!!.size)
        list.performItemClick(null, 12, 0)
        until { shows(debug, "Database cleared") }
        // 13: the custom root URL is forgotten
        list.performItemClick(null, 13, 0)
        until { shows(debug, "Custom root node cleared") }
        assertNull(SystemHelper.getSharedPrefString(app, "customRootNodeUrl", null))
        // 14: cache and database emptied, then one forced pass of the update route asking for every list again
        val before = server.requests().size
        list.performItemClick(null, 14, 0)
        until { shows(debug, "All cleared") }
        assertTrue(server.requests().drop(before).any { it["path"] == "/update" && "x-mos-layer-style" in (it["headers"] as Map<*, *>) })
        // The layer style store holds card again once the emptied data has been asked for anew.
        assertEquals(setOf("card"), service.layerStyleStore!!.getAllLayerStyleNames())
        // 15: one forced pass of the update route, asking for the layouts
        list.performItemClick(null, 15, 0)
        until { shows(debug, "Layouts updated") }
        // This searches all requests, not only those after the click.
        assertTrue(server.requests().any { it["path"] == "/update" && "x-mos-layout" in (it["headers"] as Map<*, *>) })
    }

    @Test
    fun theShowDebugViewActionAfterItsPasswordAndAShakeOpenDebugActivity() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registering an accelerometer with the shadow SensorManager lets
        // sendSensorEventToListeners below reach the screen's listeners.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // handleAction suspends, so it is launched on the app's events scope; the showDebugView
        // action with a password opens a dialog first.
        app.eventsScope.launch { AFEventHandling.handleAction(EventContext(ActionType.showDebugView, """{"password":"pw"}""", screen, null, AFNode(""), null)) }
        until { ShadowAlertDialog.getLatestAlertDialog() != null }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(ask).view as TextView).text = "pw"
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so the check after the shake sees a
        // new start.
        assertEquals(DebugActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        // R.bool.shake_to_debug is set: a jump of 100 on the x axis within a second is a shake
        fun shake(x: Float) = shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 0f)).build())
        shake(0f)
        // Events 150 ms apart, with x going from 0 to 100, fall within one second.
        Thread.sleep(150)
        shake(100f)
        assertEquals(DebugActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }

    @Test
    fun tablesListATableWithItsRowCountAndItsContentIsPagedAndSearched() = runBlocking {
        // 150 rows, r1 to r150, more than one page of the table content screen.
        val data = (1..150).joinToString(",") { """{"id":"r$it"}""" }
        service.database!!.insertDataFromBytes("t", """{"hash":"h","table":{"name":"poi","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"string"}]},"data":[$data]}""".toByteArray(), true)
        val tables = Robolectric.buildActivity(DebugTablesActivity::class.java).setup().get()
        val lv = contentList(tables)
        until { shownRows(lv).any { text(it, R.id.title) == "poi" } }
        val i = shownRows(lv).indexOfFirst { text(it, R.id.title) == "poi" }
        assertEquals("150", text(shownRows(lv)[i], R.id.count))
        lv.performItemClick(null, i, 0)
        // The content screen is built with the intent the tables screen started on the click.
        val content = Robolectric.buildActivity(DebugTableContentActivity::class.java, shadowOf(tables).nextStartedActivity).setup().get()
        val rows = content.findViewById<ListView>(R.id.listView)
        // two pages: 100 rows, then 50
        until { rows.adapter?.count == 150 }
        content.findViewById<SearchView>(R.id.search).setQuery("r14", false)
        // r14 matches r14 and r140 to r149, eleven ids.
        until { rows.adapter?.count == 11 }
    }

    @Test
    fun userSettingsAddsEditsAndDeletesASetting() {
        val screen = Robolectric.buildActivity(DebugUserSettingsActivity::class.java).setup().get()
        val lv = screen.findViewById<ListView>(R.id.list_view)
        // The settings screen edits the SharedPreferences file named by R.string.pref_name.
        val prefs = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE)
        fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
        fun type(id: Int, s: String) = dialog().findViewById<TextView>(id).setText(s)
        fun confirm() { dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
        // Clicks the colour row and picks dialog item which: 0 opens the edit field, 1 removes the
        // setting after the confirm.
        fun choose(which: Int) {
            val i = shownRows(lv).indexOfFirst { text(it, R.id.title) == "colour" }
            lv.performItemClick(shownRows(lv)[i], i, 0)
            shadowOf(dialog()).clickOnItem(which)
        }
        screen.findViewById<View>(R.id.add_setting).performClick()
        type(R.id.editKeyText, "colour")
        type(R.id.editValueText, "red")
        confirm()
        // A setting's value is shown in the row's count view.
        assertEquals("red", text(shownRows(lv).first { text(it, R.id.title) == "colour" }, R.id.count))
        choose(0)
        type(R.id.editText, "blue")
        confirm()
        assertEquals("blue", prefs.getString("colour", null))
        choose(1)
        confirm()
        assertNull(prefs.getString("colour", null))
    }

    @Test
    fun requestLogListsABackendRequestAndFiltersFailedOnes() = runBlocking {
        val net = service.networkManager!!
        // One request the server answers with 200 and one with 404; both are expected in the log.
        net.getDataSynchronous(NetworkOptions(base + "info"))
        net.getDataSynchronous(NetworkOptions(base + "nowhere"))
        val log = Robolectric.buildActivity(DebugRequestLogActivity::class.java).setup().get()
        val lv = log.findViewById<ListView>(R.id.listView)
        fun shown() = shownRows(lv).map { text(it, R.id.url) + " " + text(it, R.id.status) }
        assertTrue(shown().toString(), "${base}info 200" in shown() && "${base}nowhere 404" in shown())
        // Clicking ok_status hides the successful requests and keeps the 404.
        log.findViewById<CheckBox>(R.id.ok_status).performClick()
        assertTrue(shown().toString(), "${base}nowhere 404" in shown() && shown().none { it.endsWith(" 200") })
    }

    @Test
    fun debugEventsShowsANodesEventsWithTheirActions() {
        // the app's screen of a root node with an event of its own
        val d = AppDriver()
        // The root node's empty events list is replaced by one opened event with conditions,
        // actions and elseActions.
        d.editRoot { it.replace("\"events\": []", """"events": [{"eventType":"opened","conditions":{"ok":"true"},
            "actions":[{"type":"setValueToUserSetting","param":"a=1"}],"elseActions":[{"type":"showMessage","param":"x"}]}]""") }
        d.start()
        d.shown("Stand-in home")
        val lv = contentList(Robolectric.buildActivity(DebugEventsActivity::class.java).setup().get())
        // The screen's list is kept, and its rows are read after the driver stops.
        d.stop()
        val row = shownRows(lv).single { text(it, R.id.name) == "opened" }
        // The row's url is the shown node's url.
        assertEquals(d.activity.mNode!!.url, text(row, R.id.url))
        // The condition block shows because the event has conditions.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.condition_content).visibility)
        val actions = row.findViewById<LinearLayout>(R.id.actions_list)
        // Each action row begins with its type and " : ".
        assertTrue((actions.getChildAt(0) as TextView).text.startsWith("setValueToUserSetting : "))
        val elseActions = row.findViewById<LinearLayout>(R.id.else_actions_list)
        assertTrue((elseActions.getChildAt(0) as TextView).text.startsWith("showMessage : "))
    }

    @Test
    fun jsonActivityListsAnObjectByKeyAndAnArrayByIndex() {
        // Rows pair the title text with the url text, giving key=value for an object.
        fun shown(data: String) = Robolectric.buildActivity(JsonActivity::class.java, Intent(app, JsonActivity::class.java).putExtra("data", data))
            .setup().get().listView.let { lv -> shownRows(lv).map { text(it, R.id.title) + "=" + text(it, R.id.url) } }
        assertEquals(setOf("name=Ann", "n=2"), shown("""{"name":"Ann","n":2}""").toSet())
        val array = shown("""[{"a":"x"},{"b":"y"}]""")
        // An array's rows are titled by index.
        assertEquals(listOf("0", "1"), array.map { it.substringBefore("=") })
        assertTrue(array[1], array[1].contains("y"))
    }

    @Test
    fun theDatePickerWithOnlyFutureRefusesAPastDateAlsoAfterARotation() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = DatePickerDialogFragment(onlyFuture = true, onlyPast = false)
        // The selected date handed in is 1 January 2000, in the past.
        fragment.requireArguments().putLong("selectedDate", GregorianCalendar(2000, 0, 1).timeInMillis)
        fragment.show(host.get().supportFragmentManager, "date")
        idle()
        // the past date handed in is moved up to today
        val picker = (fragment.dialog as DatePickerDialog).datePicker
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.year)
        // the system re-creates the shown dialog with the new screen
        host.recreate()
        idle()
        // The restored fragment is found by its show tag, and its dialog still shows the current
        // year.
        val again = host.get().supportFragmentManager.findFragmentByTag("date") as DatePickerDialogFragment
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (again.dialog as DatePickerDialog).datePicker.year)
    }
}
