package de.syreren.views.layer

import de.syreren.StartAppDriver.Companion.find
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.otaliastudios.zoom.ZoomLayout
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import de.syreren.views.layer.views.LayerBarcodeRendererView
import de.syreren.views.layer.views.OverlayView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class LayerViewsTest {
    /**
     * Set by show, or by tests that build a LayeredScreen themselves with extra files; it stays
     * null if a test fails before a rig exists, so stop skips it.
     */
    private var screen: LayeredScreen? = null

    private fun show(layers: String) = LayeredScreen(layers).also { screen = it }

    @After
    fun stop() {
        // Cleared after every test so the property set by the ruler test does not carry into later
        // tests in the same JVM.
        System.clearProperty("robolectric.createActivityContexts")
        screen?.stop()
    }

    /**
     * Throws when the layer is not found or its view is not created yet.
     */
    private fun view(s: LayeredScreen, name: String): View = s.layer(name)!!.viewIfCreated!!

    /**
     * Text of the TextView that StartAppDriver's find returns under the layer's view, or null when
     * it finds none.
     */
    private fun text(s: LayeredScreen, name: String) = find(view(s, name), TextView::class.java)?.text?.toString()

    /**
     * Builds a layer's name and two constraints, a position and a size; extra is spliced inside
     * the pos object for keys such as relativeTo or relativeAnchor. Example: pos("band", "nw",
     * "0", "0", "100%", "25%") puts band at the top left, full width and a quarter high.
     */
    private fun pos(name: String, anchor: String, x: String, y: String, w: String, h: String, extra: String = "") =
        """"name":"$name","constraints":[{"type":"pos","anchor":"$anchor","x":"$x","y":"$y"$extra},{"type":"size","width":"$w","height":"$h"}]"""

    @Test
    fun aLayoutShowsItsTextImageColorAndContainerLayersAtTheirConstraints() {
        // Mixes percentage sizes, a layer placed against another layer (title against logo's ne
        // corner), a container anchored at se, and a child sized within its container.
        val s = show("""[
            {"type":"color","value":{"value":"#FF0000"},${pos("band", "nw", "0", "0", "100%", "25%")}},
            {"type":"image","value":{"value":"logo.png"},${pos("logo", "nw", "0", "25%", "50%", "25%")}},
            {"type":"text","value":{"value":"Hello layers"},${pos("title", "nw", "0", "0", "50%", "10%", ""","relativeTo":"logo","relativeAnchor":"ne"""")}},
            {"type":"container",${pos("box", "se", "0", "0", "50%", "50%", ""","relativeAnchor":"se"""")},
             "children":[{"type":"color","value":{"value":"#00FF00"},${pos("inner", "nw", "0", "0", "100%", "50%")}}]}]""")
        // Waits on both the box's size and the title's text, since the layout pass and the text
        // arrive separately.
        s.await("laid out") { view(s, "box").height > 0 && text(s, "title") == "Hello layers" }
        val root = s.container!!.viewIfCreated!!
        val (w, h) = root.width to root.height
        // A 2 px tolerance absorbs rounding of percentages; for an odd height, h / 4 truncates
        // while the layer's own size may round the other way.
        fun near(expected: Int, actual: Int) = assertEquals(expected.toFloat(), actual.toFloat(), 2f)
        val band = view(s, "band")
        near(0, band.top); near(w, band.width); near(h / 4, band.height)
        // The placed view is an OverlayView; the colour sits as a ColorDrawable on the view it
        // wraps, not on the overlay itself.
        assertEquals(Color.RED, ((band as OverlayView).view.background as ColorDrawable).color)
        val logo = view(s, "logo")
        near(h / 4, logo.top); near(w / 2, logo.width)
        // getField returns the configured value, so this checks the layer's field, not the loaded
        // image.
        assertEquals("logo.png", runBlocking { s.layer("logo")!!.getField("value", null) })
        val title = view(s, "title")
        // The title's nw corner sits on logo's ne corner: its left is logo's right (w / 2) and its
        // top is logo's top.
        near(w / 2, title.left); near(logo.top, title.top)
        val box = view(s, "box")
        // Anchored se to the container's se with zero offsets, the box's right and bottom meet the
        // container's.
        near(w, box.right); near(h, box.bottom); near(w / 2, box.width)
        val inner = view(s, "inner")
        // The child's percentages are of the box, not the screen: 100% gives the box's width and
        // 50% half its height.
        near(box.width, inner.width); near(box.height / 2, inner.height)
    }

    @Test
    fun aLayerWithoutConstraintsFillsItsContainer() {
        // The plain layer has no constraints at all; the second, constrained layer gives the wait
        // something whose height shows the layout pass has run.
        val s = show("""[{"type":"color","value":{"value":"#FF0000"},"name":"plain"},
            {"type":"color","value":{"value":"#00FF00"},${pos("band", "nw", "0", "0", "100%", "25%")}}]""")
        s.await("laid out") { view(s, "band").height > 0 }
        val root = s.container!!.viewIfCreated!!
        assertEquals(root.width to root.height, view(s, "plain").width to view(s, "plain").height)
    }

    @Test
    fun aCenteredLayerMovesAsFarDownAsAcross() {
        val s = show("""[{"type":"color","value":{"value":"#00FF00"},${pos("moved", "c", "40", "40", "100", "100", ""","relativeAnchor":"c"""")}}]""")
        s.await("laid out") { view(s, "moved").height > 0 }
        val root = s.container!!.viewIfCreated!!
        val moved = view(s, "moved")
        // Offset of the layer's centre from the container's centre along x: (left + right) / 2
        // minus width / 2. Example: container 480, left 230, right 330 gives (230 + 330 - 480) / 2
        // = 40.
        val across = (moved.left + moved.right - root.width) / 2
        assertTrue(across > 0)
        // With equal x and y offsets from the centre, the vertical offset must match the
        // horizontal one.
        assertEquals(across.toFloat(), ((moved.top + moved.bottom - root.height) / 2).toFloat(), 2f)
    }

    @Test
    fun aTapRunsTheLayersActionAndATextBoundToTheSettingFollowsIt() {
        // The button's action stores greet in the user settings; the greeting layer's value reads
        // the userSetting context's greet field.
        val s = show("""[
            {"type":"color","value":{"value":"#0000FF"},"actions":[{"type":"setValueToUserSetting","param":"greet=Hi there"}],
             ${pos("button", "nw", "0", "0", "100%", "20%")}},
            {"type":"text","value":{"context":"userSetting","field":"greet"},${pos("greeting", "nw", "0", "50%", "100%", "20%")}}]""")
        s.await("the button") { view(s, "button").isShown }
        s.tap(view(s, "button"))
        // The text changes after the tap without the layout being rebuilt by the test.
        s.await("the greeting") { text(s, "greeting") == "Hi there" }
    }

    @Test
    fun aLayerOfAStyleClassTakesItsStyleAndTheVariantsWhoseStyleConditionHolds() {
        // Styles are files named after the class; a variant in parentheses names a file in
        // layerStyleConditions whose condition picks it.
        val s = LayeredScreen("""[
            {"type":"text","value":{"value":"Warned"},"classes":["warn"],${pos("warned", "nw", "0", "0", "100%", "20%")}},
            {"type":"text","value":{"value":"Noted"},"classes":["note"],${pos("noted", "nw", "0", "50%", "100%", "20%")}}]""",
            files = mapOf("layerStyles/.warn.json" to """{"fontColor":"#FF0000"}""", "layerStyles/.note.json" to """{"fontColor":"#000000"}""",
                "layerStyles/.note(portrait).json" to """{"fontColor":"#00FF00"}""", "layerStyles/.note(landscape).json" to """{"fontColor":"#0000FF"}""",
                "layerStyleConditions/portrait.json" to """{"type":"screenSize","params":{"orientation":"portrait"}}""",
                "layerStyleConditions/landscape.json" to """{"type":"screenSize","params":{"orientation":"landscape"}}""")).also { screen = it }
        s.await("the texts") { text(s, "warned") == "Warned" && text(s, "noted") == "Noted" }
        // warn has no variants, so its base colour applies.
        assertEquals(Color.RED, find(view(s, "warned"), TextView::class.java)!!.currentTextColor)
        // the device is in portrait: only that variant holds
        assertEquals(Color.GREEN, find(view(s, "noted"), TextView::class.java)!!.currentTextColor)
    }

    @Test
    @Config(qualifiers = "land")
    fun aScreenSizeConditionHidesALayerInLandscape() {
        // @Config(qualifiers = "land") puts the device in landscape, so only the landscape
        // condition holds.
        val s = show("""[
            {"type":"color","value":{"value":"#000000"},"conditions":[{"type":"screenSize","params":{"orientation":"portrait"}}],
             ${pos("portraitOnly", "nw", "0", "0", "100%", "20%")}},
            {"type":"color","value":{"value":"#000000"},"conditions":[{"type":"screenSize","params":{"orientation":"landscape"}}],
             ${pos("landscapeOnly", "nw", "0", "50%", "100%", "20%")}}]""")
        // Waits on the layer that should appear; once it shows, conditions have been evaluated for
        // both.
        s.await("the landscape layer") { view(s, "landscapeOnly").isShown }
        // Checked both in the layer's own state and in the view tree.
        assertTrue(s.layer("portraitOnly")!!.isHidden())
        assertFalse(view(s, "portraitOnly").isShown)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBarcodeRendererDrawsADecodableQrCode() {
        val s = show("""[{"type":"barcodeRenderer","barcodeType":"QR_CODE","value":{"value":"https://syreren.de/qr"},
            ${pos("code", "nw", "0", "0", "200", "200")}}]""")
        s.await("the code") { find(view(s, "code"), LayerBarcodeRendererView::class.java)!!.width > 0 }
        val code = find(view(s, "code"), LayerBarcodeRendererView::class.java)!!
        // drawn with a white quiet zone around it, as a scanner sees it on a light page
        val bitmap = Bitmap.createBitmap(code.width + 40, code.height + 40, Bitmap.Config.ARGB_8888)
        code.draw(Canvas(bitmap).apply { drawColor(Color.WHITE); translate(20f, 20f) })
        // getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // Decoding the rendered bitmap must give back exactly the layer's value.
        assertEquals("https://syreren.de/qr", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun aProgressBarMapsItsValueBetweenMinAndMax() {
        // min 10, max 50, value 25.
        val s = show("""[{"type":"progressBar","min":10,"max":50,"value":{"value":"25"},${pos("progress", "nw", "0", "0", "100%", "10%")}}]""")
        val progress = s.layer("progress")!!
        s.await("the value") { runBlocking { progress.getField("value", null) } == "20.0" }
        // 25 of 10..50: the bar is drawn three eighths full
        val bar = find(view(s, "progress"), ProgressBar::class.java)!!
        // The bar's fraction is (25 - 10) / (50 - 10) = 15 / 40, whatever max the ProgressBar uses
        // internally.
        s.await("the bar") { bar.progress.toDouble() / bar.max == 0.375 }
        runBlocking { progress.setValue("100") }
        // A value above max reads back as max, 50.0.
        assertEquals("50.0", runBlocking { progress.getField("value", null) })
    }

    @Test
    fun aTextLayerWithTheFontFontAwesomeGetsTheAppsFontAwesomeTypeface() {
        val s = show("""[{"type":"text","font":"FontAwesome","value":{"value":"A"},${pos("icon", "nw", "0", "0", "100%", "10%")}}]""")
        s.await("the icon") { text(s, "icon") == "A" }
        val fontAwesome = s.app.backendService!!.typefaceManager!!.getTypeface("FontAwesome")
        assertNotNull(fontAwesome)
        // assertSame: the text view must hold the manager's own Typeface instance, not an equal
        // copy.
        assertSame(fontAwesome, find(view(s, "icon"), TextView::class.java)!!.typeface)
    }

    @Test
    fun twoTextLayersAskingForTheSameFontWhileItDownloadsBothGetIt() {
        val index = java.io.File("example/nodes/index.json").readText()
            .replace("\"cachedUrls\"", "\"fontUrl\": \"{{BASE}}/media/fonts/\", \"cachedUrls\"")
        val s = LayeredScreen("""[
            {"type":"text","font":"Brand","value":{"value":"A"},${pos("a", "nw", "0", "0", "100%", "10%")}},
            {"type":"text","font":"Brand","value":{"value":"B"},${pos("b", "nw", "0", "50%", "100%", "10%")}}]""",
            files = mapOf("nodes/index.json" to index, "media/fonts/brand" to "a font")).also { screen = it }
        // The default typeface of a fresh TextView, used as the baseline for "no font yet".
        val plain = TextView(s.activity).typeface
        fun typeface(name: String) = find(view(s, name), TextView::class.java)?.typeface
        // Both layers ask for Brand while it downloads; the wait ends when a has left the default
        // and b holds the very same instance.
        s.await("the font on both") { typeface("a") !== plain && typeface("b") === typeface("a") }
        assertSame(s.app.backendService!!.typefaceManager!!.getTypeface("brand"), typeface("a"))
    }

    /** Pixels between the ruler's first two longest ticks, as drawn. */
    private fun longTickSpacing(v: View): Int {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap).apply { drawColor(Color.WHITE) })
        // ticks hang from the top edge; labels stand apart below them
        val lengths = (0 until v.width).map { x -> (0 until v.height).takeWhile { y -> bitmap.getPixel(x, y) != Color.WHITE }.count() }
        // Columns whose tick has the greatest length.
        val longest = lengths.indices.filter { lengths[it] == lengths.max() }
        // Keeps only the first column of each run of adjacent columns, so a tick several pixels
        // wide counts once. Example: longest at 10, 11, 50, 51 gives starts 10 and 50, a spacing
        // of 40.
        val starts = longest.filterIndexed { i, x -> i == 0 || longest[i - 1] != x - 1 }
        // Needs at least two long ticks inside the view.
        return starts[1] - starts[0]
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRulerMarksInchesOrCentimetresAtTheScreensDensity() {
        // the ruler reads the activity's display, which Robolectric gives only to real activity contexts
        System.setProperty("robolectric.createActivityContexts", "true")
        val s = show("""[{"type":"ruler","inch":true,${pos("inch", "nw", "0", "0", "100%", "40%")}},
            {"type":"ruler",${pos("cm", "nw", "0", "50%", "100%", "40%")}}]""")
        s.await("the rulers") { view(s, "cm").height > 0 }
        // Horizontal density from the display's real metrics, since ticks are measured across the
        // view.
        val dpi = s.activity.display!!.let { android.util.DisplayMetrics().also { m -> it.getRealMetrics(m) } }.xdpi
        // Inch ticks must lie one inch, xdpi pixels, apart; centimetre ticks xdpi / 2.54 apart.
        assertEquals(dpi, longTickSpacing(view(s, "inch")).toFloat(), 2f)
        assertEquals(dpi / 2.54f, longTickSpacing(view(s, "cm")).toFloat(), 2f)
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGradientLayerDrawsItsColoursFromLeftToRight() {
        val s = show("""[{"type":"gradient","colors":["#FF0000","#0000FF"],${pos("grad", "nw", "0", "0", "100%", "10%")}}]""")
        s.await("the gradient") { view(s, "grad").width > 0 }
        val v = view(s, "grad")
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        // Samples one pixel in from each side at mid-height.
        val left = bitmap.getPixel(1, v.height / 2)
        val right = bitmap.getPixel(v.width - 2, v.height / 2)
        // The message is the pixel's hex value, shown when the assertion fails.
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 50)
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 50)
    }

    @Test
    fun theGradientLevelGoniometerTouchPaginationAndLayoutLayersShow() {
        // Each name is also the layer's type, except part, which becomes a layout layer whose
        // value names layouts/part.json.
        val names = listOf("gradient", "level", "goniometer", "touch", "pagination", "part")
        val s = LayeredScreen(names.mapIndexed { i, n ->
            val type = if (n == "part") "layout" else n
            """{"type":"$type","colors":["#FF0000","#0000FF"],"formDataKey":"touched","value":{"value":"part"},${pos(n, "nw", "0", "${i * 15}%", "100%", "14%")}}"""
        }.joinToString(",", "[", "]"), files = mapOf("layouts/part.json" to
            """[{"type":"text","value":{"value":"From the part layout"},${pos("partText", "nw", "0", "0", "100%", "100%")}}]""")
        ).also { screen = it }
        // Waits on the nested layout's text, which needs an extra file load.
        s.await("the part layout's text") { text(s, "part") == "From the part layout" }
        // Each of the six layers must have been laid out with a nonzero size.
        names.forEach { assertTrue(it, view(s, it).width > 0 && view(s, it).height > 0) }
    }


    @Test
    fun aSwitchStateTapCyclesALayersStatesAndALayerWithoutItsDataKeyHides() {
        // panel starts in state on; each tap on toggle moves it through on and off; empty hides
        // because the node's data has no missing key.
        val s = show("""[
            {"type":"color","value":{"value":"#00FF00"},"states":{"on":{"opacity":1},"off":{"hidden":true}},"state":"on",${pos("panel", "nw", "0", "0", "100%", "20%")}},
            {"type":"color","value":{"value":"#0000FF"},"actions":[{"type":"switchState","param":{"layer":"panel","states":["on","off"]}}],
             ${pos("toggle", "nw", "0", "25%", "100%", "20%")}},
            {"type":"text","value":{"value":"no data"},"hideIfDataKeyEmpty":"missing",${pos("empty", "nw", "0", "50%", "100%", "20%")}}]""")
        s.await("the panel") { view(s, "panel").isShown }
        assertFalse(view(s, "empty").isShown)
        s.tap(view(s, "toggle"))
        s.await("the panel hidden") { !view(s, "panel").isShown }
        s.tap(view(s, "toggle"))
        s.await("the panel back") { view(s, "panel").isShown }
    }

    @Test
    fun aLayerShowsTheDataUnderItsDataKeyAndTurnsByItsLayerRotation() {
        // the example node's data has "headline"
        val s = show("""[
            {"type":"text","dataKey":"headline","layerRotation":90,"value":{"value":"Default"},${pos("keyed", "nw", "0", "0", "100%", "20%")}},
            {"type":"text","dataKey":"missing","value":{"value":"Default"},${pos("unkeyed", "nw", "0", "50%", "100%", "20%")}}]""")
        // keyed shows the data's headline instead of its own value; unkeyed falls back to its
        // value since the data lacks missing.
        s.await("the texts") { text(s, "keyed") == "Hello from the backend stand-in" && text(s, "unkeyed") == "Default" }
        // The rotation is set on the layer's placed view; a layer without layerRotation stays at
        // 0.
        assertEquals(90f, view(s, "keyed").rotation)
        assertEquals(0f, view(s, "unkeyed").rotation)
    }

    @Test
    fun aZoomContainerStartsAtItsInitialScale() {
        // Zoom limits 1 to 4 with the container starting at scale 2.
        val s = show("""[{"type":"container","minScale":1,"maxScale":4,"initialScale":2,${pos("zoom", "nw", "0", "0", "100%", "50%")},
            "children":[{"type":"color","value":{"value":"#FF0000"},${pos("inner", "nw", "0", "0", "100%", "100%")}}]}]""")
        // realZoom is compared within 0.01 of 2.
        s.await("the zoom at 2") { Math.abs(find(view(s, "zoom"), ZoomLayout::class.java)!!.realZoom - 2f) < 0.01f }
    }
}
