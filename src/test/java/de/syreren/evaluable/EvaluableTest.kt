/*
 * Tests how Evaluable turns a layer's JSON value into a text result: comparison modes, number and
 * date transforms, values read from the app, and listeners called on changes. Each case wraps the
 * JSON in a text layer, takes that layer's value, wraps it in an Evaluable and runs evaluate under
 * runBlocking with an EvaluateContext over the Robolectric application. Before an evaluation reads
 * shared state, the test sets that state (preferences, named forms, permissions, system features)
 * through SystemHelper, Mos and Robolectric shadows. Conditions answer "true" or "false", and a
 * missing value is null.
 */
package de.syreren.evaluable

import android.Manifest
import android.content.pm.PackageManager
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.layers.Layer
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class EvaluableTest {

    /**
     * A getter, so each access reads the running test's application rather than one captured when
     * the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Mos

    /** The layer's value, evaluated as LayerView.getDynamicValue and AFEventManager do. */
    private fun evaluable(value: String) = Evaluable(Layer.getLayer(JSON("""{"type":"text","value":$value}""")).value!!)

    /**
     * The default context carries only the app; tests that read parameters or data pass their own
     * context.
     */
    private fun eval(value: String, context: EvaluateContext = EvaluateContext(app)) = runBlocking {
        evaluable(value).evaluate(context)
    }

    /**
     * Operands are inserted raw, so text operands must bring their own quotes, and "null" becomes
     * a JSON null.
     */
    private fun op(mode: String, left: String, right: String) = eval("""{"mode":"$mode","left":$left,"right":$right}""")

    @Test
    fun modesCompareTheirOperandsIntoTrueOrFalse() {
        // For each mode, the first pair must give "true" and the second "false". The pairs show
        // that equals, equal and notEquals ignore case, and that greaterThan compares numbers
        // ("10" beats "9"). They also show that "TRUE" and "1" do not count as true for and/or.
        val cases = listOf(
            "exists" to listOf(""""x"""" to "null", """{"context":"data","field":"no"}""" to "null"),
            "equals" to listOf(""""Ab"""" to """"aB"""", """"a"""" to """"b""""),
            "equal" to listOf(""""a"""" to """"A"""", """"a"""" to "null"),
            "startsWith" to listOf(""""Hello"""" to """"he"""", """"Hello"""" to """"lo""""),
            "endsWith" to listOf(""""Hello"""" to """"LO"""", """"Hello"""" to """"he""""),
            "notEquals" to listOf(""""a"""" to """"b"""", """"a"""" to """"A""""),
            "greaterThan" to listOf(""""10"""" to """"9"""", """"9"""" to """"10""""),
            "greaterOrEquals" to listOf(""""2"""" to "2", """"1.5"""" to """"2""""),
            "lessThan" to listOf(""""1.5"""" to """"2"""", """"2"""" to """"2""""),
            "lessOrEquals" to listOf(""""2"""" to """"2"""", """"3"""" to """"2""""),
            "matchesRegex" to listOf(""""abc"""" to """"b+c"""", """"abc"""" to """"^b""""),
            "and" to listOf("""{"mode":"equals","left":"a","right":"a"}""" to """"true"""", """"true"""" to """"TRUE""""),
            "or" to listOf(""""false"""" to """"true"""", """"false"""" to """"1""""),
            "not" to listOf(""""false"""" to "null", """"true"""" to "null"))
        for ((mode, pair) in cases) {
            // The mode is the assertion message, so a failure names the case.
            assertEquals(mode, "true", op(mode, pair[0].first, pair[0].second))
            assertEquals(mode, "false", op(mode, pair[1].first, pair[1].second))
        }
    }

    @Test
    fun transformsComputeNumbersAndDates() {
        // Whole-number operands give a whole-number result, with no ".0".
        assertEquals("3", eval("""{"transform":"add","left":"1","right":"2"}"""))
        assertEquals("-2", eval("""{"transform":"sub","left":"5","right":"7"}"""))
        // One decimal operand makes the result decimal: 1.5 × 2 gives "3.0".
        assertEquals("3.0", eval("""{"transform":"mul","left":"1.5","right":"2"}"""))
        // Two whole numbers divide with truncation: 7 / 2 gives 3. With 7.0, the next line gives
        // 3.5.
        assertEquals("3", eval("""{"transform":"div","left":"7","right":"2"}"""))
        assertEquals("3.5", eval("""{"transform":"div","left":"7.0","right":"2"}"""))
        // Division by zero gives no value rather than an error text.
        assertEquals(null, eval("""{"transform":"div","left":"1","right":"0"}"""))
        // 86400000 ms is one day after the epoch, 00:00 UTC on 1970-01-02, which is 01:00 in
        // Berlin in winter.
        assertEquals("1970-01-02 01:00", eval("""{"transform":"formatDate","left":"86400000","right":"yyyy-MM-dd HH:mm","timeZone":"Europe/Berlin"}"""))
        // parseDate gives epoch milliseconds, which formatDate turns back into text
        assertEquals("2020-02-29", eval("""{"transform":"formatDate","right":"yyyy-MM-dd",
            "left":{"transform":"parseDate","left":"29.02.2020","right":"dd.MM.yyyy"}}"""))
        // The text does not fit the pattern, so parseDate gives null.
        assertEquals(null, eval("""{"transform":"parseDate","left":"29.02.2020","right":"yyyy-MM-dd"}"""))
    }

    @Test
    fun parseDateWithoutAFormatGivesNothingForTextItCannotRead() {
        assertEquals(null, eval("""{"transform":"parseDate","left":"someday"}"""))
        // Because the unreadable date gives null, exists on it answers "false".
        assertEquals("false", op("exists", """{"transform":"parseDate","left":"someday"}""", "null"))
    }

    @Test
    fun contextsReadWhatTheAppSupplies() {
        // The second argument is parameter JSON as text. The parameter context reads its dotted
        // path from "field", and data reads it from "left".
        val ctx = EvaluateContext(app, """{"a":{"b":"P"}}""", data = JSON("""{"x":{"y":"D"}}"""))
        assertEquals("P", eval("""{"context":"parameter","field":"a.b"}""", ctx))
        assertEquals("D", eval("""{"context":"data","left":"x.y"}""", ctx))
        SystemHelper.putSharedPref(app, "lang", "de")
        assertEquals("true", eval("""{"mode":"equals","left":{"context":"userSetting","field":"lang"},"right":"de"}"""))
        // The value comes first and the key second, because "f:k" reads back "v". A form name
        // without a key gives null.
        app.getForm("f").put("v", "k")
        assertEquals("v", eval("""{"context":"namedForm","field":"f:k"}"""))
        assertEquals(null, eval("""{"context":"namedForm","field":"f"}"""))
        assertEquals("android", eval("""{"context":"device","field":"os"}"""))
        // The camera answers "false" until the shadow grants its permission.
        assertEquals("false", eval("""{"context":"permission","field":"camera"}"""))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("true", eval("""{"context":"permission","field":"camera"}"""))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        assertEquals("true", eval("""{"context":"capability","field":"nfc"}"""))
        // An unknown capability gives null, not "false".
        assertEquals(null, eval("""{"context":"capability","field":"teleport"}"""))
        val now = System.currentTimeMillis()
        // The date context is the current epoch time in milliseconds as text, allowed up to 5 s
        // after the reading taken just before it.
        assertTrue(eval("""{"context":"date"}""")!!.toLong() - now in 0..5000)
    }

    @Test
    fun backgroundLocationCountsOnlyOnceItsOwnPermissionIsGranted() {
        // Fine and coarse location make "location" true but not "locationBackground".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals("true", eval("""{"context":"permission","field":"location"}"""))
        assertEquals("false", eval("""{"context":"permission","field":"locationBackground"}"""))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertEquals("true", eval("""{"context":"permission","field":"locationBackground"}"""))
    }

    @Test
    fun listenersAreCalledWhenASettingANamedFormOrTheTimeChanges() = runBlocking {
        // The listeners add to this list while the wait loop reads it, so it is synchronized.
        val calls = Collections.synchronizedList(mutableListOf<String>())
        val onSetting: suspend () -> Boolean = { calls.add("setting"); true }
        val onForm: suspend () -> Boolean = { calls.add("form"); true }
        val ticks = AtomicInteger()
        // The listener answers true on ticks 1 and 2 and false on tick 3.
        val onTick: suspend () -> Boolean = { ticks.incrementAndGet() < 3 }
        // the app holds listeners weakly; these stay reachable until the end
        val held = listOf(onSetting, onForm, onTick)
        evaluable("""{"context":"userSetting","field":"lang"}""").registerListener(EvaluateContext(app), onSetting)
        evaluable("""{"mode":"not","left":{"context":"namedForm","field":"f:k"}}""").registerListener(EvaluateContext(app), onForm)
        // The form change is sent before the setting change, so the calls are expected in that
        // order, and waiting for "setting" covers both.
        app.namedFormUpdated("f")
        app.informSettingsListener("lang")
        withTimeout(5000) { while ("setting" !in calls) delay(10) }
        assertEquals(listOf("form", "setting"), calls.toList())
        // a date with updateInterval calls its listener every interval until it answers false
        val activity = Robolectric.buildActivity(NodeActivity::class.java).get()
        // An activity, not the app, is passed as the context for the timed listener.
        evaluable("""{"context":"date","updateInterval":0.01}""").registerListener(EvaluateContext(activity), onTick)
        withTimeout(5000) { while (ticks.get() < 3) delay(10) }
        // After a further pause, the count must still be 3, which shows that no tick followed the
        // false answer.
        delay(100)
        assertEquals(3, ticks.get())
        assertEquals(3, held.size)
    }
}
