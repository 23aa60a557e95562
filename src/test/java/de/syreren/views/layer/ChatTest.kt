/*
 * Drives the chat layer against the test backend inherited from LayerScreen. showChat writes a
 * table with one seed message plus any extra rows, then shows a chat layer bound to it. The
 * layer's submit action posts the message and channel to a chosen path. The tests type and send
 * messages, tap rows and dialogs, and then check the message list, the files the backend stores
 * and the requests it logs.
 */
package de.syreren.views.layer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syreren.R
import de.syreren.StartAppDriver
import de.syreren.custom.MosCropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatTest : LayerScreen() {

    /**
     * more is spliced into the layer JSON and rows into the data array, so each must begin with a
     * comma. path follows {{BASE}} in the post URL, and table names both the file and the layer's
     * table.
     */
    private fun showChat(path: String, table: String, more: String = "", rows: String = "", events: String = "[]") {
        // id is the primary key, and the query all orders rows by at, which decides the order the
        // list shows them in.
        file("tables/$table.json", """{"table":{"name":"$table","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"body","type":"string"},{"name":"mine","type":"int"},{"name":"at","type":"datetime"}],
            "queries":{"all":{"order":"at"}}},
            "data":[{"id":1,"body":"Hello there","mine":0,"at":"2026-12-01 10:00:00"}$rows]}""")
        // valueMap ties the chat's id, message, fromMe and timeStamp to the table's columns. The
        // request param is JSON inside a JSON string, hence the escaped quotes around the
        // {{message}} and {{channel}} templates.
        show("""[{"type":"chat","name":"chat","channel":"support","table":"$table","query":"all",
            "valueMap":{"id":"id","message":"body","fromMe":"mine","timeStamp":"at"},"retryConfirmationText":"Send again",
            "submitActions":[{"type":"request","param":"{\"url\":\"{{BASE}}/$path\",\"method\":\"post\",\"post\":{\"text\":\"{{message}}\",\"channel\":\"{{channel}}\"}}"}],$full$more}]""", events = events)
        layer<ChatLayerView>("chat")
    }

    /**
     * The texts of every row in the message list, in view order.
     */
    private fun messages() = texts(activity.findViewById<RecyclerView>(R.id.messageList))

    private fun send(text: String) {
        activity.findViewById<EditText>(R.id.input).setText(text)
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
    }

    @Test
    fun aSentMessageShowsAndReachesTheBackend() {
        showChat("forms/chat", "support")
        until { messages().contains("Hello there") }
        send("Hi, I need help")
        // The backend stores the first body posted to forms/chat as 1.json under received, so the
        // test waits for both the row and that file.
        until { messages().contains("Hi, I need help") && File(tmp.root, "received/forms/chat/1.json").isFile }
        assertTrue(File(tmp.root, "received/forms/chat/1.json").readText().contains("Hi, I need help"))
    }

    @Test
    fun aSentMessageInAChatLongerThanItsListShowsNextToTheInput() {
        // Adds ids 2 to 40 at minutes 12 to 50, all later than the seed row, so ordering by at
        // puts Earlier 40 last.
        showChat("forms/chat", "long", rows = (2..40).joinToString("") { """,{"id":$it,"body":"Earlier $it","mine":0,"at":"2026-12-01 10:${10 + it}:00"}""" })
        val list = activity.findViewById<RecyclerView>(R.id.messageList)
        until { messages().contains("Earlier 40") }
        send("Two things")
        // Passes only once the sent row lies wholly inside the list's bounds, so the list must
        // have scrolled it into view.
        until {
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Two things" in texts(it) }
            row != null && row.top >= 0 && row.bottom <= list.height
        }
    }

    @Test
    fun aFailedSendOffersToSendItAgain() {
        // Posts to the path nowhere, which the test expects to fail.
        showChat("nowhere", "lost")
        until { messages().contains("Hello there") }
        send("Lost words")
        val list = activity.findViewById<RecyclerView>(R.id.messageList)
        var row: android.view.View? = null
        // Waits for the message's row to show its sign view, the mark of a failed send, and keeps
        // that row for the tap.
        until { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Lost words" in texts(it) && it.findViewById<android.view.View>(R.id.sign)?.isShown == true }; row != null }
        // Counts the requests so far, so that the later check looks only at requests made after
        // the retry.
        val asked = server.requests().size
        row!!.findViewById<android.view.View>(R.id.topContainer).performClick()
        val choices = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list)
        // the list's first row is a blank header: 1 sends again, 2 drops the message
        assertEquals("Send again", choices.adapter.getItem(1))
        choices.performItemClick(null, 1, 1)
        // Passes once a new request to nowhere appears, which shows the message was sent again.
        until { server.requests().size > asked && server.requests().drop(asked).any { "nowhere" in it.toString() } }
    }

    @Test
    fun aDateRowStandsBeforeEachDaysFirstMessage() {
        // A second message on the next day, so the list needs two date rows.
        showChat("forms/chat", "days", rows = """,{"id":2,"body":"Next day","mine":0,"at":"2026-12-02 09:00:00"}""")
        until { messages().contains("Next day") }
        // For each day the list shows a date row, then the message body, then its time of day.
        assertEquals(listOf("Dec 1, 2026", "Hello there", "10:00", "Dec 2, 2026", "Next day", "09:00"), messages())
    }

    @Test
    fun theSystemMessageIsTheFirstRowDrawnAsASystemRow() {
        showChat("forms/chat", "notice", ""","systemMessage":"Support answers within a day"""")
        until { messages().contains("Hello there") }
        assertEquals("Support answers within a day", messages().first())
        // The system row is told apart by its grey text color.
        assertEquals(Color.parseColor("#888888"), StartAppDriver.findText(activity.window.decorView, "Support answers within a day")!!.currentTextColor)
    }

    @Test
    fun aTapOnTheMessageActionRowRunsItsActions() {
        showChat("forms/chat", "rated", ""","messageAction":{"enabled":true,"message":"Rate this chat",
            "actions":[{"type":"showMessage","param":{"title":"Thanks","text":"for rating"}}]}""")
        // The message action row is expected as the last row of the list.
        until { messages().lastOrNull() == "Rate this chat" }
        StartAppDriver.tapAt(StartAppDriver.findText(activity.window.decorView, "Rate this chat")!!)
        // The showMessage dialog's title and text appear in the window's texts as one string,
        // joined by a newline.
        until { "Thanks\nfor rating" in texts(activity.window.decorView) }
    }

    @Test
    fun aClosedChatShowsItsStyledMessageInTheInputsPlaceAndNoUploadButton() {
        // Sending is disabled and uploadMode asks for images, yet the test expects the upload
        // button to stay hidden.
        showChat("forms/chat", "closed", ""","sendEnabled":false,"uploadMode":"image","sendDisabledMessage":"Chat closed",
            "sendDisabledMessageFontColor":"#FFFFFF","sendDisabledMessageBackgroundColor":"#AA0000","sendDisabledMessageFontSize":"40"""")
        val closed = activity.findViewById<TextView>(R.id.disabledText)
        until { messages().contains("Hello there") && closed.isShown && closed.text == "Chat closed" }
        // The configured font size of 40 reads back as a textSize of 20.
        assertEquals(listOf(Color.WHITE, Color.parseColor("#AA0000"), 20f), listOf(closed.currentTextColor, (closed.background as? ColorDrawable)?.color, closed.textSize))
        assertFalse(activity.findViewById<android.view.View>(R.id.uploadButton).isShown)
    }

    @Test
    fun theUploadButtonPicksAnImageIntoTheUploadFormAndFiresTheUploadEvent() {
        showChat("forms/chat", "photos", ""","uploadMode":"image","uploadForm":"upload","uploadEvent":"onUpload","uploadMaxDimension":200""",
            events = """[{"eventType":"onUpload","actions":[{"type":"submitForm","param":{"form":"upload","url":"forms/upload"}}]}]""")
        // Grants the camera permission so the upload tap goes straight to the picker without a
        // permission prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val upload = activity.findViewById<android.view.View>(R.id.uploadButton)
        until { messages().contains("Hello there") && upload.isShown }
        StartAppDriver.tapAt(upload)
        var pick: Intent? = null
        // Started-for-result intents are consumed as they are read, so pick ?: keeps the cropper
        // intent once it has been found.
        until { pick = pick ?: shadowOf(activity).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == MosCropImageActivity::class.java.name }; pick != null }
        // the cropper is asked for the image sized by uploadMaxDimension, as the image picker asks it
        assertEquals(200, pick!!.getBundleExtra("com.theartofdev.edmodo.cropper.OPTIONS")!!.getInt("reqWidth"))
        // A copy of the example logo stands as the picked photo, so its length can be compared
        // after the upload.
        val image = File("example/media/logo.png").copyTo(File(tmp.root, "photo.png"))
        // Answers the cropper request with RESULT_OK and the image's file URI, as the cropper
        // would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("com.theartofdev.edmodo.cropper.RESULT_URI", Uri.fromFile(image)))
        until { File(tmp.root, "received/forms/upload/1.json").isFile }
        // The uploaded form's file must be byte-for-byte as long as the picked image.
        assertEquals(image.length(), File(tmp.root, "received/forms/upload/1").listFiles()!!.single().length())
        // the server logs a request after answering it
        until { server.requests().count { "forms/upload" in it["path"].toString() } == 1 }
    }
}
