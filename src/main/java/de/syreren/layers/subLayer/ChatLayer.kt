/*
 * ChatLayer is a layer configuration for a chat view, built from a JSON object and then reshaped
 * by translation and merging. The JSON constructor reads each key into a nullable field, where
 * null means "not set", and fills the nested ValueMap and MessageAction holders. translate swaps
 * translation markers in eight text fields for text in a given language, keeping each untranslated
 * source in a matching orig field. merge calls copy and then lays every non-null field of another
 * ChatLayer over the copy, so the receiver is never changed. equals and hashCode compare the same
 * visible fields and leave the orig fields out.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.layers.Action
import de.syreren.layers.Layer

/**
 * Every own field of this class is nullable or a holder object with nullable members, and merge
 * reads null as "keep the current value", so a field can be overridden through merge but never
 * cleared back to null.
 */
class ChatLayer : Layer {
    var chatType: String? = null
    var otherBackground: String? = null
    var otherForeground: String? = null
    var myBackground: String? = null
    var myForeground: String? = null
    var inputBackground: String? = null
    var inputForeground: String? = null
    var sendBackground: String? = null
    var sendForeground: String? = null
    var font: String? = null
    var channel: String? = null
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    /**
     * Created eagerly so the constructor, copy and merge can write its members directly without a
     * null check; its seven members come from the nested "valueMap" object.
     */
    var valueMap: ValueMap = ValueMap()
    var submitActions: List<Action>? = null

    var retryTitleText: String? = null
    var retryBodyText: String? = null
    var retryConfirmationText: String? = null
    var retryDeclineText: String? = null
    var systemMessageForeground: String? = null
    var nameForeground: String? = null
    var systemMessageBackground: String? = null

    var displayImages: Boolean? = null
    var imageBaseUrl: String? = null
    var imageCruncherConfig: ImageCruncherConfig? = null
    var imageUrlParameter: String? = null

    /**
     * Holds MESSAGE_MODE_PLAIN, MESSAGE_MODE_HTML or MESSAGE_MODE_MARKDOWN, or null when the JSON
     * key is absent or its text matches none of the three names.
     */
    var messageMode: Int? = null

    /**
     * Holds UPLOAD_MODE_NONE or UPLOAD_MODE_IMAGE, or null when the key is absent or unrecognised;
     * null differs from UPLOAD_MODE_NONE because merge keeps the other side's value only for
     * non-null.
     */
    var uploadMode: Int? = null
    var uploadForm: String? = null
    var uploadEvent: String? = null
    var uploadMaxDimension: Int? = null
    var uploadDesiredWidth: Int? = null
    var uploadDesiredHeight: Int? = null

    var sendEnabled: Boolean? = null

    var sendDisabledMessage: String? = null
    var sendDisabledMessageFontColor: String? = null
    var sendDisabledMessageFont: String? = null
    var sendDisabledMessageFontSize: String? = null
    var sendDisabledMessageBackgroundColor: String? = null

    var systemMessage: String? = null

    /**
     * Created eagerly like valueMap; its message member is translated by translate and has its own
     * origMessage source field.
     */
    var messageAction: MessageAction = MessageAction()

    var initialMessage: String? = null

    /**
     * Translation properties
     */
    var origRetryTitleText: String? = null
    /**
     * Each orig field holds the marker-bearing source of the text field with the same name; only
     * translate sets it, only when that text contains a translation marker, and merge resets it to
     * null when it overrides that text.
     */
    var origRetryBodyText: String? = null
    var origRetryConfirmationText: String? = null
    var origRetryDeclineText: String? = null
    var origSendDisabledMessage: String? = null
    var origSystemMessage: String? = null
    var origInitialMessage: String? = null

    companion object {
        /**
         * The integer values stored in messageMode after the constructor maps the lowercased
         * "messageMode" string onto them.
         */
        const val MESSAGE_MODE_PLAIN = 0
        const val MESSAGE_MODE_HTML = 1
        const val MESSAGE_MODE_MARKDOWN = 2

        /**
         * The integer values stored in uploadMode after the constructor maps the lowercased
         * "uploadMode" string onto them.
         */
        const val UPLOAD_MODE_NONE = 0
        const val UPLOAD_MODE_IMAGE = 1
    }

