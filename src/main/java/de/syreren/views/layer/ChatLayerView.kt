/*
 * Turns a ChatLayer into a bound LayerChatViewModel and keeps the model's message array current.
 * init copies the layer's settings into the model, wires the send, remove, upload and
 * message-action callbacks, and observes the table query. Each query emission replaces received.
 * Each send appends to outgoing and starts submit in the background. show is the one place that
 * merges the system message, received, outgoing and the message action into rows and publishes
 * them, so every change to received or outgoing must be followed by show for the screen to update.
 */
package de.syreren.views.layer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.chat.ChatMessage
import de.syreren.databinding.LayerChatBinding
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.actions.RequestAction
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.ChatLayer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.form.picker.ImagePickerLayer
import de.syreren.views.layer.views.LayerChatView
import de.syreren.views.layer.views.LayerChatView.ChatMessageContainer
import de.syreren.views.layer.views.LayerChatViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Date

/**
 * A chat layer: [LayerChatView] with its [LayerChatViewModel]. The messages come from the layer's
 * table and query (their fields named by valueMap). A sent message shows at once and runs the
 * layer's submitActions with {{message}} and {{channel}} filled in; a request among them goes to
 * the backend, and when it fails the message is marked, so that a tap on it offers to send it
 * again or to drop it. The upload button picks an image as the image picker does, into the form
 * uploadForm, and fires uploadEvent.
 */
class ChatLayerView(context: LayerContext, layer: ChatLayer) : LayerView(context, layer) {
    /**
     * Bound as the layout's data in innerView and filled by init, which runs again on update when
     * the layer has changed.
     */
    val model = LayerChatViewModel()
    override val childModel: LayerChatViewModel
        get() = model

    /**
     * Replaced as a whole on every live-data emission, mapped through the layer's valueMap; never
     * appended to.
     */
    private var received: List<ChatMessageContainer> = emptyList()
    /**
     * Messages sent from this device and not yet seen among the received ones; show prunes them
     * and send and remove change them.
     */
    private var outgoing: List<ChatMessageContainer> = emptyList()
    /**
     * Kept so that a second init (after update) stops observing the previous query before
     * observing the new one; otherwise both would write into received.
     */
    private var lastLiveData: LiveData<List<JSON>>? = null
    /**
     * Only ever increases, so each send gives clearMessage a value different from the last one.
     */
    private var clearCount = 0
    /** The rows as shown, so that a row's position finds its message. */
    private var rows: List<ChatMessageContainer> = emptyList()
    /** The image picker behind the upload button; not in the layout, so its activity results come through this view. */
    private var picker: ImagePickerLayer? = null

    /**
     * Runs in the activity's scope after the base init has finished, so init sees the base fields
     * set up.
     */
    override val initJob: Deferred<Unit>? = context.activity.coroutineScope.async {
        baseInitJob?.await()
        init(layer)
    }

    /**
     * Each access inflates a new binding; initViews is called on the root before the model is
     * attached.
     */
    override val innerView: View
        get() {
            val activity = activity.get() as NodeActivity
            val binding = DataBindingUtil.inflate<LayerChatBinding>(
                activity.layoutInflater, R.layout.layer_chat, activity.rootView as ViewGroup?, false
            )
            (binding.root as LayerChatView).initViews()
            binding.data = model
            binding.lifecycleOwner = activity
            return binding.root
        }

