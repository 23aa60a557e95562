/*
 * Shows a chat as a list of message rows above a text input with send and upload buttons, and
 * hands every user action to callbacks set by the host. Call initViews once the child views exist;
 * it wires the input and buttons and attaches the adapter. Any messages passed to setMessages
 * before that are held and applied then. The setters restyle the input, the buttons and the
 * disabled-send text, and store colours and font that the adapter reads on each bind. The adapter
 * picks a row type per message, inflates a layout for it, and styles the row by sender, delivery
 * state and type.
 */
package de.syreren.views.layer.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.syreren.AFNode
import de.syreren.Action
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.chat.ChatMessage
import de.syreren.events.actions.AskUserAction
import de.syreren.layers.subLayer.ChatLayer
import de.syreren.layers.subLayer.ImageCruncherConfig
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.TextConverter
import de.syreren.utils.UnitSize
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LayerChatView : ConstraintLayout {

    /**
     * Each shorter constructor passes on to the three-argument one, ending with a defStyle of 0.
     */
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * setText needs node, layerView and a NodeActivity context before it converts any non-null
     * text; until then rows keep the text they already had.
     */
    var node: AFNode? = null
    var layerView: LayerView? = null
    /**
     * markDownActive and htmlActive are read once, when setText first builds the TextConverter.
     * htmlActive is also checked on every call for the paragraph stripping.
     */
    var markDownActive: Boolean = false
    var htmlActive: Boolean = false
    /**
     * If set, this must be a NodeTaskHandler, because setText casts it to one when it builds the
     * converter.
     */
    var parentView: AFView? = null

    /**
     * Passed unchanged to ImageHelper.setImage for every row that shows an image.
     */
    var imageCruncherConfig: ImageCruncherConfig? = null

    /**
     * The Boolean is false when sending from the keyboard action or the send button, and true when
     * resending from the retry dialog. The input is not cleared here; setClearMessage does that.
     */
    var sendMessageCallback: ((String, Boolean?) -> Unit)? = null
    /**
     * Called on each tap of the upload button; the button is shown only while uploadMode is
     * non-zero and sending is enabled.
     */
    var uploadCallback: (() -> Unit)? = null
    /**
     * Receives the actions of messageAction when its row is tapped.
     */
    var messageActionCallback: ((List<Action>) -> Unit)? = null
    /**
     * Receives the adapter position of a failed row when the user declines the retry.
     */
    var removeMessageToSendCallback: ((Int) -> Unit)? = null

    /**
     * These four texts fill the retry dialog of a failed message; a null button label becomes an
     * empty string.
     */
    var retryTitleText: String? = null
    var retryBodyText: String? = null
    var retryConfirmationText: String? = null
    var retryDeclineText: String? = null

    /**
     * Own messages use these bubble colours. myForeground is also the text colour of pending and
     * failed rows.
     */
    var myForeground: Int = 0
    var myBackground: Int = 0

    var otherForeground: Int = 0
    var otherBackground: Int = 0
    /**
     * Used only when chatType is "group", to colour the sender name.
     */
    var nameForeground: Int = 0

    var systemMessageForeground: Int = 0
    var systemMessageBackground: Int = 0

    /**
     * The send button gets this tint while the input holds non-blank text, and the upload button
     * always gets it.
     */
    private var sendBackground: Int = 0
    /**
     * Kept so each bound row can apply it to its text and time; the input gets it at once in
     * setFont.
     */
    private var font: String? = null

    /**
     * Read only while a MESSAGE_ACTION holder is being created, so later changes do not restyle
     * rows that already exist.
     */
    var messageAction: ChatLayer.MessageAction? = null

    /**
     * The blankness last applied to the send button tint; only a change in it retints the button.
     */
    private var hasText = false

    /**
     * Messages that arrive before initViews has attached the adapter; initViews applies them once
     * and then clears this field.
     */
    private var messagesToSet: Array<ChatMessageContainer>? = null

    /**
     * Grey tint for the inactive send button and for the bubbles of pending and failed messages.
     */
    private val sendBackgroundDisabled: Int = SystemHelper.parseColor("#aaaaaa", "#aaaaaa")

    /**
     * Created on first use in setText and then reused, so the flags passed at creation stay in
     * force.
     */
    private var textConverter: TextConverter? = null

    private var sendEnabled: Boolean = true
    /**
     * 0 hides the upload button; updateUploadButton treats any other value as shown, provided
     * sending is enabled.
     */
    private var uploadMode: Int = 0

    /**
     * Only "group" is compared in the code. It makes rows from others show the counterpart name.
     */
    var chatType: String = "legacy"

    /**
     * A bubble gets smallMargin on the side it is aligned to and bigMargin on the other side. This
     * leaves a 30dp gap that shows which side it belongs to.
     */
    private val smallMargin = SystemHelper.dpToPx(context, 10)
    private val bigMargin = SystemHelper.dpToPx(context, 30)

    /**
     * Must run after the layout with input, sendButton, uploadButton and messageList is in place.
     * It is meant to run once, because each call creates a new, empty adapter.
     */
    fun initViews() {
        val input: EditText = findViewById(R.id.input)
        val sendButton: FloatingActionButton = findViewById(R.id.sendButton)
        val uploadButton: FloatingActionButton = findViewById(R.id.uploadButton)

        // handle enter
        input.setOnEditorActionListener { v, actionId, event ->
            sendMessageCallback?.invoke(input.text.toString(), false)
            // Every editor action is consumed, whatever actionId it has, and the current text is
            // handed on even if it is blank.
            true
        }

        // update send button
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // A text of only whitespace counts as blank, so "   " leaves the button grey.
                val hasText = !s.isBlank()
                if (hasText != this@LayerChatView.hasText) {
                    this@LayerChatView.hasText = hasText
                    if (hasText) {
                        sendButton.backgroundTintList = ColorStateList.valueOf(sendBackground)
                    } else {
                        sendButton.backgroundTintList = ColorStateList.valueOf(sendBackgroundDisabled)
                    }
                }
            }
        })

        // The button stays clickable while grey; the tint is only visual, and blank text is passed
        // on as well.
        sendButton.setOnClickListener {
            sendMessageCallback?.invoke(input.text.toString(), false)
        }

        // disable send button
        sendButton.backgroundTintList = ColorStateList.valueOf(sendBackgroundDisabled)

        // upload button
        uploadButton.setOnClickListener {
            uploadCallback?.invoke()
        }

        // message list
        val messageList: RecyclerView = findViewById(R.id.messageList)
        val layoutManager = LinearLayoutManager(context)
        // Rows fill from the bottom, so a short history sits next to the input instead of at the
        // top.
        layoutManager.stackFromEnd = true
        messageList.layoutManager = layoutManager
        // An empty adapter is attached at once, so setMessages can tell by its type whether
        // initViews has run.
        val adapter = ChatMessageAdapter(emptyArray())
        messageList.adapter = adapter

        messagesToSet?.let { messages ->
            adapter.messages = messages
            messagesToSet = null
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Called whenever uploadMode or sendEnabled changes, so both values take effect together.
     */
    private fun updateUploadButton() {
        val uploadButton: FloatingActionButton = findViewById(R.id.uploadButton)
        uploadButton.visibility = if (uploadMode != 0 && sendEnabled) View.VISIBLE else View.GONE
    }

    fun setMessages(messages: Array<ChatMessageContainer>?) {
        // A null array is ignored and keeps the current rows; an empty array clears them.
        messages ?: return
        val messageList: RecyclerView = findViewById(R.id.messageList)
        // Before initViews there is no ChatMessageAdapter, so the array is stored in messagesToSet
        // instead.
        val adapter = messageList.adapter
        if (adapter is ChatMessageAdapter) {
            adapter.messages = messages
            adapter.notifyDataSetChanged()
            // The newest row is moved next to the input, as stackFromEnd does for the first rows.
            messageList.scrollToPosition(messages.size - 1)
        } else {
            this.messagesToSet = messages
        }
    }

    /**
     * Tints the input's GradientDrawable background with SRC_ATOP, so the colour fills the shape
     * and keeps its outline and alpha. A null colour is ignored.
     */
    fun setInputBackground(inputBackground: Int?) {
        inputBackground ?: return
        val input: EditText = findViewById(R.id.input)
        // The input's background in the layout must be a GradientDrawable, or this cast throws.
        val mDrawable = input.background as GradientDrawable
        // Android Q added BlendModeColorFilter; older versions fall back to the deprecated
        // PorterDuff call with the same mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mDrawable.colorFilter = BlendModeColorFilter(inputBackground, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            mDrawable.setColorFilter(inputBackground, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setInputForeground(inputForeground: Int?) {
        inputForeground ?: return
        val input: EditText = findViewById(R.id.input)
        input.setTextColor(inputForeground)
    }

    /**
     * Stores the font for message rows bound from now on and applies it to the input at once. Rows
     * already on screen change only when they are bound again.
     */
    fun setFont(font: String?) {
        font ?: return
        this.font = font
        val input: EditText = findViewById(R.id.input)
        (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(input, font)
    }

    /**
     * Recolours the send icon; a null colour is ignored.
     */
    fun setSendForeground(sendForeground: Int?) {
        sendForeground ?: return
        val sendButton: FloatingActionButton = findViewById(R.id.sendButton)
        val sendButtonDrawable = sendButton.drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // mutate() keeps the filter on this drawable, so other drawables loaded from the same
            // resource do not change with it.
            sendButtonDrawable.mutate().colorFilter = BlendModeColorFilter(sendForeground, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            sendButtonDrawable.mutate().setColorFilter(sendForeground, PorterDuff.Mode.SRC_ATOP)
        }
        // Setting the drawable again makes the button redraw with the new filter.
        sendButton.setImageDrawable(sendButtonDrawable)
    }

    /**
     * Clears the input for any value of 0 or more, such as 0 or 7. Null or negative values, such
     * as -1, leave it as it is.
     */
    fun setClearMessage(iteration: Int?) {
        iteration ?: return
        if (iteration < 0) return
        val input: EditText = findViewById(R.id.input)
        input.setText("")
    }

    /**
     * For the send button the new colour is only stored here. It picks it up the next time the input
     * switches from blank to non-blank.
     */
    fun setSendBackground(sendBackground: Int) {
        // The upload button, unlike the send button, is tinted at once.
        this.sendBackground = sendBackground
        val uploadButton: FloatingActionButton = findViewById(R.id.uploadButton)
        uploadButton.backgroundTintList = ColorStateList.valueOf(sendBackground)
    }

    fun setUploadMode(uploadMode: Int) {
        this.uploadMode = uploadMode
        updateUploadButton()
    }

    /**
     * Switches between the input with its buttons and the disabledText notice. The upload button
     * follows through updateUploadButton.
     */
    fun setSendEnabled(sendEnabled: Boolean) {
        this.sendEnabled = sendEnabled
        updateUploadButton()
        val input: EditText = findViewById(R.id.input)
        val sendButton: FloatingActionButton = findViewById(R.id.sendButton)
        val disabledText: TextView = findViewById(R.id.disabledText)

        if (sendEnabled) {
            input.visibility = View.VISIBLE
            sendButton.visibility = View.VISIBLE
            disabledText.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the input's space in the layout while disabledText
            // is shown.
            input.visibility = View.INVISIBLE
            sendButton.visibility = View.GONE
            disabledText.visibility = View.VISIBLE
        }
    }

    /**
     * Null is allowed here and empties the notice.
     */
    fun setSendDisabledMessage(sendDisabledMessage: String?) {
        val disabledText: TextView = findViewById(R.id.disabledText)
        disabledText.text = sendDisabledMessage
    }

    fun setSendDisabledMessageFont(sendDisabledMessageFont: String?) {
        sendDisabledMessageFont ?: return
        (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(
            findViewById<TextView>(R.id.disabledText),
            sendDisabledMessageFont
        )
    }

    fun setSendDisabledMessageFontColor(sendDisabledMessageFontColor: Int?) {
        sendDisabledMessageFontColor ?: return
        val disabledText: TextView = findViewById(R.id.disabledText)
        disabledText.setTextColor(sendDisabledMessageFontColor)
    }

    fun setSendDisabledMessageBackgroundColor(sendDisabledMessageBackgroundColor: Int?) {
        sendDisabledMessageBackgroundColor ?: return
        val disabledText: TextView = findViewById(R.id.disabledText)
        disabledText.setBackgroundColor(sendDisabledMessageBackgroundColor)
    }

    /**
     * Converts the UnitSize to pixels, measured against the screen width in pixels, and sets it in
     * COMPLEX_UNIT_PX so no further scaling is applied.
     */
    fun setSendDisabledMessageFontSize(sendDisabledMessageFontSize: UnitSize?) {
        sendDisabledMessageFontSize ?: return
        val base = context as? BaseActivity
        // 1080 is used as the width when the context is not a BaseActivity or has no width.
        val baseWidthInPx = base?.systemHelper?.widthPx?.toDouble() ?: 1080.0
        val fontSizeValue = sendDisabledMessageFontSize.getSize(baseWidthInPx)
        val disabledText: TextView = findViewById(R.id.disabledText)
        disabledText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeValue.toFloat())
    }

    /**
     * Replaces the input text; the TextWatcher then updates the send tint, so a non-blank initial
     * text turns it active.
     */
    fun setInitialMessage(initialMessage: String?) {
        initialMessage ?: return
        val input: EditText = findViewById(R.id.input)
        input.setText(initialMessage)
    }

    /**
     * Renders a message body through the shared TextConverter into the given row view.
     */
    private fun setText(
        textView: TextView,
        text: String?
    ) {
        // Null text empties the view even when node or layerView are missing.
        if (text == null) {
            textView.text = null
            return
        }
        // Without a NodeActivity context, a node or a layerView, the view is left as it was.
        val parentActivity = context as? NodeActivity ?: return
        val node = node ?: return
        val layerView = layerView ?: return
        // Only the first call builds the converter, so later changes to markDownActive or
        // htmlActive have no effect on it.
        val textConverter = this.textConverter ?: TextConverter(
            context, markDownActive, htmlActive, false,
            WeakReference(parentActivity), parentView as NodeTaskHandler?,
            node, layerView
        )
        this.textConverter = textConverter

        // strip the enclosing paragraph tag
        val processedText =
            if (htmlActive && pRegex.matches(text)) {
                // pRegex must match the whole text, so this drops the leading "<p>" (3 chars) and
                // trailing "</p>" (4 chars): "<p>Hi</p>" (length 9) becomes substring(3, 5) =
                // "Hi". "<p>a</p><p>b</p>" also matches and becomes "a</p><p>b".
                text.substring(3, text.length - 4)
            } else {
                text
            }

        val span = textConverter.convertText(processedText)
        textView.text = span
    }

    /**
     * One list row. A null message makes it a date row that shows only date. reachedServer and
     * error choose between the delivered, pending and failed styles.
     */
    class ChatMessageContainer constructor  (
        internal var message: ChatMessage?,
        internal var date: String?,
        internal var reachedServer: Boolean,
        internal var error: Boolean
    ) {
        /**
         * Two containers are equal when all four fields are equal; message and date are compared
         * with their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as ChatMessageContainer

            if (that.message != message) return false
            if (that.date != date) return false
            if (that.reachedServer != reachedServer) return false
            return that.error == error
        }

        /**
         * Combines the same four fields as equals, with 31 as multiplier. For example, null
         * message, null date, reachedServer true and error false give 0, 0, 1, then 31. The fields
         * are vars, so a container must not be changed while it sits in a hashed collection.
         */
        override fun hashCode(): Int {
            var result = if (message == null) 0 else message.hashCode()
            result = 31 * result + if (date == null) 0 else date.hashCode()
            result = 31 * result + if (reachedServer) 1 else 0
            result = 31 * result + if (error) 1 else 0
            return result
        }

    }

    /**
     * Inner class, so binding reads the outer view's colours, margins, font and callbacks at bind
     * time rather than copying them.
     */
    private inner class ChatMessageAdapter(var messages: Array<ChatMessageContainer>?) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Times are shown as 24-hour HH:mm in the device locale, taken from the message date in
         * milliseconds; a null date becomes 0.
         */
        var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        /**
         * The layout is chosen by the type from getItemViewType; -1 and every message score of 16
         * or more reach the last branch.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val baseActivity = context as? BaseActivity ?: return ViewHolder(View(context))

            return when (viewType) {
                DATE_VIEW -> {
                    val view = baseActivity.layoutInflater.inflate(R.layout.layer_element_chat_date, parent, false)
                    ViewHolder(view)
                }
                SYSTEM_VIEW -> {
                    val view = baseActivity.layoutInflater.inflate(R.layout.layer_element_chat_system, parent, false)
                    ViewHolder(view)
                }
                ERROR_VIEW -> {
                    val view = baseActivity.layoutInflater.inflate(R.layout.layer_element_chat_senderror, parent, false)
                    ViewHolder(view)
                }
                MESSAGE_ACTION -> {
                    val view = baseActivity.layoutInflater.inflate(R.layout.layer_element_chat_message_action, parent, false)
                    val viewHolder = ViewHolder(view)

                    // The text, font, colour, size and click handler come from messageAction here.
                    // onBindViewHolder leaves these rows alone, so this is the only place they are
                    // styled.
                    val textView = viewHolder.text
                    textView.text = messageAction?.message

                    textView.gravity = Gravity.CENTER

                    messageAction?.font?.let { font -> (baseActivity.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(textView, font) }
                    messageAction?.fontColor?.let { fontColor -> textView.setTextColor(SystemHelper.parseColor(fontColor, Color.BLACK)) }
                    // The size is resolved against the screen width, or 1080 when the helper has
                    // none, and set in pixels.
                    messageAction?.fontSize?.let { fontSize ->
                        val fontSizeValue = UnitSize(fontSize, baseActivity.systemHelper).getSize(baseActivity.systemHelper?.widthPx ?: 1080.0)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeValue.toFloat())
                    }

                    // Without actions the row has no click handler at all.
                    messageAction?.actions?.let { actions ->
                        textView.setOnClickListener {
                            messageActionCallback?.invoke(actions)
                        }
                    }

                    viewHolder
                }
                // message views and any other type use the send error layout
                else -> {
                    val view = baseActivity.layoutInflater.inflate(R.layout.layer_element_chat_senderror, parent, false)
                    ViewHolder(view)
                }
            }
        }

        /**
         * Chooses one of six renderings: message action (left untouched), date, failed, system,
         * pending, or delivered. Because holders are recycled, each branch sets alignment, colours
         * and image state on both sides.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val container = messages?.get(position)
            // Message action rows were filled in onCreateViewHolder and need nothing here.
            if (container?.message != null && container.message!!.isMessageAction) {
                return
            }
            else if (container == null || container.message == null || container.error || !container.reachedServer || ((container.message?.type != null) && container.message?.type == "system")) {
                // A row without a message is a date row and shows only its date text.
                if (container?.message == null) {
                    holder.text.text = container?.date
                    holder.image?.visibility = View.GONE
                    holder.image?.setImageResource(0)
                } else if ((container?.message != null) && container.error && !container.reachedServer) {
                    // Failed, meaning error is set and the server was not reached: grey bubble on
                    // the own side, with a visible sign. Tapping topContainer opens the retry
                    // dialog.
                    val message = container.message
                    setText(holder.text, message?.body)
                    holder.time?.text = timeFormat.format(Date(message?.date ?: 0))

                    // rearrange everything
                    val layoutParams = holder.container?.layoutParams as RelativeLayout.LayoutParams
                    val background = holder.container?.background as GradientDrawable


                    // set message style and layout
                    // handle error
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                    // RelativeLayout treats a non-zero subject as "rule on" and 0 as "off".
                    // Clearing the opposite side matters because the recycled holder may still
                    // carry it from an earlier row.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    // Both the left/right margins and the start/end margins are set, so the bubble
                    // gets the same spacing in left-to-right and right-to-left layouts.
                    layoutParams.setMargins(bigMargin, smallMargin, smallMargin, smallMargin)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
                    layoutParams.marginStart = bigMargin
                    layoutParams.marginEnd = smallMargin

                    // mutate() before filtering keeps the grey on this row's background and off
                    // other drawables loaded from the same resource.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(sendBackgroundDisabled, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(sendBackgroundDisabled, PorterDuff.Mode.SRC_ATOP)
                    }

                    holder.text.setTextColor(myForeground)

                    holder.sign?.visibility = View.VISIBLE
                    // The listener is set again on each bind, so it always uses the holder state
                    // of the current row.
                    holder.topContainer?.setOnClickListener {
                        val activity = context as? Activity ?: return@setOnClickListener
                        // The dialog content is inflated fresh on each tap, with no parent.
                        val askUser = activity.layoutInflater.inflate(R.layout.ask_user_content, null) as? LinearLayout ?: return@setOnClickListener

                        val msgView: TextView = askUser.findViewById(R.id.message)
                        val lblView: TextView = askUser.findViewById(R.id.title)
                        // An empty TextView header is added to this list before its adapter is
                        // set, as older ListView versions require. It shifts the buttons to
                        // positions 1 and 2.
                        val listView: ListView = askUser.findViewById(R.id.list)

                        // for the header
                        listView.addHeaderView(TextView(context))

                        msgView.text = retryBodyText
                        lblView.text = retryTitleText

                        // Position 1 shows the confirm label and position 2 the decline label.
                        val items = mutableListOf(retryConfirmationText ?: "", retryDeclineText ?: "")

                        // set adapter
                        val adapter = ArrayAdapter(context, R.layout.ask_user_button, items)
                        // The dialog is registered with a NodeActivity host while open and
                        // unregistered when a button closes it.
                        listView.adapter = adapter

                        val builder = AlertDialog.Builder(context)
                        builder.setView(askUser)

                        val dialog = builder.create()

                        (context as? NodeActivity)?.registerDialog(dialog)

                        // Position 0 is the header and is ignored. 1 resends the text shown in the
                        // row, which is the converted body rather than the raw one. 2 passes
                        // holder.adapterPosition, read at tap time, to
                        // removeMessageToSendCallback; RecyclerView reports -1 once the holder is
                        // no longer bound.
                        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                if (position <= 0) return

                                // yes
                                if (position == 1) {
                                    // resend message
                                    sendMessageCallback?.invoke(holder.text.text.toString(), true)
                                }

                                // no
                                if (position == 2) {
                                    // remove message
                                    removeMessageToSendCallback?.invoke(holder.adapterPosition)
                                }

                                // close the dialog
                                val activity = (context as? Activity)
                                // A destroyed activity's dialog is not closed here, and no
                                // exception from closing it leaves this listener.
                                if (activity != null && activity.isDestroyed) {
                                    return
                                }

                                try {
                                    dialog.cancel()
                                    dialog.dismiss()
                                    (context as? NodeActivity)?.unregisterDialog(dialog)
                                } catch (e: Exception) {

                                }
                            }
                        }

                        // Each tap builds and shows a new dialog.
                        dialog.show()
                    }

                    // The image is shown only when there is a BaseActivity with a SystemHelper and
                    // the message has an image; otherwise the recycled ImageView is emptied and
                    // hidden.
                    val image = message?.image
                    val baseActivity = context as? BaseActivity
                    val systemHelper = baseActivity?.systemHelper
                    if (baseActivity == null || image == null || systemHelper == null) {
                        holder.image?.visibility = View.GONE
                        holder.image?.setImageResource(0)
                        // restore table layout
                        if (holder.time?.layoutParams != null) {
                            // Assigning the layout params back to the view makes it lay out again
                            // with the changed width.
                            holder.time?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            holder.time?.layoutParams = holder.time?.layoutParams
                        }
                    } else {
                        holder.image?.let { imageView ->
                            imageView.visibility = View.VISIBLE

                            ImageHelper.setImage(imageView, image, baseActivity, systemHelper, imageCruncherConfig)

                            // adjust table layout for image view
                            if (holder.time?.layoutParams != null) {
                                // With an image the time row stretches to full width; without one
                                // it goes back to WRAP_CONTENT, since the holder may be reused.
                                holder.time?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                                holder.time?.layoutParams = holder.time?.layoutParams
                            }
                        }
                    }
                } else if (container != null && container.message?.type != null && container.message?.type == "system") {
                    // System rows use only the system colours. Their alignment and margins are not
                    // changed here.
                    setText(holder.text, container.message?.body)
                    holder.text.setTextColor(systemMessageForeground)

                    val background = holder.container?.background as GradientDrawable
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(systemMessageBackground, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(systemMessageBackground, PorterDuff.Mode.SRC_ATOP)
                    }

                    val image = container.message?.image
                    val baseActivity = context as? BaseActivity
                    val systemHelper = baseActivity?.systemHelper
                    if (baseActivity == null || image == null || systemHelper == null) {
                        holder.image?.visibility = View.GONE
                        holder.image?.setImageResource(0)
                        // restore table layout
                        if (holder.time?.layoutParams != null) {
                            holder.time?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            holder.time?.layoutParams = holder.time?.layoutParams
                        }
                    } else {
                        holder.image?.let { imageView ->
                            imageView.visibility = View.VISIBLE

                            ImageHelper.setImage(imageView, image, baseActivity, systemHelper, imageCruncherConfig)

                            // adjust table layout for image view
                            if (holder.time?.layoutParams != null) {
                                holder.time?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                                holder.time?.layoutParams = holder.time?.layoutParams
                            }
                        }
                    }
                } else {
                    // Pending, meaning not yet delivered and not failed, or delivered but flagged
                    // as an error outside the system case: grey bubble on the own side, like a
                    // failed row but with no retry action.
                    val message = container?.message
                    setText(holder.text, message?.body)
                    holder.time?.text = timeFormat.format(Date(message?.date ?: 0))

                    // rearrange everything
                    val layoutParams = holder.container?.layoutParams as RelativeLayout.LayoutParams
                    val background = holder.container?.background as GradientDrawable


                    // set message style and layout
                    // handle pending message
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    layoutParams.setMargins(bigMargin, smallMargin, smallMargin, smallMargin)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
                    layoutParams.marginStart = bigMargin
                    layoutParams.marginEnd = smallMargin

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(sendBackgroundDisabled, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(sendBackgroundDisabled, PorterDuff.Mode.SRC_ATOP)
                    }

                    holder.text.setTextColor(myForeground)

                    val image = message?.image
                    val baseActivity = context as? BaseActivity
                    val systemHelper = baseActivity?.systemHelper
                    if (baseActivity == null || image == null || systemHelper == null) {
                        holder.image?.visibility = View.GONE
                        holder.image?.setImageResource(0)
                        // restore table layout
                        if (holder.time?.layoutParams != null) {
                            holder.time?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            holder.time?.layoutParams = holder.time?.layoutParams
                        }
                    } else {
                        holder.image?.let { imageView ->
                            imageView.visibility = View.VISIBLE

                            ImageHelper.setImage(imageView, image, baseActivity, systemHelper, imageCruncherConfig)

                            // adjust table layout for image view
                            if (holder.time?.layoutParams != null) {
                                holder.time?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                                holder.time?.layoutParams = holder.time?.layoutParams
                            }
                        }
                    }
                }
            } else {
                // Delivered and not failed, with a non-system type: aligned and coloured by
                // sender.
                val message = container.message

                setText(holder.text, message?.body)
                holder.time?.text = timeFormat.format(Date(message?.date ?: 0))
                // Delivered rows never show the failure sign.
                holder.sign?.visibility = View.GONE

                // rearrange everything
                val layoutParams = holder.container?.layoutParams as RelativeLayout.LayoutParams
                val background = holder.container?.background as GradientDrawable

                val type = message?.type
                // Own messages are recognised by fromMe or by the type "outgoing", either one
                // being enough.
                if (message?.fromMe == true || (type != null && type == "outgoing")) {
                    // set message style and layout
                    // handle me
                    holder.name?.visibility = View.GONE
                    // The name is also emptied so a recycled holder shows nothing stale if it
                    // becomes visible again.
                    holder.name?.text = ""

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    layoutParams.setMargins(bigMargin, smallMargin, smallMargin, smallMargin)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
                    layoutParams.marginStart = bigMargin
                    layoutParams.marginEnd = smallMargin

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(myBackground, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(myBackground, PorterDuff.Mode.SRC_ATOP)
                    }

                    holder.text.setTextColor(myForeground)
                } else if (this@LayerChatView.chatType == "group") {
                    // handle other
                    holder.name?.visibility = View.VISIBLE
                    // In group chats each message from others shows its counterpart in
                    // nameForeground above the text.
                    holder.name?.text = message?.counterpart

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1)
                    layoutParams.setMargins(smallMargin, smallMargin, bigMargin, smallMargin)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 1)
                    layoutParams.marginStart = smallMargin
                    layoutParams.marginEnd = bigMargin

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(otherBackground, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(otherBackground, PorterDuff.Mode.SRC_ATOP)
                    }

                    holder.text.setTextColor(otherForeground)

                    holder.name?.setTextColor(nameForeground)
                } else {
                    // handle other
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                    // Outside group chats the name view's visibility is left as it was.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1)
                    layoutParams.setMargins(smallMargin, smallMargin, bigMargin, smallMargin)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 1)
                    layoutParams.marginStart = smallMargin
                    layoutParams.marginEnd = bigMargin

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        background.mutate().colorFilter = BlendModeColorFilter(otherBackground, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        background.mutate().setColorFilter(otherBackground, PorterDuff.Mode.SRC_ATOP)
                    }

                    holder.text.setTextColor(otherForeground)
                }


                // push view
                holder.container?.layoutParams = layoutParams

                // apply the font to the text and the time
                font?.let { font ->
                    (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(holder.text, font)
                    (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(holder.time, font)
                }

                // The same image handling as above, plus a long press that offers to save the
                // image.
                val image = message?.image
                val baseActivity = context as? BaseActivity
                val systemHelper = baseActivity?.systemHelper
                if (baseActivity == null || image == null || systemHelper == null) {
                    holder.image?.visibility = View.GONE
                    holder.image?.setImageResource(0)
                    // restore table layout
                    if (holder.time?.layoutParams != null) {
                        holder.time?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        holder.time?.layoutParams = holder.time?.layoutParams
                    }
                } else {
                    holder.image?.let { imageView ->
                        imageView.visibility = View.VISIBLE

                        ImageHelper.setImage(imageView, image, baseActivity, systemHelper, imageCruncherConfig)

                        // adjust table layout for image view
                        if (holder.time?.layoutParams != null) {
                            holder.time?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                            holder.time?.layoutParams = holder.time?.layoutParams
                        }

                        // Returning true consumes the long press even when the activity is not a
                        // NodeActivity and nothing happens.
                        imageView.setOnLongClickListener {
                            val activity = baseActivity as? NodeActivity ?: return@setOnLongClickListener true
                            // The image value is wrapped as {"url": image} and serialised; if
                            // serialising gives null, no question is asked.
                            val imageObject = JSON(mapOf("url" to image))

                            val imageString = imageObject.toJSONString()
                            if (imageString != null) {
                                // Two answer labels are passed with one action list each; the
                                // first holds the downloadImageToGallery action with the JSON
                                // string, and the second is empty.
                                AskUserAction.askUser(activity, null, AFNode(""), activity.getString(R.string.saveImageQuestion), null, listOf(activity.getString(R.string.retry_send_confirm), activity.getString(R.string.retry_send_decline)), true, null, emptyList(), listOf(listOf(
                                    Action("downloadImageToGallery", imageString)), emptyList()))
                            }

                            true
                        }
                    }
                }
            }
        }


        /**
         * A null array counts as zero rows.
         */
        override fun getItemCount(): Int {
            val messages: Array<ChatMessageContainer>? = messages
            return messages?.size ?: 0
        }

        /**
         * Returns -1 for a missing array or an out-of-range position; onCreateViewHolder then uses
         * its fallback layout.
         */
        override fun getItemViewType(position: Int): Int {
            // index check
            val messages: Array<ChatMessageContainer> = messages ?: return -1
            if (position < 0 || position >= messages.size) return -1

            val container = messages[position]
            val message = container?.message

            // date
            if (container == null || message == null) {
                if ((container?.message != null) && container.message!!.isMessageAction) {
                    return MESSAGE_ACTION
                }
                // A container with a null message is a date row.
                return DATE_VIEW
            }

            val type = message.type

            // extract length score
            var score = MESSAGE_VIEW

            // mark images
            if (message.image != null) {
                // A message starts at 16 (MESSAGE_VIEW), adds 100 if it has an image, and adds 1
                // per full 20 characters of body. For example, a 45-character body scores 16 + 2 =
                // 18, or 118 with an image. RecyclerView reuses holders only between rows with the
                // same score.
                score += 100
            }
            score += message.body.length / 20

            // system
            score = if (message.isSystem || (type != null && type == "system")) SYSTEM_VIEW else score

            // message action
            score = if (message.isMessageAction) MESSAGE_ACTION else score

            // error
            score = if (container.error) ERROR_VIEW else score

            return score
        }
    }

    /**
     * Every layout used must contain R.id.text; the other views may be absent from a layout and
     * are then null.
     */
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        var time: TextView? = itemView.findViewById(R.id.time)
        var container: RelativeLayout? = itemView.findViewById(R.id.container)
        var topContainer: RelativeLayout? = itemView.findViewById(R.id.topContainer)
        var sign: ImageView? = itemView.findViewById(R.id.sign)
        var name: TextView? = itemView.findViewById(R.id.name)
        var image: ImageView? = itemView.findViewById(R.id.image)
    }

    companion object {
        private const val DATE_VIEW = 1
        private const val ERROR_VIEW = 2
        private const val SYSTEM_VIEW = 4
        /**
         * Message scores start at 16 and only grow, so they never collide with the fixed types 1,
         * 2, 4 and 8.
         */
        private const val MESSAGE_VIEW = 16

        private const val MESSAGE_ACTION = 8

        /**
         * Used with matches(), so the whole text must start with <p> and end with </p>. The dot
         * does not cross line breaks, so a body spanning several lines is not stripped.
         */
        private val pRegex = Regex("<p>.*</p>")
    }
}
