package de.syreren.views.layer

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.StartAppDriver
import de.syreren.utils.SystemHelper
import de.syreren.views.LayeredView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Test rig: the backend stand-in serves example/ with [layers] as the root node's layout ("home") and
 * [content] as its data; the app cold-starts onto it as in StartTest.
 */
class LayeredScreen(layers: String, content: String = "{}", files: Map<String, String> = emptyMap()) {
    val server = BackendServer()
    val folder: File = Files.createTempDirectory("content").toFile()
    val app get() = RuntimeEnvironment.getApplication() as Mos
    lateinit var activity: NodeActivity

    init {
        forgetFileProviderRoots()
        File("example").copyRecursively(folder)
        File(folder, "layouts/home.json").writeText(layers)
        files.forEach { (path, text) -> File(folder, path).apply { parentFile.mkdirs() }.writeText(text) }
        val node = File(folder, "nodes/index.json")
        node.writeText(node.readText().replace(Regex("\"content\": \".*\",\n")) { "\"content\": ${org.json.JSONObject.quote(content)},\n" })
        val port = server.start(folder, 0)
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://127.0.0.1:$port/")
        StartAppDriver.bindBackendService()
        activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        await("the layout on screen", 40) { container != null }
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
    }

    val container: ContainerView? get() = (activity.rootView as? LayeredView)?.containerView

    fun layer(name: String): LayerView? = runBlocking { container?.getViewByName(name, null, true) }

    /** The placed view of the layer called [name]. */
    fun view(name: String): View = layer(name)!!.viewIfCreated!!

    val layered: LayeredView get() = activity.rootView as LayeredView

    /** Runs the main looper (and its frames), following started NodeActivities, until [what] holds. */
    fun await(what: String = "", seconds: Int = 15, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // showNode starts the node's screen as a new NodeActivity; Robolectric only records it
            if (shadowOf(activity).peekNextStartedActivity()?.component?.className == NodeActivity::class.java.name) {
                activity = Robolectric.buildActivity(NodeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            }
            if (check()) return
            Thread.sleep(10)
        }
        if (!check()) dump(activity.window.decorView, "").also { println("DATA " + (activity.rootView as? LayeredView)?.mData) }
        assertTrue("waited for $what", check())
    }

    /** The next activity the screen starts for a result. */
    fun startedForResult(): Intent {
        var started: Intent? = null
        await("an activity started for a result") {
            started = started ?: shadowOf(activity).nextStartedActivityForResult?.intent
            started != null
        }
        return started!!
    }

    /** Taps [v]: clicks the first view in it that takes clicks (a layer's overlay or its widget). */
    fun tap(v: View) = StartAppDriver.tap(v)

    fun dump(v: View, ind: String) {
        println(ind + v.javaClass.simpleName + " " + v.left + "," + v.top + " " + v.width + "x" + v.height + " vis=" + v.visibility + " " + ((v as? TextView)?.text ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }

    fun stop() {
        server.stop()
        forgetFileProviderRoots()
    }

    /** FileProvider keeps the roots of the first app it served; each test has its own app folders. */
    private fun forgetFileProviderRoots() {
        (ReflectionHelpers.getStaticField<Any?>(FileProvider::class.java, "sCache") as? MutableMap<*, *>)?.clear()
    }

    companion object {
        /** A layer's name and a full-width box 40 high at [y], for a test's layout. */
        fun at(name: String, y: Int) = """"name":"$name","constraints":[{"type":"pos","anchor":"nw","x":"0","y":"$y"},{"type":"size","width":"100%","height":"40"}]"""
    }
}