    /**
     * Used by copy to get an instance whose own fields start at their initial values, with a fresh
     * ValueMap and MessageAction, before copy fills them in.
     */
    private constructor() : super()

    /**
     * Passes the JSON to the Layer constructor first, then reads this class's keys; two-argument
     * lookups such as ("valueMap","message") read a member of a nested object.
     */
    constructor(json: JSON) : super(json) {
        chatType = json.getString("chatType")
        otherBackground = json.getString("otherBackground")
        otherForeground = json.getString("otherForeground")
        myBackground = json.getString("myBackground")
        myForeground = json.getString("myForeground")
        inputBackground = json.getString("inputBackground")
        inputForeground = json.getString("inputForeground")
        sendBackground = json.getString("sendBackground")
        sendForeground = json.getString("sendForeground")

        font = json.getString("font")
        channel = json.getString("channel")
        table = json.getString("table")
        query = json.getString("query")
        queryParams = json.getListString("queryParams")
        // The seven ValueMap members are read one by one from the nested "valueMap" object into
        // the holder created at field initialisation.
        valueMap.message = json.getString("valueMap","message")
        valueMap.fromMe = json.getString("valueMap","fromMe")
        valueMap.timeStamp = json.getString("valueMap","timeStamp")
        valueMap.channel = json.getString("valueMap","channel")
        valueMap.counterpart = json.getString("valueMap","counterpart")
        valueMap.id = json.getString("valueMap","id")
        valueMap.type = json.getString("valueMap","type")
        // submitActions are parsed with getLayerActions into layer Actions. messageAction.actions
        // below uses getActions into de.syreren.Action, so the two lists hold different
        // types.
        submitActions = json.getLayerActions("submitActions")

        retryTitleText = json.getString("retryTitleText")
        retryBodyText = json.getString("retryBodyText")
        retryConfirmationText = json.getString("retryConfirmationText")
        retryDeclineText = json.getString("retryDeclineText")
        systemMessageForeground = json.getString("systemMessageForeground")
        nameForeground = json.getString("nameForeground")
        systemMessageBackground = json.getString("systemMessageBackground")

        displayImages = json.getBoolean("displayImages")
        imageBaseUrl = json.getString("imageBaseUrl")
        // imageCruncherConfig is only built when a nested "imageCruncher" object is returned;
        // otherwise it keeps its initial null.
        json.getJSON("imageCruncher")?.let { imageCruncherJson ->
            imageCruncherConfig = ImageCruncherConfig(imageCruncherJson)
        }
        imageUrlParameter = json.getString("imageUrlParameter")

        // The lookup ignores case, so "HTML" and "Html" both lowercase to "html" and give 1; a
        // missing key yields null through ?.lowercase(), and an unknown word such as "rich"
        // matches no branch, so messageMode stays null in both cases.
        when (json.getString("messageMode")?.lowercase()) {
            "plain" -> messageMode = MESSAGE_MODE_PLAIN
            "html" -> messageMode = MESSAGE_MODE_HTML
            "markdown" -> messageMode = MESSAGE_MODE_MARKDOWN
        }

        // Same case-insensitive mapping as messageMode: "Image" gives 1, "NONE" gives 0, and
        // anything else leaves uploadMode null.
        when (json.getString("uploadMode")?.lowercase()) {
            "none" -> uploadMode = UPLOAD_MODE_NONE
            "image" -> uploadMode = UPLOAD_MODE_IMAGE
        }
        uploadForm = json.getString("uploadForm")
        uploadEvent = json.getString("uploadEvent")
        // The three upload size limits are read as integers, unlike the font sizes below, which
        // are read as strings.
        uploadMaxDimension = json.getInteger("uploadMaxDimension")
        uploadDesiredWidth = json.getInteger("uploadDesiredWidth")
        uploadDesiredHeight = json.getInteger("uploadDesiredHeight")

        sendEnabled = json.getBoolean("sendEnabled")
        sendDisabledMessage = json.getString("sendDisabledMessage")
        sendDisabledMessageFontColor = json.getString("sendDisabledMessageFontColor")
        sendDisabledMessageFont = json.getString("sendDisabledMessageFont")
        sendDisabledMessageFontSize = json.getString("sendDisabledMessageFontSize")
        sendDisabledMessageBackgroundColor = json.getString("sendDisabledMessageBackgroundColor")

        systemMessage = json.getString("systemMessage")

        // Fills the eagerly created MessageAction from the nested "messageAction" object; its
        // actions list is read with getActions, not getLayerActions.
        messageAction.message = json.getString("messageAction","message")
        messageAction.fontColor = json.getString("messageAction","fontColor")
        messageAction.font = json.getString("messageAction","font")
        messageAction.fontSize = json.getString("messageAction","fontSize")
        messageAction.actions = json.getActions("messageAction","actions")
        messageAction.enabled = json.getBoolean("messageAction","enabled")

        initialMessage = json.getString("initialMessage")
    }

