package de.syreren

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import de.syreren.utils.SystemHelper
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = BackendServer()
    private lateinit var folder: File
    private lateinit var activity: NodeActivity

    @Before
    fun startBackend() {
        folder = Files.createTempDirectory("content").toFile()
        File("example").copyRecursively(folder)
        val port = server.start(folder, 0)
        val app = RuntimeEnvironment.getApplication()
        // Robolectric records Mos's bindService; as Android would, hand the bound service's binder to its connection
        val binder = Robolectric.buildService(BackendService::class.java).create().get().onBind(Intent(app, BackendService::class.java))
        shadowOf(app).boundServiceConnections.forEach { it.onServiceConnected(ComponentName(app, BackendService::class.java), binder) }
        SystemHelper.putSharedPref(app, "customRootNodeUrl", "http://127.0.0.1:$port/")
    }

    @After
    fun stopBackend() = server.stop()

    private fun findText(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    private fun dump(v: View, ind: String) {
        println(ind + v.javaClass.simpleName + " " + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") + " vis=" + v.visibility + " " + ((v as? TextView)?.text ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }

    /** Runs the main looper, following the NodeActivities the app starts, until [text] shows (or 30 s pass). */
    private fun runUntilShown(text: String): TextView? {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // showNode starts the node's screen as a new NodeActivity; Robolectric only records it
            shadowOf(activity).nextStartedActivity?.let {
                activity = Robolectric.buildActivity(NodeActivity::class.java, it).setup().get()
            }
            findText(activity.window.decorView, text)?.let { return it }
            Thread.sleep(20)
        }
        println("REQ " + server.requests()); dump(activity.window.decorView, "")
        return null
    }

    @Test
    fun coldStartShowsTheRootNodesTitle() {
        activity = Robolectric.buildActivity(NodeActivity::class.java).setup().get()
        assertNotNull(runUntilShown("Stand-in home"))
    }
}
