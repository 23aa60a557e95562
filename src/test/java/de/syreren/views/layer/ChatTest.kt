package de.syreren.views.layer

import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import de.syreren.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatTest : LayerScreen() {

    private fun showChat(path: String, table: String) {
        file("tables/$table.json", """{"table":{"name":"$table","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"body","type":"string"},{"name":"mine","type":"int"},{"name":"at","type":"datetime"}],
            "queries":{"all":{"order":"at"}}},
            "data":[{"id":1,"body":"Hello there","mine":0,"at":"2026-12-01 10:00:00"}]}""")
        show("""[{"type":"chat","name":"chat","channel":"support","table":"$table","query":"all",
            "valueMap":{"id":"id","message":"body","fromMe":"mine","timeStamp":"at"},"retryConfirmationText":"Send again",
            "submitActions":[{"type":"request","param":"{\"url\":\"{{BASE}}/$path\",\"method\":\"post\",\"post\":{\"text\":\"{{message}}\",\"channel\":\"{{channel}}\"}}"}],$full}]""")
        layer<ChatLayerView>("chat")
    }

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
        until { messages().contains("Hi, I need help") && File(tmp.root, "received/forms/chat/1.json").isFile }
        assertTrue(File(tmp.root, "received/forms/chat/1.json").readText().contains("Hi, I need help"))
    }

    @Test
    fun aFailedSendOffersToSendItAgain() {
        showChat("nowhere", "lost")
        until { messages().contains("Hello there") }
        send("Lost words")
        val list = activity.findViewById<RecyclerView>(R.id.messageList)
        var row: android.view.View? = null
        until { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Lost words" in texts(it) && it.findViewById<android.view.View>(R.id.sign)?.isShown == true }; row != null }
        val asked = server.requests().size
        row!!.findViewById<android.view.View>(R.id.topContainer).performClick()
        val choices = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list)
        // the list's first row is a blank header: 1 sends again, 2 drops the message
        assertEquals("Send again", choices.adapter.getItem(1))
        choices.performItemClick(null, 1, 1)
        until { server.requests().size > asked && server.requests().drop(asked).any { "nowhere" in it.toString() } }
    }
}