    /**
     * Starts from the base class result and, for each of eight texts, picks the stored source if
     * one exists or else the current text. When that source contains a marker, it records the
     * source and writes the replaced text. Returns true if the base call or any field was
     * replaced. Example: first call, retryTitleText holds a marker and origRetryTitleText is null,
     * so the marker text is saved as the source and then replaced. A later call for another
     * language starts again from the saved source, not from the first language's output.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        // Kept as var so any field replaced below can turn a false base result into true; it is
        // never set back to false.
        var result =  super.translate(translationStore, language)

        // Preferring the orig field is what lets translate run repeatedly; once a field is
        // translated its current value may hold no marker, so checking it alone would leave the
        // old language in place.
        var trans = origRetryTitleText ?: retryTitleText
        if (trans != null) {
            // A text without a marker is left as it is and its orig field stays null, so plain
            // texts never gain a source copy.
            if (TranslationStore.containsTranslation(trans)) {
                origRetryTitleText = trans
                this.retryTitleText = translationStore.replaceInString(trans, language)
                // Set whenever a marker was found, even if the replaced text happens to equal the
                // previous value.
                result = true
            }
        }

        trans = origRetryBodyText ?: retryBodyText
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origRetryBodyText = trans
                this.retryBodyText = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        trans = origRetryConfirmationText ?: retryConfirmationText
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origRetryConfirmationText = trans
                this.retryConfirmationText = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        trans = origRetryDeclineText ?: retryDeclineText
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origRetryDeclineText = trans
                this.retryDeclineText = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        trans = origSendDisabledMessage ?: sendDisabledMessage
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origSendDisabledMessage = trans
                this.sendDisabledMessage = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        trans = origSystemMessage ?: systemMessage
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origSystemMessage = trans
                this.systemMessage = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        // The message inside messageAction follows the same pattern, using
        // messageAction.origMessage as its source field.
        trans = messageAction.origMessage ?: messageAction.message
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                messageAction.origMessage = trans
                this.messageAction.message = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        trans = origInitialMessage ?: initialMessage
        if (trans != null) {
            if (TranslationStore.containsTranslation(trans)) {
                origInitialMessage = trans
                this.initialMessage = translationStore.replaceInString(trans, language)
                result = true
            }
        }

        // True if the base call or any of the eight texts here was replaced; false means nothing
        // in this layer held a marker.
        return result
    }

    /**
     * Builds a new instance through the private constructor, lets the base class copy its own
     * fields into it, and then assigns every field of this class, including the orig sources, so a
     * copy that is translated again still starts from the original markers.
     */
    override fun copy(): ChatLayer {
        val result = ChatLayer()
        super.copy(result)

        result.chatType = chatType
        result.otherBackground = otherBackground
        result.otherForeground = otherForeground
        result.myBackground = myBackground
        result.myForeground = myForeground
        result.inputBackground = inputBackground
        result.inputForeground = inputForeground
        result.sendBackground = sendBackground
        result.sendForeground = sendForeground
        result.font = font
        result.channel = channel
        result.table = table
        result.query = query
        // Assigning the reference means the copy and this layer point to the same queryParams list
        // object; the same holds for submitActions and imageCruncherConfig below.
        result.queryParams = queryParams
        // These go into the fresh ValueMap the copy already owns, so later writes to
        // result.valueMap members, as merge does, do not reach this layer's ValueMap.
        result.valueMap.message = valueMap.message
        result.valueMap.fromMe = valueMap.fromMe
        result.valueMap.timeStamp = valueMap.timeStamp
        result.valueMap.type = valueMap.type
        result.valueMap.id = valueMap.id
        result.valueMap.counterpart = valueMap.counterpart
        result.valueMap.channel = valueMap.channel
        result.submitActions = submitActions

        result.retryTitleText = retryTitleText
        // The source is copied next to the current text; without it a translated copy would treat
        // the already-translated text as its source.
        result.origRetryTitleText = origRetryTitleText

        result.retryBodyText = retryBodyText
        result.origRetryBodyText = origRetryBodyText

        result.retryConfirmationText = retryConfirmationText
        result.origRetryConfirmationText = origRetryConfirmationText

        result.retryDeclineText = retryDeclineText
        result.origRetryDeclineText = origRetryDeclineText

        result.nameForeground = nameForeground
        result.systemMessageForeground = systemMessageForeground
        result.systemMessageBackground = systemMessageBackground
        result.displayImages = displayImages
        result.imageBaseUrl = imageBaseUrl
        result.imageCruncherConfig = imageCruncherConfig
        result.imageUrlParameter = imageUrlParameter
        result.messageMode = messageMode

        result.uploadMode = uploadMode
        result.uploadForm = uploadForm
        result.uploadEvent = uploadEvent
        result.uploadMaxDimension = uploadMaxDimension
        result.uploadDesiredWidth = uploadDesiredWidth
        result.uploadDesiredHeight = uploadDesiredHeight

        result.sendEnabled = sendEnabled

        result.sendDisabledMessage = sendDisabledMessage
        result.origSendDisabledMessage = origSendDisabledMessage
        result.sendDisabledMessageFontColor = sendDisabledMessageFontColor
        result.sendDisabledMessageFont = sendDisabledMessageFont
        result.sendDisabledMessageFontSize = sendDisabledMessageFontSize
        result.sendDisabledMessageBackgroundColor = sendDisabledMessageBackgroundColor

        result.systemMessage = systemMessage
        result.origSystemMessage = origSystemMessage

        // copied field by field so that merge and translate on the copy leave this layer untouched
        result.messageAction.message = messageAction.message
        result.messageAction.origMessage = messageAction.origMessage
        result.messageAction.fontColor = messageAction.fontColor
        result.messageAction.font = messageAction.font
        result.messageAction.fontSize = messageAction.fontSize
        // The actions list reference is shared, unlike the MessageAction holder itself.
        result.messageAction.actions = messageAction.actions
        result.messageAction.enabled = messageAction.enabled

        result.initialMessage = initialMessage
        result.origInitialMessage = origInitialMessage

        return result
    }

