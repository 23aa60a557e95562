package de.syreren

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import de.syreren.views.SplashView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of the default test run, whose names end in Test):
 *   mvn -B test -Dtest=StartApp [-Dcontent=<content folder>]
 * The backend stand-in serves the content folder (example/ by default); the app starts from the manifest's
 * launcher activity, goes through the splash to the root node, prints the screen's view tree and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val d = StartAppDriver(File(System.getProperty("content") ?: "example"))
        try {
            d.launch()
            d.runUntil { d.activity.rootView.let { it != null && it !is SplashView } }
            // the root node's screen is built when its view tree stays the same for a second
            var last = ""
            var since = System.currentTimeMillis()
            d.runUntil {
                val now = StartAppDriver.tree(d.activity.window.decorView)
                if (now != last) { last = now; since = System.currentTimeMillis() }
                System.currentTimeMillis() - since > 1000
            }
            println("Screen of " + d.activity.rootView?.node?.url + " (" + d.activity.rootView?.node?.title + "):\n" + last)
            // Robolectric draws no frames: run a few as a device would (layout passes, then the draw listeners), then draw
            val decor = d.activity.window.decorView
            repeat(3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                decor.viewTreeObserver.dispatchOnDraw()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val png = File("target/start-screen.png")
            try {
                val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                decor.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("PNG: " + png.absolutePath + " (" + decor.width + "x" + decor.height + ")")
            } catch (e: Throwable) {
                println("No PNG: native graphics failed here ($e)")
            }
        } finally {
            d.stop()
        }
    }
}
