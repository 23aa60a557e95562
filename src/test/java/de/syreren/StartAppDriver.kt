package de.syreren

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import de.syreren.utils.SystemHelper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.nio.file.Files

/**
 * The app's start as StartTest and StartApp drive it: the backend stand-in on a copy of [content], Mos bound to its
 * BackendService and pointed at the stand-in through its own setting (customRootNodeUrl), and the main looper run
 * through the NodeActivities the app starts.
 */
class StartAppDriver(content: File) {
    val server = BackendServer()
    val folder: File = Files.createTempDirectory("content").toFile().also { content.copyRecursively(it, true) }
    val port = server.start(folder, 0)
    /** The NodeActivities started so far, the one on top last. */
    val activities = mutableListOf<NodeActivity>()
    val activity: NodeActivity get() = activities.last()

    init {
        bindBackendService()
        SystemHelper.putSharedPref(RuntimeEnvironment.getApplication(), "customRootNodeUrl", "http://127.0.0.1:$port/")
    }

    /** Starts the manifest's launcher activity as the launcher would, or with [intent] (e.g. a deep link). */
    fun launch(intent: Intent? = null): NodeActivity {
        val app = RuntimeEnvironment.getApplication()
        val start = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activities += Robolectric.buildActivity(NodeActivity::class.java, start).setup().get()
        return activity
    }

    /** Runs the main looper, following the NodeActivities the app starts and dropping finished ones, until [done] (or 20 s pass). */
    fun runUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            // the main looper's clock goes on as a device's does, so posts with a delay run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // showNode starts the node's screen as a new NodeActivity; Robolectric only records it. Other starts (the
            // permission request of a map layer) are the host's: they are no NodeActivity and show no splash
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == NodeActivity::class.java.name }?.let {
                // as Android does, a start with CLEAR_TASK leaves the new activity alone in its task
                if (it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.clear()
                val started = Robolectric.buildActivity(NodeActivity::class.java, it).setup().get()
                shadowOf(started).setIsTaskRoot(activities.isEmpty())
                activities += started
            }
            activities.filter { it.isFinishing }.forEach { if (activities.size > 1) activities.remove(it) }
            if (done()) return true
            Thread.sleep(20)
        }
        println("REQ " + server.requests()); println(tree(activity.window.decorView))
        return false
    }

    fun runUntilShown(text: String): TextView? {
        var found: TextView? = null
        runUntil { findText(activity.window.decorView, text).also { found = it } != null }
        return found
    }

    fun stop() = server.stop()

    companion object {
        /** Robolectric records Mos's bindService; as Android would, hands [service]'s binder to its connection. */
        fun bindBackendService(service: BackendService = Robolectric.buildService(BackendService::class.java).create().get()) {
            val app = RuntimeEnvironment.getApplication()
            val binder = service.onBind(Intent(app, BackendService::class.java))
            shadowOf(app).boundServiceConnections.forEach { it.onServiceConnected(ComponentName(app, BackendService::class.java), binder) }
        }

        /** The first view of [type] under [v] (v itself included), shown or not. */
        fun <T : View> find(v: View, type: Class<T>): T? = when {
            type.isInstance(v) -> type.cast(v)
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
            else -> null
        }

        /** Whether a text view under [v] holds [text]. */
        fun shows(v: View, text: String): Boolean = when {
            v is TextView && v.text.toString().contains(text) -> true
            v is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
            else -> false
        }

        /** Taps [v] as a finger would: clicks the first view in it, or in the layer around it, that takes clicks. */
        fun tap(v: View) {
            fun clickable(v: View): View? = if (v.hasOnClickListeners()) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
            assertTrue(generateSequence(v) { it.parent as? View }.firstNotNullOf { clickable(it) }.performClick())
        }

        /** A finger's [action] at [fx] of [v]'s width, mid-height, sent to the window as the screen sends it. */
        fun touch(v: View, action: Int, fx: Float = 0.5f) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width * fx, at[1] + v.height / 2f, 0))
        }

        /** A finger's tap at [v]'s place, sent through the window. */
        fun tapAt(v: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { touch(v, it) }

        fun findText(v: View, text: String): TextView? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
            else -> null
        }

        /** The shown views under [v], one a line: class, id name, visible text. */
        fun tree(v: View, ind: String = ""): String {
            if (v.visibility != View.VISIBLE) return ""
            val id = if (v.id > 0) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val children = (v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), "$ind  ") } } ?: ""
            return "$ind${v.javaClass.simpleName}$id$text\n$children"
        }
    }
}