    /**
     * Returns a new layer and leaves both this and other unchanged: copies this, lets the base
     * class merge other into that copy, then, only when other is a ChatLayer, replaces each field
     * for which other has a non-null value. Example: this.font "A" with other.font null gives "A";
     * other.font "B" gives "B". If other is another Layer type, only the base merge applies.
     */
    override fun merge(other: Layer): ChatLayer {
        val result = copy()
        // The base merge runs on the copy before this class's fields are laid over it, so fields
        // handled here get the last word.
        super.merge(result, other)

        if (other is ChatLayer) {
            if(other.chatType != null) result.chatType = other.chatType
            if(other.otherBackground != null) result.otherBackground = other.otherBackground
            if(other.otherForeground != null) result.otherForeground = other.otherForeground
            if(other.myBackground != null) result.myBackground = other.myBackground
            if(other.myForeground != null) result.myForeground = other.myForeground
            if(other.inputBackground != null) result.inputBackground = other.inputBackground
            if(other.inputForeground != null) result.inputForeground = other.inputForeground
            if(other.sendBackground != null) result.sendBackground = other.sendBackground
            if(other.sendForeground != null) result.sendForeground = other.sendForeground
            if(other.font != null) result.font = other.font
            if(other.channel != null) result.channel = other.channel
            if(other.table != null) result.table = other.table
            if(other.query != null) result.query = other.query
            if(other.queryParams != null) result.queryParams = other.queryParams
            if(other.valueMap.message != null) result.valueMap.message = other.valueMap.message
            if(other.valueMap.fromMe != null) result.valueMap.fromMe = other.valueMap.fromMe
            if(other.valueMap.timeStamp != null) result.valueMap.timeStamp = other.valueMap.timeStamp
            if(other.valueMap.type != null) result.valueMap.type = other.valueMap.type
            if(other.valueMap.id != null) result.valueMap.id = other.valueMap.id
            if(other.valueMap.counterpart != null) result.valueMap.counterpart = other.valueMap.counterpart
            if(other.valueMap.channel != null) result.valueMap.channel = other.valueMap.channel
            if(other.submitActions != null) result.submitActions = other.submitActions

            // Clearing the orig field when a text is overridden makes translate use the new text
            // as its source. Example: with origRetryTitleText holding the old marker text and
            // other bringing a new one, leaving the old source would make the next translate bring
            // back the old text.
            if(other.retryTitleText != null) {
                result.retryTitleText = other.retryTitleText
                result.origRetryTitleText = null
            }
            if(other.retryBodyText != null) {
                result.retryBodyText = other.retryBodyText
                result.origRetryBodyText = null
            }
            if(other.retryConfirmationText != null) {
                result.retryConfirmationText = other.retryConfirmationText
                result.origRetryConfirmationText = null
            }
            if(other.retryDeclineText != null) {
                result.retryDeclineText = other.retryDeclineText
                result.origRetryDeclineText = null
            }
            if(other.systemMessageForeground != null) result.systemMessageForeground = other.systemMessageForeground
            if(other.nameForeground != null) result.nameForeground = other.nameForeground
            if(other.systemMessageBackground != null) result.systemMessageBackground = other.systemMessageBackground

            if(other.displayImages != null) result.displayImages = other.displayImages
            if(other.imageBaseUrl != null) result.imageBaseUrl = other.imageBaseUrl
            if(other.imageCruncherConfig != null) result.imageCruncherConfig = other.imageCruncherConfig
            if(other.imageUrlParameter != null) result.imageUrlParameter = other.imageUrlParameter

            // messageMode and uploadMode are kept as mapped integers, so a null in other, from an
            // absent or unknown word, never replaces a set mode.
            if(other.messageMode != null) result.messageMode = other.messageMode

            if(other.uploadMode != null) result.uploadMode = other.uploadMode
            if(other.uploadForm != null) result.uploadForm = other.uploadForm
            if(other.uploadEvent != null) result.uploadEvent = other.uploadEvent
            if(other.uploadMaxDimension != null) result.uploadMaxDimension = other.uploadMaxDimension
            if(other.uploadDesiredWidth != null) result.uploadDesiredWidth = other.uploadDesiredWidth
            if(other.uploadDesiredHeight != null) result.uploadDesiredHeight = other.uploadDesiredHeight

            if(other.sendEnabled != null) result.sendEnabled = other.sendEnabled

            if(other.sendDisabledMessage != null) {
                result.sendDisabledMessage = other.sendDisabledMessage
                result.origSendDisabledMessage = null
            }
            if(other.sendDisabledMessageFontColor != null) result.sendDisabledMessageFontColor = other.sendDisabledMessageFontColor
            if(other.sendDisabledMessageFont != null) result.sendDisabledMessageFont = other.sendDisabledMessageFont
            if(other.sendDisabledMessageFontSize != null) result.sendDisabledMessageFontSize = other.sendDisabledMessageFontSize
            if(other.sendDisabledMessageBackgroundColor != null) result.sendDisabledMessageBackgroundColor = other.sendDisabledMessageBackgroundColor

            if(other.systemMessage != null) {
                result.systemMessage = other.systemMessage
                result.origSystemMessage = null
            }

            // Same rule as the other translatable texts: a new message drops the old origMessage
            // so the next translate starts from the new text.
            if(other.messageAction.message != null) {
                result.messageAction.message = other.messageAction.message
                result.messageAction.origMessage = null
            }
            if(other.messageAction.font != null) result.messageAction.font = other.messageAction.font
            if(other.messageAction.fontSize != null) result.messageAction.fontSize = other.messageAction.fontSize
            if(other.messageAction.fontColor != null) result.messageAction.fontColor = other.messageAction.fontColor
            if(other.messageAction.actions != null) result.messageAction.actions = other.messageAction.actions
            // enabled is a nullable Boolean, so other can override it with false; only null keeps
            // the current value.
            if(other.messageAction.enabled != null) result.messageAction.enabled = other.messageAction.enabled

            if(other.initialMessage != null) {
                result.initialMessage = other.initialMessage
                result.origInitialMessage = null
            }
        }

        return result
    }

