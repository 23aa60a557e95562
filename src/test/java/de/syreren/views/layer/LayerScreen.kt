package de.syreren.views.layer

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import de.syreren.BackendService
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.utils.SystemHelper
import de.syreren.views.LayeredView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test support: starts the app on a root node whose layout is given, served by the backend stand-in. */
open class LayerScreen {
    @get:Rule val tmp = TemporaryFolder()
    val server = BackendServer()
    lateinit var activity: NodeActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<NodeActivity>
    var port = 0

    fun file(path: String, text: String) = File(tmp.root, path).apply { parentFile.mkdirs() }.writeText(text)

    /** Serves [layers] (a JSON array) as the root node's layout, with node content [data], more [settings] and the node's [events], and starts the app. */
    fun show(layers: String, data: String = "{}", settings: String = "", events: String = "[]") {
        file("nodes/index.json", """{"title":"T","url":"{{BASE}}/","viewType":"layered","isComplete":true,"events":$events,
            "content":${org.json.JSONObject.quote(data)},
            "style":{"content":{"default":{"layoutName":{"default":"main"}}}},
            "extras":{"context":{"settings":{"baseUrl":"{{BASE}}/","updateUrl":"{{BASE}}/update"$settings}}}}""")
        file("layouts/main.json", layers)
        port = server.start(tmp.root, 0)
        val app = RuntimeEnvironment.getApplication()
        StartAppDriver.bindBackendService()
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://127.0.0.1:$port/")
        controller = Robolectric.buildActivity(NodeActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun stopBackend() = server.stop()

    /** Runs the main looper (following the screens the app starts) until [what] holds; fails after 20 s (CI machines have two cores). */
    fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == NodeActivity::class.java.name }?.let {
                controller = Robolectric.buildActivity(NodeActivity::class.java, it).setup()
                activity = controller.get()
            }
            if (runCatching(what).getOrDefault(false)) return
            Thread.sleep(20)
        }
        if (!what()) { println("REQ " + server.requests().map { it["method"].toString() + " " + it["path"] }); dump(activity.window.decorView, "") }
        assertTrue("timed out; shown: " + texts(activity.window.decorView), what())
    }

    private fun dump(v: View, ind: String) {
        println(ind + v.javaClass.simpleName + " " + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") +
            " vis=" + v.visibility + " " + v.width + "x" + v.height + " " + ((v as? TextView)?.text ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }

    /** The layer view named [name] once the layout stands. */
    @Suppress("UNCHECKED_CAST")
    fun <T : LayerView> layer(name: String): T {
        var v: LayerView? = null
        until { v = runBlocking { (activity.rootView as? LayeredView)?.getLayer(name) }; v != null }
        return v as T
    }

    /** The texts shown under [v], in layout order. */
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) && v.isShown -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /** Taps the filter [filter], then "All", then the search icon, types [text], and taps the field's clear button; [narrowed], [all], [found], [all] hold in turn. */
    fun filterAndSearch(filter: String, narrowed: () -> Boolean, text: String, found: () -> Boolean, all: () -> Boolean) {
        until { StartAppDriver.findText(activity.window.decorView, filter) != null }
        StartAppDriver.tapAt(StartAppDriver.findText(activity.window.decorView, filter)!!); until(narrowed)
        StartAppDriver.tapAt(StartAppDriver.findText(activity.window.decorView, "All")!!); until(all)
        StartAppDriver.tapAt(activity.findViewById(androidx.appcompat.R.id.search_button))
        val field = activity.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        until { field.isShown && field.width > 0 }
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1); until(found)
        StartAppDriver.tapAt(activity.findViewById(androidx.appcompat.R.id.search_close_btn)); until(all)
    }

    fun pref(key: String) = SystemHelper.getSharedPrefString(activity, key, null)

    /** Constraints that give a layer the whole screen below the navbar. */
    val full = size("100%", "100%")

    fun size(w: Any, h: Any) = """"constraints":[{"type":"pos","anchor":"nw","relativeAnchor":"nw","x":"0","y":"0"},{"type":"size","width":"$w","height":"$h"}]"""
}