    /**
     * Returns without changes when the activity is gone. Each colour falls back to its literal
     * when the layer's value is missing; for example, no myBackground gives #0094D4.
     */
    private suspend fun init(layer: ChatLayer) {
        val activity = activity.get() ?: return
        model.myBackground.set(SystemHelper.parseColor(layer.myBackground, "#0094D4"))
        model.myForeground.set(SystemHelper.parseColor(layer.myForeground, "#FFFFFF"))
        model.otherBackground.set(SystemHelper.parseColor(layer.otherBackground, "#E5E5EA"))
        model.otherForeground.set(SystemHelper.parseColor(layer.otherForeground, "#000000"))
        model.sendBackground.set(SystemHelper.parseColor(layer.sendBackground, "#0094D4"))
        model.sendForeground.set(SystemHelper.parseColor(layer.sendForeground, "#FFFFFF"))
        model.inputBackground.set(SystemHelper.parseColor(layer.inputBackground, "#FFFFFF"))
        model.inputForeground.set(SystemHelper.parseColor(layer.inputForeground, "#000000"))
        model.nameForeground.set(SystemHelper.parseColor(layer.nameForeground, "#888888"))
        model.systemMessageForeground.set(SystemHelper.parseColor(layer.systemMessageForeground, "#888888"))
        model.systemMessageBackground.set(SystemHelper.parseColor(layer.systemMessageBackground, "#00000000"))
        model.retryTitleText.set(layer.retryTitleText)
        model.retryBodyText.set(layer.retryBodyText)
        // The retry dialog buttons fall back to string resources, while the title and body may
        // stay null.
        model.retryConfirmationText.set(layer.retryConfirmationText ?: activity.getString(R.string.retry_send_confirm))
        model.retryDeclineText.set(layer.retryDeclineText ?: activity.getString(R.string.retry_send_decline))
        layer.chatType?.let { model.chatType.set(it) }
        model.font.set(layer.font)
        model.imageCruncherConfig.set(layer.imageCruncherConfig)
        // Any messageMode other than the HTML and Markdown constants leaves both flags false.
        model.htmlActive.set(layer.messageMode == ChatLayer.MESSAGE_MODE_HTML)
        model.markDownActive.set(layer.messageMode == ChatLayer.MESSAGE_MODE_MARKDOWN)
        // Sending stays enabled unless the layer sets sendEnabled explicitly.
        model.sendEnabled.set(layer.sendEnabled ?: true)
        model.sendDisabledMessage.set(layer.sendDisabledMessage)
        model.sendDisabledMessageFont.set(layer.sendDisabledMessageFont)
        layer.sendDisabledMessageFontColor?.let { model.sendDisabledMessageFontColor.set(SystemHelper.parseColor(it, "#000000")) }
        layer.sendDisabledMessageBackgroundColor?.let { model.sendDisabledMessageBackgroundColor.set(SystemHelper.parseColor(it, "#00000000")) }
        layer.sendDisabledMessageFontSize?.let { model.sendDisabledMessageFontSize.set(UnitSize(it, activity.systemHelper)) }
        model.messageAction.set(layer.messageAction)
        // All actions of one tap run in order inside a single coroutine, each with this view as
        // its layer view.
        model.messageActionCallback.set { actions ->
            activity.coroutineScope.launch { actions.forEach { AFEventHandling.handleAction(EventContext(it.type, it.params, activity, parentView, node, this@ChatLayerView)) } }
        }
        // Only image upload mode gets a picker. It is an ImagePickerLayer built from a picker
        // layer whose form, onPicked event and size limits come from the layer's upload settings;
        // in any other mode picker is null and the upload callback does nothing.
        picker = if (layer.uploadMode != ChatLayer.UPLOAD_MODE_IMAGE) null else ImagePickerLayer(context, PickerLayer(JSON(mapOf(
            "type" to "picker", "mediaType" to "image", "form" to layer.uploadForm, "onPicked" to layer.uploadEvent, "maxDimension" to layer.uploadMaxDimension,
            "desiredWidth" to layer.uploadDesiredWidth, "desiredHeight" to layer.uploadDesiredHeight))))
        // A missing uploadMode is stored as UPLOAD_MODE_NONE.
        model.uploadMode.set(layer.uploadMode ?: ChatLayer.UPLOAD_MODE_NONE)
        model.uploadCallback.set { activity.coroutineScope.launch { picker?.pick() } }
        model.initialMessage.set(layer.initialMessage)
        model.node.set(node)
        parentView?.let { model.parentView.set(it) }
        model.layerView.set(this)
        model.sendMessageCallback.set { text, retry -> send(text, retry) }
        model.removeMessageToSendCallback.set { position -> remove(position) }

        // Without a table or a query nothing is observed, and received keeps its current value
        // (empty on first init).
        val table = layer.table ?: return
        val query = layer.query ?: return
        val liveData = backendService.database?.registerLiveData(table, query, layer.queryParams?.toTypedArray(), activity)
        // LiveData observers must be added and removed on the main thread, so the swap of
        // lastLiveData happens there.
        withContext(Dispatchers.Main) {
            lastLiveData?.removeObservers(activity)
            // A null emission counts as an empty table; every emission rebuilds received and
            // redraws.
            liveData?.observe(activity, Observer { rows -> received = (rows ?: emptyList()).map { message(it, layer.valueMap) }; show() })
            lastLiveData = liveData
        }
    }

    /**
     * Every valueMap field is optional, and a missing one leaves that message field null. fromMe
     * is true only for the strings "1" and "true", so a missing column gives false. Received rows
     * get the flags true, false, where a new outgoing message starts with false, false.
     */
    private fun message(row: JSON, map: ChatLayer.ValueMap): ChatMessageContainer {
        // The timestamp string is parsed by FormatHelper and stored in milliseconds.
        val date = map.timeStamp?.let { row.getString(it) }?.let { FormatHelper.stringToDate(it).time }
        val fromMe = map.fromMe?.let { row.getString(it) }.let { it == "1" || it == "true" }
        val message = ChatMessage(date, map.channel?.let { row.getString(it) }, fromMe, map.message?.let { row.getString(it) },
            false, map.counterpart?.let { row.getString(it) }, map.type?.let { row.getString(it) }, map.id?.let { row.getString(it) }, null)
        return ChatMessageContainer(message, null, true, false)
    }