    /**
     * Requires the exact same runtime class and equal base-class fields, then compares every field
     * of this class except the orig sources; two layers showing the same texts are equal even if
     * they were translated from different sources.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ChatLayer

        if (chatType != other.chatType) return false
        if (otherBackground != other.otherBackground) return false
        if (otherForeground != other.otherForeground) return false
        if (myBackground != other.myBackground) return false
        if (myForeground != other.myForeground) return false
        if (inputBackground != other.inputBackground) return false
        if (inputForeground != other.inputForeground) return false
        if (sendBackground != other.sendBackground) return false
        if (sendForeground != other.sendForeground) return false
        if (systemMessageBackground != other.systemMessageBackground) return false
        if (retryTitleText != other.retryTitleText) return false
        if (retryBodyText != other.retryBodyText) return false
        if (retryConfirmationText != other.retryConfirmationText) return false
        if (retryDeclineText != other.retryDeclineText) return false
        if (systemMessageForeground != other.systemMessageForeground) return false
        if (nameForeground != other.nameForeground) return false
        if (font != other.font) return false
        if (channel != other.channel) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        // ValueMap and MessageAction are compared with their own equals, which compare member
        // values, so two separate holders with the same values count as equal.
        if (valueMap != other.valueMap) return false
        if (submitActions != other.submitActions) return false
        if (displayImages != other.displayImages) return false
        if (imageBaseUrl != other.imageBaseUrl) return false
        if (imageCruncherConfig != other.imageCruncherConfig) return false
        if (imageUrlParameter != other.imageUrlParameter) return false
        if (messageMode != other.messageMode) return false
        if (uploadMode != other.uploadMode) return false
        if (uploadForm != other.uploadForm) return false
        if (uploadEvent != other.uploadEvent) return false
        if (uploadMaxDimension != other.uploadMaxDimension) return false
        if (uploadDesiredWidth != other.uploadDesiredWidth) return false
        if (uploadDesiredHeight != other.uploadDesiredHeight) return false
        if (sendEnabled != other.sendEnabled) return false
        if (sendDisabledMessage != other.sendDisabledMessage) return false
        if (sendDisabledMessageFontColor != other.sendDisabledMessageFontColor) return false
        if (sendDisabledMessageFont != other.sendDisabledMessageFont) return false
        if (sendDisabledMessageFontSize != other.sendDisabledMessageFontSize) return false
        if (sendDisabledMessageBackgroundColor != other.sendDisabledMessageBackgroundColor) return false
        if (systemMessage != other.systemMessage) return false
        if (messageAction != other.messageAction) return false
        if (initialMessage != other.initialMessage) return false

        return true
    }

    /**
     * Folds the base hash with each field in the order equals compares them, as result = 31 *
     * result + fieldHash, with null adding 0. Example: if the base hash is h and chatType is null,
     * the first step gives 31 * h. The orig fields are left out, as in equals, so equal layers
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (chatType?.hashCode() ?: 0)
        result = 31 * result + (otherBackground?.hashCode() ?: 0)
        result = 31 * result + (otherForeground?.hashCode() ?: 0)
        result = 31 * result + (myBackground?.hashCode() ?: 0)
        result = 31 * result + (myForeground?.hashCode() ?: 0)
        result = 31 * result + (inputBackground?.hashCode() ?: 0)
        result = 31 * result + (inputForeground?.hashCode() ?: 0)
        result = 31 * result + (sendBackground?.hashCode() ?: 0)
        result = 31 * result + (sendForeground?.hashCode() ?: 0)
        result = 31 * result + (systemMessageBackground?.hashCode() ?: 0)
        result = 31 * result + (retryTitleText?.hashCode() ?: 0)
        result = 31 * result + (retryBodyText?.hashCode() ?: 0)
        result = 31 * result + (retryConfirmationText?.hashCode() ?: 0)
        result = 31 * result + (retryDeclineText?.hashCode() ?: 0)
        result = 31 * result + (systemMessageForeground?.hashCode() ?: 0)
        result = 31 * result + (nameForeground?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + valueMap.hashCode()
        result = 31 * result + (submitActions?.hashCode() ?: 0)
        result = 31 * result + (displayImages?.hashCode() ?: 0)
        result = 31 * result + (imageBaseUrl?.hashCode() ?: 0)
        result = 31 * result + (imageCruncherConfig?.hashCode() ?: 0)
        result = 31 * result + (imageUrlParameter?.hashCode() ?: 0)
        result = 31 * result + (messageMode?.hashCode() ?: 0)
        result = 31 * result + (uploadMode?.hashCode() ?: 0)
        result = 31 * result + (uploadForm?.hashCode() ?: 0)
        result = 31 * result + (uploadEvent?.hashCode() ?: 0)
        result = 31 * result + (uploadMaxDimension?.hashCode() ?: 0)
        result = 31 * result + (uploadDesiredWidth?.hashCode() ?: 0)
        result = 31 * result + (uploadDesiredHeight?.hashCode() ?: 0)
        result = 31 * result + (sendEnabled?.hashCode() ?: 0)
        result = 31 * result + (sendDisabledMessage?.hashCode() ?: 0)
        result = 31 * result + (sendDisabledMessageFontColor?.hashCode() ?: 0)
        result = 31 * result + (sendDisabledMessageFont?.hashCode() ?: 0)
        result = 31 * result + (sendDisabledMessageFontSize?.hashCode() ?: 0)
        result = 31 * result + (sendDisabledMessageBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (systemMessage?.hashCode() ?: 0)
        result = 31 * result + messageAction.hashCode()
        result = 31 * result + (initialMessage?.hashCode() ?: 0)
        return result
    }

    /**
     * Holds the seven strings read from the nested "valueMap" object; it has no translation
     * fields, so copy and merge handle each member directly.
     */
    class ValueMap {
        var message: String? = null
        var fromMe: String? = null
        var timeStamp: String? = null
        var type: String? = null
        var id: String? = null
        var counterpart: String? = null
        var channel: String? = null

