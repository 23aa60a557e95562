/*
 * Tests form layers through LayeredScreen. Each test builds a screen from layer JSON and keeps it
 * in screen so the @After hook can stop it. The widgets are driven directly with setText,
 * setSelection, raw touch events and faked activity results. Polling with await then checks form
 * values, named forms, stored files or a posted record. The tests cover text, check, select,
 * slider and segmented inputs, validation, submission with a file, date pickers, image cropping
 * and barcode scanning.
 */
package de.syreren.views.layer.form

import de.syreren.StartAppDriver.Companion.find
import de.syreren.StartAppDriver.Companion.shows
import de.syreren.StartAppDriver.Companion.tapAt
import de.syreren.StartAppDriver.Companion.touch
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.gson.JsonParser
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.BarcodeScannerActivity
import de.syreren.custom.MosCropImageActivity
import de.syreren.views.layer.LayeredScreen
import de.syreren.views.layer.LayeredScreen.Companion.at
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FormTest {
    /**
     * Holds the screen built by each test so that stop runs even when the test fails partway
     * through.
     */
    private var screen: LayeredScreen? = null

    private fun show(layers: String) = LayeredScreen(layers).also { screen = it }

    @After
    fun stop() {
        // Null-safe, because a test can fail before any screen is built.
        screen?.stop()
    }

    @Test
    fun aTextBoxCheckBoxSelectBoxAndSliderFillTheFormDataUnderTheirKeys() {
        // Four layers, each writing under its own formDataKey in the default form.
        val s = show("""[
            {"type":"textBox","formDataKey":"name",${at("name", 0)}},
            {"type":"checkBox","formDataKey":"agree","values":[{"value":"no"},{"value":"yes"}],${at("agree", 50)}},
            {"type":"selectBox","formDataKey":"colour","values":[{"value":"r","display":"Red"},{"value":"g","display":"Green"},{"value":"b","display":"Blue"}],${at("colour", 100)}},
            {"type":"slider","formDataKey":"age","minValue":0,"maxValue":100,"step":1,${at("age", 150)}}]""")
        // The slider is the last layer to check before driving the widgets.
        s.await("the slider") { find(s.view("age"), CrystalSeekbar::class.java)?.isShown == true }
        find(s.view("name"), EditText::class.java)!!.setText("Ada")
        // The checkbox starts at the first of its two values, so one tap moves it to "yes".
        s.tap(s.view("agree"))
        find(s.view("colour"), Spinner::class.java)!!.apply {
            // a touch marks the next selection as the user's
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            // Index 2 is Blue, whose stored value is "b", not the display text.
            setSelection(2)
        }
        // With min 0 and step 1, progress 42 is stored as the string "42".
        find(s.view("age"), CrystalSeekbar::class.java)!!.progress = 42
        val data = s.layered
        s.await("the form data") {
            data.getFormValue("name") == "Ada" && data.getFormValue("agree") == "yes" &&
                data.getFormValue("colour") == "b" && data.getFormValue("age") == "42"
        }
    }

    @Test
    fun aCheckBoxWhoseStyleTurnsToOtherImagesShowsThemForItsKeptSelection() {
        // The skin class has two style files, one plain and one for the dark variant. The
        // condition file chooses the dark variant when the user setting skin equals "dark". The
        // checkbox starts at "yes", the second value, so it shows the second image of the chosen
        // style.
        val s = LayeredScreen("""[
            {"type":"checkBox","classes":["skin"],"values":[{"value":"no"},{"value":"yes"}],"value":{"value":"yes"},${at("agree", 0)}},
            {"type":"color","value":{"value":"#000000"},"actions":[{"type":"setValueToUserSetting","param":"skin=dark"},{"type":"reloadNode"}],${at("dark", 50)}}]""",
            files = mapOf("layerStyles/.skin.json" to """{"images":["light-off.png","light-on.png"]}""",
                "layerStyles/.skin(dark).json" to """{"images":["dark-off.png","dark-on.png"]}""",
                "layerStyleConditions/dark.json" to """{"conditions":{"mode":"equals","left":{"context":"userSetting","field":"skin"},"right":"dark"}}""")).also { screen = it }
        // Reads the URL of the image that the checkbox's child model currently shows.
        val shown = { (s.layer("agree") as CheckBoxLayerView).childModel?.image?.get()?.url }
        // While the setting is unset, the plain style applies.
        s.await("the light picture") { shown() == "light-on.png" }
        // the reloaded node is a new one, so its layout is laid again with the dark variant of the style
        File(s.folder, "nodes/index.json").apply { writeText(readText().replace("Stand-in home", "Home again")) }
        // The actions run in order: skin=dark is set first, so the condition already holds when
        // the node reloads.
        s.tap(s.view("dark"))
        // After the reload the kept "yes" selection picks the dark style's second image.
        s.await("the dark picture") { shown() == "dark-on.png" }
    }

    @Test
    fun aTextBoxFillsItsLayerAndATapOnItTakesTypedText() {
        val s = show("""[{"type":"textBox","formDataKey":"name",${at("name", 0)}}]""")
        s.await("the text box laid out") { s.view("name").width > 0 }
        val field = find(s.view("name"), EditText::class.java)!!
        // The EditText spans its layer's full width.
        assertEquals(s.view("name").width, field.width)
        tapAt(field)
        // The tap gives the field focus before any text is committed.
        assertTrue(field.isFocused)
        // the keyboard types through the field's input connection
        field.onCreateInputConnection(EditorInfo())!!.commitText("Ada", 1)
        s.await("the typed name in the form") { s.layered.getFormValue("name") == "Ada" }
    }

    @Test
    fun aSliderFillsItsLayerAndADragChangesTheTextBoundToItsValue() {
        // The text layer reads "f:age" from the named form f, so the slider's value shows up as
        // text on screen.
        val s = show("""[{"type":"slider","formDataKey":"age","form":"f","minValue":0,"maxValue":100,"step":1,${at("age", 0)}},
            {"type":"text","value":{"context":"namedForm","field":"f:age"},${at("shown", 50)}}]""")
        s.await("the slider laid out") { s.view("age").width > 0 }
        val bar = find(s.view("age"), CrystalSeekbar::class.java)!!
        // The seekbar spans its layer's full width.
        assertEquals(s.view("age").width, bar.width)
        touch(bar, MotionEvent.ACTION_DOWN, 0.05f)
        touch(bar, MotionEvent.ACTION_MOVE, 0.5f)
        touch(bar, MotionEvent.ACTION_MOVE, 0.75f)
        touch(bar, MotionEvent.ACTION_UP, 0.75f)
        // Any value from 60 to 90 passes, so the exact mapping from drag position to value doesn't
        // matter.
        s.await("the dragged value shown") { find(s.view("shown"), TextView::class.java)!!.text.toString().toIntOrNull() in 60..90 }
    }

    @Test
    fun aSegmentedLayerShowsItsValuesAndATapWritesTheSegmentsValue() {
        val s = show("""[{"type":"segmented","formDataKey":"size","values":[{"value":"s","display":"Small"},{"value":"l","display":"Large"}],${at("size", 0)}}]""")
        s.await("the segments") { s.layer("size")?.viewIfCreated?.let { shows(it, "Small") && shows(it, "Large") } == true }
        (find(s.view("size"), RadioGroup::class.java)!!.getChildAt(1) as RadioButton).performClick()
        s.await("the tapped value") { s.layered.getFormValue("size") == "l" }
    }

    @Test
    fun aSelectBoxRunsTheValueActionOfTheUsersPickButNotOfAValueSetFromOutside() {
        // Builds a setFormValue action that writes a marker into the form "seen", where the test
        // can observe it.
        fun mark(key: String, value: String) = """{"type":"setFormValue","param":{"form":"seen","key":"$key","value":"$value"}}"""
        // valueActions is indexed like values, so each pick marks its own letter. The colour
        // button writes "g" into form f, then marks done.
        val s = show("""[
            {"type":"selectBox","formDataKey":"colour","form":"f","values":[{"value":"r","display":"Red"},{"value":"g","display":"Green"},{"value":"b","display":"Blue"}],
             "valueActions":[[${mark("picked", "r")}],[${mark("picked", "g")}],[${mark("picked", "b")}]],${at("colour", 0)}},
            {"type":"color","value":{"value":"#0000FF"},"actions":[{"type":"setFormValue","param":{"form":"f","key":"colour","value":"g"}},${mark("done", "yes")}],${at("button", 50)}}]""")
        s.await("the select box") { find(s.view("colour"), Spinner::class.java)?.isShown == true }
        find(s.view("colour"), Spinner::class.java)!!.apply {
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            // A touch first, then index 2, so the pick counts as the user's and runs
            // valueActions[2].
            setSelection(2)
        }
        s.await("the user's pick and its value action") { s.app.getForm("f").getString("colour") == "b" && s.app.getForm("seen").getString("picked") == "b" }
        s.tap(s.view("button"))
        // Done is written after the outside value, so once it appears the spinner should have
        // moved to position 1 (Green).
        s.await("the value set from outside") { s.app.getForm("seen").getString("done") == "yes" && find(s.view("colour"), Spinner::class.java)!!.selectedItemPosition == 1 }
        // Picked is still "b": the value set from outside moved the spinner without running the
        // value actions for Green.
        assertEquals("b", s.app.getForm("seen").getString("picked"))
    }

    @Test
    fun aTextBoxBoundToAnUnsetSettingShowsItsOwnValue() {
        // The setting "nick" is never written, so the box shows the layer's own value.
        val s = show("""[{"type":"textBox","settingsDataKey":"nick","value":{"value":"Guest"},${at("nick", 0)}}]""")
        s.await("the layer's value") { find(s.view("nick"), EditText::class.java)?.text?.toString() == "Guest" }
    }

    @Test
    fun aRequiredFieldFailsValidationWithItsMessageUntilFilledAndANamedFormsListenerHearsIt() {
        // The pattern .+ needs at least one character, so the empty box fails validation.
        val s = show("""[{"type":"textBox","formDataKey":"name","form":"profile","validationExpression":".+",
            "validationErrorMessage":"Please give your name",${at("name", 0)}}]""")
        s.await("the text box") { find(s.view("name"), EditText::class.java)?.isShown == true }
        // validateForm suspends, so it runs inside runBlocking. It returns false while the box is
        // empty.
        assertFalse(runBlocking { s.layered.validateForm("profile") })
        s.await("the message") { shows(s.activity.window.decorView, "Please give your name") }

        var heard = 0
        // Counts each call and returns true.
        val listener: suspend () -> Boolean = { heard++; true }
        s.app.addNamedFormListener("profile", listener)
        find(s.view("name"), EditText::class.java)!!.setText("Ada")
        // Typing into a field of the "profile" form reaches the named form's listener.
        s.await("the listener") { heard > 0 }
        assertEquals("Ada", s.app.getForm("profile").getString("name"))
        // Once a name is filled in, the same validation passes.
        assertTrue(runBlocking { s.layered.validateForm("profile") })
    }

    @Test
    fun submitFormPostsTheFormDataAndThePickedFile() {
        // All three layers belong to the form "upload". The button's submitForm posts it to
        // forms/upload.
        val s = show("""[
            {"type":"textBox","formDataKey":"note","form":"upload",${at("note", 0)}},
            {"type":"picker","mediaType":"image","enableCrop":false,"formDataKey":"doc","form":"upload",${at("doc", 50)}},
            {"type":"color","value":{"value":"#00FF00"},"actions":[{"type":"submitForm","param":{"form":"upload","url":"forms/upload"}}],${at("send", 100)}}]""")
        // The camera permission is granted before the tap, so the tap goes straight on to an
        // activity started for a result.
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the picker") { s.view("doc").isShown }
        find(s.view("note"), EditText::class.java)!!.setText("see attached")
        s.tap(s.view("doc"))
        // The intent the picker started, which is answered below with a file URI.
        val pick = s.startedForResult()
        val file = File(s.folder, "media/logo.png")
        shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // getFormFiles suspends. The picked file counts once the list under "doc" is not empty.
        s.await("the picked file") { runBlocking { s.app.getFormFiles("upload") }?.get("doc")?.isNotEmpty() == true }
        s.tap(s.view("send"))
        // The post is checked through the record stored at this path under the screen's folder.
        val record = File(s.folder, "received/forms/upload/1.json")
        s.await("the post") { record.exists() }
        val post = JsonParser.parseString(record.readText()).asJsonObject
        assertEquals("see attached", post.getAsJsonObject("fields").get("note").asString)
        val sent = post.getAsJsonArray("files").single().asJsonObject
        // One file was sent, under the field "doc", with a size equal to the picked file's length.
        assertEquals("doc" to file.length().toInt(), sent.get("field").asString to sent.get("size").asInt)
    }

    /**
     * Handles one picker dialog for each answer. Date answers are year, month and day; time
     * answers are hour and minute, with seconds set to 0. After each answer the dialog is
     * dismissed, so the next wait finds the dialog that follows it.
     */
    private fun answerPickers(s: LayeredScreen, vararg answers: IntArray) {
        for (answer in answers) {
            var dialog: androidx.fragment.app.Fragment? = null
            s.await("a picker dialog") {
                // Date and time dialogs share the tag "DatePicker". The last added one is the
                // dialog just opened.
                dialog = s.activity.supportFragmentManager.fragments.lastOrNull { it.tag == "DatePicker" && it.isAdded }
                dialog != null
            }
            when (val d = dialog) {
                is DatePickerDialog -> d.onDateSetListener.onDateSet(d, answer[0], answer[1], answer[2])
                is TimePickerDialog -> d.onTimeSetListener.onTimeSet(d, answer[0], answer[1], 0)
            }
            (dialog as androidx.fragment.app.DialogFragment).dismiss()
        }
    }

    @Test
    fun eachDatePickerModeWritesItsFormattedValues() {
        // Each layer writes its start under the mode's name and its end under the mode name plus
        // "Until".
        val modes = listOf("date", "time", "dateAndTime", "dateRange", "timeRange", "dateAndTimeRange")
        // date also writes a d/M display copy under dateShown; dateAndTime gets its own stored
        // format.
        val extra = mapOf("date" to ""","formDisplayKey":"dateShown","displayFormat":"d/M"""", "dateAndTime" to ""","format":"yyyy-MM-dd'T'HH:mm"""")
        val s = show(modes.mapIndexed { i, m ->
            """{"type":"datePicker","mode":"$m","formDataKey":"$m","untilFormDataKey":"${m}Until"${extra[m] ?: ""},${at(m, i * 50)}}"""
        }.joinToString(",", "[", "]"))
        s.await("the pickers") { s.layer("dateAndTimeRange")?.viewIfCreated?.isShown == true }
        // The month argument counts from zero, so 11 appears as 12 in the expected strings.
        val day = intArrayOf(2026, 11, 24)
        val day2 = intArrayOf(2026, 11, 31)
        val time = intArrayOf(9, 30)
        val time2 = intArrayOf(17, 5)
        // Ranges take start answers before end answers, and a date before its time, in the order
        // their dialogs open.
        val answers = mapOf(
            "date" to listOf(day), "time" to listOf(time), "dateAndTime" to listOf(day, time),
            "dateRange" to listOf(day, day2), "timeRange" to listOf(time, time2), "dateAndTimeRange" to listOf(day, time, day2, time2)
        )
        for (m in modes) {
            s.tap(s.view(m))
            answerPickers(s, *answers.getValue(m).toTypedArray())
        }
        // Without a format, dates are stored as day.month.year and times as HH:mm. The 17, 5
        // answer becomes "17:05", and the d/M display of the first day gives "24/12".
        val expected = mapOf(
            "date" to "24.12.2026", "dateShown" to "24/12", "time" to "09:30", "dateAndTime" to "2026-12-24T09:30",
            "dateRange" to "24.12.2026", "dateRangeUntil" to "31.12.2026", "timeRange" to "09:30", "timeRangeUntil" to "17:05",
            "dateAndTimeRange" to "24.12.2026 09:30", "dateAndTimeRangeUntil" to "31.12.2026 17:05"
        )
        s.await("the values") { expected.all { (k, v) -> s.layered.getFormValue(k) == v } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImagePickedAndCroppedIsStoredAtItsSize() {
        // Cropping is not turned off, so the tap starts the crop activity, which asks for 40 by
        // 20.
        val s = show("""[{"type":"picker","mediaType":"image","formDataKey":"photo","desiredWidth":40,"desiredHeight":20,${at("photo", 0)}}]""")
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the picker") { s.view("photo").isShown }
        s.tap(s.view("photo"))
        val cropIntent = s.startedForResult()
        val crop = Robolectric.buildActivity(MosCropImageActivity::class.java, cropIntent).setup().get()
        // The crop activity in turn starts a chooser for the source image.
        val chooser = shadowOf(crop).nextStartedActivityForResult.intent
        val source = File(s.folder, "photo.png")
        // A 200 by 200 PNG is the source, so any 40 by 20 result comes from the crop.
        source.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(crop).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        // The crop activity's image button confirms the crop, which sets an OK result.
        find(crop.window.decorView, ImageButton::class.java)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The crop result is passed back to the screen's activity as the answer to its own
        // request.
        shadowOf(s.activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val picker = s.layer("photo") as FormLayerView
        s.await("the stored image") { runBlocking { picker.getFiles() }["photo"]?.isNotEmpty() == true }
        val stored = runBlocking { picker.getFiles() }.getValue("photo").single().file!!
        // Decodes only the bounds, which is enough to read the width and height.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        stored.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, bounds) }
        assertEquals(40 to 20, bounds.outWidth to bounds.outHeight)
    }

    @Test
    fun aScannedBarcodeReachesTheForm() {
        val s = show("""[{"type":"barcode","formDataKey":"ean",${at("scan", 0)}}]""")
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the scan button") { s.view("scan").isShown }
        s.tap(s.view("scan"))
        val scan = s.startedForResult()
        // The scan tap starts the app's own BarcodeScannerActivity.
        assertEquals(BarcodeScannerActivity::class.java.name, scan.component!!.className)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan).create().get()
        // A scanned result makes the scanner finish with a result, which is passed on to the
        // screen below.
        scanner.handleResult(Result("4006381333931", null, null, BarcodeFormat.EAN_13))
        assertTrue(scanner.isFinishing)
        shadowOf(s.activity).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        s.await("the code in the form") { s.layered.getFormValue("ean") == "4006381333931" }
    }
}
