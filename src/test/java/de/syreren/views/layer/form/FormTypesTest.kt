/*
 * Tests more form layer types through LayeredScreen: speech recognition, an auto-complete text
 * box, segmented and select values, media pickers, a picker preview shown through an insert, and
 * the camera layer. Each test keeps its screen for the @After stop. Actions under test write
 * markers into the form "seen" via mark, and checks read those markers or the form's files.
 */
package de.syreren.views.layer.form

import de.syreren.StartAppDriver.Companion.find
import de.syreren.StartAppDriver.Companion.shows
import android.app.Activity
import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import android.widget.ImageView
import de.syreren.views.layer.form.picker.MultiplePickerLayer
import de.syreren.custom.MosCropImageActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import de.syreren.layers.Value
import de.syreren.JSON
import de.syreren.views.layer.LayeredScreen
import de.syreren.views.layer.LayeredScreen.Companion.at
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormTypesTest {
    private var screen: LayeredScreen? = null

    /**
     * Like FormTest's helper, but it also takes extra files for the screen, such as layouts,
     * templates or a node.
     */
    private fun show(layers: String, files: Map<String, String> = emptyMap()) = LayeredScreen(layers, files = files).also { screen = it }

    @After
    fun stop() {
        screen?.stop()
    }

    /**
     * A setFormValue action that writes a marker into the form "seen".
     */
    private fun mark(key: String, value: String) = """{"type":"setFormValue","param":{"form":"seen","key":"$key","value":"$value"}}"""

    @Test
    fun speechRecognitionPutsTheFirstHypothesisIntoTheFormAndRunsItsSuccessActions() {
        // formDataKey receives the first hypothesis and resultsField receives the whole list.
        val s = show("""[{"type":"speechRecognition","formDataKey":"said","resultsField":"all","successActions":[${mark("speech", "ok")}],${at("mic", 0)}}]""")
        s.await("the speech layer") { s.layer("mic")?.viewIfCreated?.isShown == true }
        s.tap(s.view("mic"))
        val ask = s.startedForResult()
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.action)
        val heard = arrayListOf("hello world", "yellow word")
        // Two hypotheses; only the first should land in "said".
        shadowOf(s.activity).receiveResult(ask, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard))
        s.await("the recognised text") { s.layered.getFormValue("said") == "hello world" && s.app.getForm("seen").getString("speech") == "ok" }
        // The "all" field holds every hypothesis, in order, as a JSON list.
        assertEquals(heard, JSON(s.layered.getFormValue("all")).toList())
    }

    @Test
    fun aTextBoxSuggestsFromItsAutoCompleteUrlAndAPickWritesTheValue() {
        val s = show(
            """[{"type":"textBox","formDataKey":"city","autoComplete":{"url":"{{BASE}}/web/cities.json?q={{text}}","resultPath":"items",
                "resultTemplate":"city","displayTemplate":"{{name}} ({{land}})","displayLayout":"cityRow","minCharacters":2},${at("city", 0)}}]""",
            mapOf(
                "web/cities.json" to """{"items":[{"n":"Adelaide","c":"AU"},{"n":"Aden","c":"YE"}]}""",
                "templates/city.json" to """{"name":"{{n}}","land":"{{c}}"}""",
                "layouts/cityRow.json" to """[{"type":"text","value":{"context":"data","field":"name"},${at("row", 0)}}]"""
            )
        )
        s.await("the text box") { find(s.view("city"), AutoCompleteTextView::class.java)?.adapter != null }
        val box = find(s.view("city"), AutoCompleteTextView::class.java)!!
        box.setText("Ad")
        // the drop-down itself needs window focus, which Robolectric's window lacks: the adapter it shows is checked
        s.await("the suggestions") { box.adapter.count == 2 }
        // The typed text went into the request's q parameter.
        assertTrue(s.server.requests().toString().contains("q=Ad"))
        // The display template turns entry 1 into "Aden (YE)".
        assertEquals("Aden (YE)", box.adapter.getItem(1).toString())
        // Builds row 0 through the adapter, so the cityRow layout is drawn without the drop-down.
        val row = box.adapter.getView(0, null, FrameLayout(s.activity))
        s.await("the suggestion shown in its layout") { shows(row, "Adelaide") }
        row.performClick()
        // The pick writes the display template's text, not the bare name.
        s.await("the pick in the form") { s.layered.getFormValue("city") == "Adelaide (AU)" }
    }

    @Test
    fun aSegmentTapRunsItsValueActionsAndNewValuesReplaceTheOldOnes() {
        val values = """[{"value":"s","display":"Small"},{"value":"l","display":"Large"}]"""
        // Both layers share the same two values; only the segmented one has value actions.
        val s = show("""[{"type":"segmented","formDataKey":"size","values":$values,"valueActions":[[${mark("size", "small")}],[${mark("size", "large")}]],${at("size", 0)}},
            {"type":"selectBox","formDataKey":"colour","values":$values,${at("colour", 50)}}]""")
        s.await("the segments") { s.layer("size")?.viewIfCreated?.let { shows(it, "Large") } == true }
        val group = find(s.view("size"), RadioGroup::class.java)!!
        (group.getChildAt(1) as RadioButton).performClick()
        s.await("the segment's value action") { s.app.getForm("seen").getString("size") == "large" }

        // Three new Values, each using its name as both value and display text.
        val three = listOf("Small", "Medium", "Large").map { Value(JSON("""{"value":"$it","display":"$it"}""")) }
        (s.layer("size") as SegmentedLayerView).childModel.values.set(three)
        (s.layer("colour") as SelectBoxLayerView).childModel.values.set(three)
        // Both widgets show exactly three entries: the new values replaced the two old ones rather
        // than being added to them.
        s.await("three values each") { group.childCount == 3 && find(s.view("colour"), Spinner::class.java)!!.adapter.count == 3 }
    }

    /**
     * Reads the layer's stored files under a form key, which is the layer name by default. The
     * camera test passes its own key.
     */
    private fun files(s: LayeredScreen, name: String, key: String = name) = runBlocking { (s.layer(name) as FormLayerView).getFiles() }[key]

    @Test
    fun videoAudioAndAMultiplePickerPutTheirPickIntoTheFormFiles() {
        // allowCapture false on video and audio. The third picker lists two media types, which
        // makes it a MultiplePickerLayer.
        val s = show("""[
            {"type":"picker","mediaType":"video","allowCapture":false,"formDataKey":"clip",${at("clip", 0)}},
            {"type":"picker","mediaType":"audio","allowCapture":false,"formDataKey":"sound",${at("sound", 50)}},
            {"type":"picker","mediaTypes":["image","video"],"enableCrop":false,"formDataKey":"any",${at("any", 100)}}]""")
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        s.await("the pickers") { s.view("any").isShown }
        assertTrue(s.layer("any") is MultiplePickerLayer)
        val source = File(s.folder, "media/logo.png")
        // The type is the MIME type expected on the started intent; null marks the multiple
        // picker, which first asks for a media type.
        for ((name, type) in listOf("clip" to "video/*", "sound" to "audio/*", "any" to null)) {
            s.tap(s.view(name))
            if (type == null) {
                s.await("the media type dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
                // Item 0 is image, the first of the multiple picker's listed types.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
            }
            val pick = s.startedForResult()
            // the multiple picker's image picker has read its enableCrop=false: the chooser, not the cropper
            assertEquals(type, if (type == null) pick.component?.className?.takeIf { it == MosCropImageActivity::class.java.name } else pick.type)
            shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
            // The stored file has the same bytes as the source, so the picked file itself was
            // saved.
            s.await("the $name file") { files(s, name)?.singleOrNull()?.file?.readBytes()?.contentEquals(source.readBytes()) == true }
        }
    }

    @Test
    fun anAudioPickerOpensTheChooserWithoutTheMicrophonePermission() {
        // No permission is granted here, unlike the other picker tests.
        val s = show("""[{"type":"picker","mediaType":"audio","allowCapture":false,"formDataKey":"sound",${at("sound", 0)}}]""")
        s.await("the picker") { s.view("sound").isShown }
        s.tap(s.view("sound"))
        assertEquals("audio/*", s.startedForResult().type)
    }

    @Test
    fun anImagePickedShowsItsPreviewInTheInsertNamingThePicker() {
        val s = show("""[
            {"type":"picker","mediaType":"image","enableCrop":false,"formDataKey":"photo",${at("photo", 0)}},
            {"type":"grid","columns":1,"children":[{"type":"insert","sourceParams":{"name":"photo","layout":"thumb","columnSpan":12,"height":"60"}}],${at("previews", 50)}}]""",
            mapOf("layouts/thumb.json" to """[{"type":"image","value":{"value":"{{uri.value}}"},${at("thumb", 0)}},
                {"type":"text","fontSize":"14","value":{"value":"{{name.value}}"},${at("label", 40)}}]"""))
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the picker") { s.view("photo").isShown }
        s.tap(s.view("photo"))
        val source = File(s.folder, "media/logo.png")
        shadowOf(s.activity).receiveResult(s.startedForResult(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        // The preview shows the file's name and an image with a drawable loaded.
        s.await("the preview") { shows(s.view("previews"), "logo.png") && find(s.view("previews"), ImageView::class.java)?.drawable != null }
    }

    @Test
    fun aCameraLayerWithoutACameraTakesNothingAndASavedFrameFillsTheFormAndFiresItsEvents() {
        // Events named shot and failed, each writing its marker into "seen".
        val events = """"events": [{"eventType":"shot","actions":[${mark("camera", "shot")}]},{"eventType":"failed","actions":[${mark("camera", "failed")}]}]"""
        val s = show("""[{"type":"camera","formDataKey":"photo",${at("cam", 0)}},
            {"type":"color","value":{"value":"#000000"},"actions":[{"type":"layerAction","param":{"layerName":"cam",
             "actions":[{"type":"takeImage","params":{"success":"shot","error":"failed"}},{"type":"reset"}]}}],${at("shoot", 50)}}]""",
            mapOf("nodes/index.json" to File("example/nodes/index.json").readText().replace("\"events\": []", events)))
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA)
        s.await("the camera preview") { find(s.view("cam"), TextureView::class.java) != null }
        // Robolectric's CameraManager lists no camera: takeImage and reset open none and fire neither event
        s.tap(s.view("shoot"))
        // Half a second of main looper time lets any queued work run before the nulls are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(s.app.getForm("seen").getString("camera"))
        assertNull(s.layered.getFormValue("photo"))

        // a frame comes only from a camera: saveImage, to which the ImageReader hands each frame, is driven directly
        val camera = s.layer("cam") as CameraLayerView
        // The event names saveImage fires on success and on error.
        val params = JSON("""{"success":"shot","error":"failed"}""")
        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // A plain file in place of the camera folder makes saving fail. Clearing the folder first
        // removes anything left from earlier.
        File(s.app.filesDir, "camera").apply { deleteRecursively(); writeText("not a folder") }
        runBlocking { camera.saveImage(params, frame) }
        s.await("the error event") { s.app.getForm("seen").getString("camera") == "failed" }
        // With the blocking file gone, the next save succeeds.
        File(s.app.filesDir, "camera").delete()
        runBlocking { camera.saveImage(params, frame) }
        s.await("the success event and the frame in the form") {
            // The form value ends in .jpg.
            s.app.getForm("seen").getString("camera") == "shot" && s.layered.getFormValue("photo")?.endsWith(".jpg") == true
        }
        // The stored file under "photo" is not empty.
        assertTrue(files(s, "cam", "photo")!!.single().file!!.length() > 0)
    }
}