    /** The systemMessage, the received messages, then the own ones the table doesn't hold yet, a date row before each day's first; last the enabled messageAction. */
    private fun show() {
        // An outgoing message is dropped once any received own message has the same body, even an
        // older one; for example, a new "ok" vanishes from outgoing if the history already holds
        // an own "ok".
        outgoing = outgoing.filter { o -> received.none { it.message?.fromMe == true && it.message?.body == o.message?.body } }
        val layer = layer as? ChatLayer
        val day = DateFormat.getDateInstance()
        var last: String? = null
        // last holds the day string of the previous message, so a date row appears only when the
        // day changes: days A, A, B give date A, m1, m2, date B, m3. A message without a date is
        // formatted as time 0.
        rows = listOfNotNull(layer?.systemMessage?.let { ChatMessageContainer(ChatMessage(null, layer.channel, false, it, true, null, "system", null, null), null, true, false) }) +
            (received + outgoing).flatMap { m -> day.format(Date(m.message?.date ?: 0)).let { d -> listOfNotNull(ChatMessageContainer(null, d, true, false).takeIf { d != last }, m).also { last = d } } } +
            listOfNotNull(layer?.messageAction?.takeIf { it.enabled == true }?.let {
                // The message action row is marked isMessageAction so that the view can treat it
                // apart from real messages.
                ChatMessageContainer(ChatMessage(null, layer.channel, false, it.message, false, null, null, null, null).apply { isMessageAction = true }, null, true, false)
            })
        // A new array on every call, so that the binding sees a new value.
        model.messages.set(rows.toTypedArray())
    }

    /**
     * Blank text is ignored.
     */
    private fun send(text: String, retry: Boolean) {
        if (text.isBlank()) return
        val activity = activity.get() ?: return
        // On retry, the failed copies with the same text are removed first, so that the message
        // shows once.
        if (retry) outgoing = outgoing.filterNot { it.error && it.message?.body == text }
        val layer = layer as? ChatLayer
        // Stamped with the current time, so it sorts under today's date row. It starts as not
        // reached and not failed.
        val container = ChatMessageContainer(
            ChatMessage(System.currentTimeMillis(), layer?.channel, true, text, false, null, null, null, null), null, false, false
        )
        outgoing = outgoing + container
        show()
        // Clears the input field.
        model.clearMessage.set(++clearCount)
        activity.coroutineScope.launch {
            // A missing channel is sent as an empty string in the template data.
            val sent = submit(JSON(mapOf("message" to text, "channel" to (layer?.channel ?: ""))))
            withContext(Dispatchers.Main) {
                // Both flags are set from the one result, so a finished message is either reached
                // or failed, never both.
                container.reachedServer = sent
                container.error = !sent
                // a new array, so that the list is bound again
                show()
            }
        }
    }

    /** Runs the submit actions for [data]; false when a request among them failed. */
    private suspend fun submit(data: JSON): Boolean {
        // Without an activity nothing runs and the message ends up marked failed.
        val activity = activity.get() ?: return false
        // Starts true, so a layer with no request actions counts as sent.
        var sent = true
        (layer as? ChatLayer)?.submitActions?.forEach { action ->
            val param = TemplateManager.applyTemplate(action.param, data)
            // Only request actions take part in the result; their templated param is parsed as the
            // request JSON.
            if (action.actionType == ActionType.request) {
                val request = JSON(param)
                // A request without url is skipped, and the loop continues with the next action.
                val url = request.getString("url") ?: return@forEach
                // The request runs before the && with sent, so every request is still made after
                // an earlier one fails, and any single failure makes the result false.
                sent = RequestAction.performRequestSync(
                    activity, url, request.getJSON("post"), request.getString("method"), request.getString("contentType"),
                    request.getListJSON("additionalHeaders"), null, null, request.getBoolean("appendMosHeader") ?: true
                ).success && sent
            } else {
                // Other actions get the message data as both of their data arguments.
                AFEventHandling.handleAction(EventContext(action.actionType, param, activity, parentView, node, this, data, data))
            }
        }
        return sent
    }

    /**
     * position indexes rows, which also hold the system, date and action rows; a row that is not
     * in outgoing leaves outgoing unchanged but still redraws.
     */
    private fun remove(position: Int) {
        val message = rows.getOrNull(position) ?: return
        outgoing = outgoing - message
        show()
    }

    /**
     * prev is read before super.update; init runs again only when the new layer differs from the
     * old one by equality.
     */
    override suspend fun update(context: LayerContext, layer: Layer) {
        val prev = this.layer
        super.update(context, layer)
        if (layer != prev && layer is ChatLayer) init(layer)
    }

    /**
     * Only the upload picker receives activity results here; it is null unless the upload mode is
     * image.
     */
    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        picker?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stops observing the query so that later emissions do not reach a destroyed view.
     */
    override suspend fun onDestroy() {
        super.onDestroy()
        activity.get()?.let { lastLiveData?.removeObservers(it) }
    }
}
