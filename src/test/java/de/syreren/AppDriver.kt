package de.syreren

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import de.syreren.utils.IntentContainer
import de.syreren.utils.SystemHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.file.Files

/**
 * Runs the app as StartTest does: the backend stand-in on a copy of example/ (edit it before [start]),
 * Mos bound to BackendService, the root URL through the app's own setting, and the NodeActivities the
 * app starts followed until a screen shows.
 */
class AppDriver {
    val server = BackendServer()
    val folder: File = Files.createTempDirectory("content").toFile().also { File("example").copyRecursively(it) }
    val app get() = RuntimeEnvironment.getApplication() as Mos
    lateinit var controller: ActivityController<NodeActivity>
    val activity: NodeActivity get() = controller.get()

    /** Changes the root node's JSON text before the start. */
    fun editRoot(change: (String) -> String) = File(folder, "nodes/index.json").let { it.writeText(change(it.readText())) }

    fun start(intent: Intent? = null) {
        val port = server.start(folder, 0)
        StartAppDriver.bindBackendService()
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://127.0.0.1:$port/")
        controller = if (intent == null) Robolectric.buildActivity(NodeActivity::class.java).setup()
            else Robolectric.buildActivity(NodeActivity::class.java, intent.setClass(app, NodeActivity::class.java)).setup()
    }

    fun stop() {
        server.stop()
        folder.deleteRecursively()
    }

    /** Runs the main looper until [what] gives a value (or 20 s pass). */
    fun <T : Any> until(what: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; requests: " + server.requests().map { it["path"] })
    }

    /** Follows the NodeActivities the app starts (showNode only records them) until [what] gives a value. */
    fun <T : Any> following(what: () -> T?): T = until {
        shadowOf(activity).nextStartedActivity?.let { controller = Robolectric.buildActivity(NodeActivity::class.java, it).setup() }
        what()
    }

    fun shown(text: String): TextView = following { findText(activity.window.decorView, text) }

    /** The container of the next NodeActivity the app starts (the node it is to show). */
    fun nextStarted(): IntentContainer = until { shadowOf(activity).nextStartedActivity }
        .let { app.getContainer(it.getIntExtra("containerId", -1))!! }

    fun requestsTo(path: String) = server.requests().count { it["path"] == path }

    companion object {
        fun findText(v: View, text: String): TextView? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
            else -> null
        }
    }
}
