/*
 * Collects a chat layer's state as observable fields on top of the shared layer model. It holds
 * colours, fonts and dialog texts for presentation, plus switches for sending, uploads, HTML and
 * Markdown. Callback fields carry user actions such as sending, removing a pending message,
 * uploading and message actions. Reference fields keep the node, parent view and layer view. Only
 * chatType, uploadMode, sendEnabled and clearMessage get starting values; every other field begins
 * unset.
 */
package de.syreren.views.layer.views

import de.syreren.AFNode
import de.syreren.Action
import de.syreren.layers.subLayer.ChatLayer
import de.syreren.layers.subLayer.ImageCruncherConfig
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.utils.UnitSize
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView

class LayerChatViewModel : LayerViewBaseModel() {
    /**
     * The send callback takes the text and a Boolean flag together, so each send passes both.
     */
    val sendMessageCallback = ObservableDeltaField<((String, Boolean) -> Unit)>()
    val removeMessageToSendCallback = ObservableDeltaField<((Int) -> Unit)>()
    val myBackground = ObservableDeltaInt()
    val myForeground = ObservableDeltaInt()
    val otherBackground = ObservableDeltaInt()
    val otherForeground = ObservableDeltaInt()
    val sendBackground = ObservableDeltaInt()
    val systemMessageForeground = ObservableDeltaInt()
    val systemMessageBackground = ObservableDeltaInt()
    val inputBackground = ObservableDeltaInt()
    val inputForeground = ObservableDeltaInt()
    val nameForeground = ObservableDeltaInt()
    val sendForeground = ObservableDeltaInt()
    val retryTitleText = ObservableDeltaField<String>()
    val retryBodyText = ObservableDeltaField<String>()
    val retryConfirmationText = ObservableDeltaField<String>()
    val retryDeclineText = ObservableDeltaField<String>()
    /**
     * Starts as "legacy", so the chat has a type even before one is assigned.
     */
    val chatType = ObservableDeltaField<String>("legacy")
    val font = ObservableDeltaField<String>()
    val imageCruncherConfig = ObservableDeltaField<ImageCruncherConfig>()
    /**
     * Upload mode starts at 0 instead of being left unset.
     */
    val uploadMode = ObservableDeltaInt(0);
    val uploadCallback = ObservableDeltaField<(() -> Unit)>();
    /**
     * Sending starts enabled, so the send message fields below only matter once this is switched
     * off.
     */
    val sendEnabled = ObservableDeltaBoolean(true)
    val sendDisabledMessage = ObservableDeltaField<String>()
    val sendDisabledMessageFont = ObservableDeltaField<String>()
    val sendDisabledMessageFontColor = ObservableDeltaField<Int>()
    val sendDisabledMessageBackgroundColor = ObservableDeltaField<Int>()
    val sendDisabledMessageFontSize = ObservableDeltaField<UnitSize>()
    val messageAction = ObservableDeltaField<ChatLayer.MessageAction>()
    /**
     * The callback receives a whole list of Action values at once.
     */
    val messageActionCallback = ObservableDeltaField<((List<Action>) -> Unit)>()
    val htmlActive  = ObservableDeltaBoolean()
    val markDownActive  = ObservableDeltaBoolean()

    val node = ObservableDeltaField<AFNode>()
    val parentView = ObservableDeltaField<AFView>()
    val layerView = ObservableDeltaField<LayerView>()
    val initialMessage = ObservableDeltaField<String>()
    /**
     * Held as an array, so changing the messages means assigning a new array. Changing elements in
     * place does not go through this field.
     */
    val messages = ObservableDeltaField<Array<LayerChatView.ChatMessageContainer>>()
    /**
     * Starts at -1 instead of being unset, and observers read that value until another is
     * assigned.
     */
    val clearMessage = ObservableDeltaInt(-1)
}