        /**
         * Compares all seven members by value and requires the exact same runtime class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ValueMap

            if (message != other.message) return false
            if (fromMe != other.fromMe) return false
            if (timeStamp != other.timeStamp) return false
            if (counterpart != other.counterpart) return false
            if (type != other.type) return false
            if (channel != other.channel) return false
            if (id != other.id) return false

            return true
        }

        /**
         * Uses the same seven members as equals, each null adding 0, so ValueMaps that are equal
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = message?.hashCode() ?: 0
            result = 31 * result + (fromMe?.hashCode() ?: 0)
            result = 31 * result + (timeStamp?.hashCode() ?: 0)
            result = 31 * result + (counterpart?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (channel?.hashCode() ?: 0)
            result = 31 * result + (id?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Holds a message with its font settings, an action list and an enabled flag, read from the
     * nested "messageAction" object; origMessage is the source that translate keeps for message.
     */
    class MessageAction {
        var message: String? = null
        var origMessage: String? = null
        var fontColor: String? = null
        var font: String? = null
        var fontSize: String? = null
        /**
         * This type is fully qualified because the imported Action is
         * de.syreren.layers.Action, which is a different type from these actions.
         */
        var actions: List<de.syreren.Action>? = null
        var enabled: Boolean? = null

        /**
         * origMessage is left out of the comparison, matching ChatLayer.equals, which also ignores
         * the translation sources.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MessageAction

            if (message != other.message) return false
            if (fontColor != other.fontColor) return false
            if (font != other.font) return false
            if (fontSize != other.fontSize) return false
            if (actions != other.actions) return false
            if (enabled != other.enabled) return false

            return true
        }

        /**
         * Hashes the same six members as equals and leaves out origMessage, so MessageActions that
         * are equal hash alike even when their sources differ.
         */
        override fun hashCode(): Int {
            var result = message?.hashCode() ?: 0
            result = 31 * result + (fontColor?.hashCode() ?: 0)
            result = 31 * result + (font?.hashCode() ?: 0)
            result = 31 * result + (fontSize?.hashCode() ?: 0)
            result = 31 * result + (actions?.hashCode() ?: 0)
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }
    }
}
