/*
 * Wraps an autocomplete text field and a clear button in a FrameLayout and configures both through
 * setter calls that look up the child views by id, so the children must exist before initViews or
 * any setter runs. Typed text passes through a TextWatcher that reports it to dataListener and,
 * when scaleToFit is on, reports the field's measured size to sizeListener. The fields valueSet,
 * externalValue and lastValue are shared between setValue and that watcher so that text pushed in
 * by setValue is not reported back. Dropdown offsets are stored so onSizeChanged can resolve them
 * again, and keyboard shows are posted with a delay through one main-thread handler.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.BaseMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView
import com.orhanobut.logger.Logger
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.R
import de.syreren.custom.TWProofEditText
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.UnitSize
import de.syreren.views.layer.form.AutocompleteAdapter
import kotlin.math.roundToInt

class LayerTextBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the full text after a change that differs from the last value passed to setValue,
     * and only once setValue has been called at least once.
     */
    var dataListener: (String) -> Unit = { _ -> }
    /**
     * Receives the field's measured width and height after a text change, only while scaleToFit is
     * on and at least one of the two is positive.
     */
    var sizeListener: (Int, Int) -> Unit = { _, _ -> }
    /**
     * Fires for any IME action, but only in single-line mode, because setLineBreak installs
     * editorActionListener only there.
     */
    var returnListener: () -> Unit = { -> }

    /**
     * The scroller and both movement methods are created once and swapped in and out by
     * setLineBreak for multi-line and single-line mode.
     */
    private val scroller = Scroller(context)
    private val scrollMovementMethod = ScrollingMovementMethod()
    private val baseMovementMethod = BaseMovementMethod()

    /**
     * Set by setAutoComplete. onSizeChanged keeps its width in step with the view,
     * setForceSelection uses it as the validator, and setValue passes it the external value.
     */
    private var adapter: AutocompleteAdapter? = null

    /**
     * The value last given to setValue. It is cleared once a differing text has been reported, so
     * from then on every change is reported.
     */
    private var externalValue: String? = null

    /**
     * Stays false until the first setValue call, so no text change reaches dataListener before
     * then.
     */
    private var valueSet = false

    var closeKeyboardOnReturn = false
    var hasClearButton = false

    private var horizontalOffset: UnitSize? = null
    private var verticalOffset: UnitSize? = null
    /**
     * Remembered so that setAutoComplete can apply the forced selection when its adapter arrives
     * after setForceSelection(true) has already run.
     */
    private var forceSelection = false

    private var scaleToFit = false
    private var readOnly = false

    /**
     * Returns true for every action, which tells the TextView the action is handled, so its
     * default handling does not also run.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, id, event ->
        returnListener()
        if(closeKeyboardOnReturn) {
            hideKeyboard()
        }
        true
    }

    /**
     * The text seen by the last onTextChanged once valueSet is true. It starts empty, and setValue
     * compares against it to skip redundant setText calls.
     */
    private var lastValue = ""

    /**
     * Bound to the main looper so the delayed keyboard show runs on the UI thread. showKeyboard
     * clears it before each post, so only the newest request runs.
     */
    private val keyboardHandler = Handler(Looper.getMainLooper())

    init {
        this.setPadding(0, 0, 0, 0)
    }

    fun initViews(backendService: BackendService) {
        val editText = findViewById<TWProofEditText>(R.id.editText)

        // While a finger is on the field, the parent is asked not to take over the touch stream,
        // so the field can scroll its own text. The request is released on ACTION_UP, and
        // returning false lets the field still handle the event.
        val scrollTouchListener = View.OnTouchListener { v, event ->
            if(v.id == R.id.editText) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        editText.setOnTouchListener(scrollTouchListener)
        editText.setPadding(0, 0, 0, 0)
        editText.ellipsize = TextUtils.TruncateAt.START

        val clearButton = findViewById<TextView>(R.id.clearButton)

        val typefaceManager = backendService.typefaceManager
        // typefaceManager is nullable. When it is null, the icon text is shown in the button's
        // current typeface.
        typefaceManager?.setTypeface(clearButton, "FontAwesome")

        clearButton.setText(FontAwesomeHelper.getIcon("fa-close"))
        // Clearing goes through the TextWatcher, so "" is reported to dataListener like any other
        // edit, provided setValue has been called before.
        clearButton.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // onTextChanged has already run for this edit, so lastValue holds the new text
                // here, as long as setValue has been called at least once.
                if(scaleToFit) {
                    if(lastValue.isNotEmpty()) {
                        try {
                            // Measuring with UNSPECIFIED on both axes gives the text's natural
                            // size. While lastValue is empty this is skipped, and the size from
                            // the last measure is reported again.
                            editText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        } catch (e: Exception) {
                            Logger.w("error during measure")
                        }
                    }
                    val width = editText.measuredWidth
                    val height = editText.measuredHeight
                    if(width > 0 || height > 0) {
                        sizeListener(width, height)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: setValue("abc") sets externalValue to "abc", so the resulting "abc" is
                // not reported. Typing "d" gives "abcd", which is reported and clears
                // externalValue to null. Every later change is then reported too.
                if(valueSet && s != null) {
                    lastValue = s.toString()
                    if(lastValue != externalValue) {
                        dataListener(lastValue)
                        externalValue = null
                    }
                }

                // The button shows only when it is enabled, the field is editable and there is
                // text. readOnly is applied here, so a readOnly change takes effect at the next
                // edit.
                clearButton.visibility = if(hasClearButton && !readOnly && s!= null && s.isNotEmpty()) VISIBLE else GONE
            }
        })

        // Any touch event (down, move or up) requests the keyboard, and showKeyboard's debounce
        // collapses these into one show. The scroll listener's result is still returned.
        editText.setOnTouchListener { v, event -> showKeyboard(); scrollTouchListener.onTouch(v, event) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val editText = findViewById<TWProofEditText>(R.id.editText)

        // The offsets are UnitSize values resolved against the new width and height. The dropdown
        // width is set to follow the view's width.
        horizontalOffset?.let { editText.dropDownHorizontalOffset = it.getSize(w).roundToInt() }
        verticalOffset?.let { editText.dropDownVerticalOffset = it.getSize(h).roundToInt() }
        editText.dropDownWidth = w

        adapter?.setWidth(w)
    }

    private fun showKeyboard() {
        keyboardHandler.removeCallbacksAndMessages(null)
        // The 100 ms delay lets focus settle before the show. The edit text is looked up when the
        // post runs, and if the system service is not an InputMethodManager, nothing happens.
        keyboardHandler.postDelayed({
            val editText = findViewById<TWProofEditText>(R.id.editText)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return@postDelayed
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    private fun hideKeyboard() {
        val editText = findViewById<TWProofEditText>(R.id.editText)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun setScaleToFit(scaleToFit: Boolean) {
        this.scaleToFit = scaleToFit
        // Only switching on changes the layout params to WRAP_CONTENT. Passing false leaves the
        // params as they are.
        if(scaleToFit) {
            val editText = findViewById<TWProofEditText>(R.id.editText)
            val params = editText.layoutParams
            params.width = LayoutParams.WRAP_CONTENT
            params.height = LayoutParams.WRAP_CONTENT
            editText.layoutParams = params
        }
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        val editText = findViewById<TWProofEditText>(R.id.editText)
        // Disabling the field blocks input. The clear button also stays hidden from the next text
        // change on, because onTextChanged checks readOnly.
        editText.isEnabled = !readOnly
    }

    fun setFontSize(fontSize: String?) {
        if(fontSize == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        val clearButton = findViewById<TextView>(R.id.clearButton)
        (context.applicationContext as? Mos)?.systemHelper?.setFontSize(editText, fontSize)
        (context.applicationContext as? Mos)?.systemHelper?.setFontSize(clearButton, fontSize)
    }

    fun setFont(font: String?) {
        if(font == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(editText, font)
    }

    fun setFontColor(fontColor: Int?) {
        if(fontColor == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        editText.setTextColor(fontColor)
    }

    fun setLineBreak(lineBreak: LayerTextBoxModel.LineBreak?) {
        if(lineBreak == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        StyleHelper.setLineBreakMode(editText, lineBreak.lineBreakMode, lineBreak.maxLines)
        // Any maxLines other than 1 selects multi-line mode: a scroller and scroll movement are
        // installed, imeOptions are set to IME_NULL and the action listener is removed, so
        // returnListener does not fire.
        if(lineBreak.maxLines != 1) {
            editText.isSingleLine = false
            editText.setScroller(scroller)
            editText.isVerticalScrollBarEnabled = true
            editText.setSafeMovementMethod(scrollMovementMethod)
            editText.imeOptions = EditorInfo.IME_NULL
            editText.setOnEditorActionListener(null)
        } else {
            editText.isSingleLine = true
            editText.setScroller(null)
            editText.isVerticalScrollBarEnabled = false
            // The movement method is replaced only if it is the scroll method this view installed,
            // so a movement method set elsewhere is kept.
            if(editText.movementMethod == scrollMovementMethod) {
                editText.setSafeMovementMethod(baseMovementMethod)
            }
            editText.imeOptions = lineBreak.returnKeyType
            editText.setOnEditorActionListener(editorActionListener)
        }
        // Resets vertical scrolling so that switching modes does not leave the text scrolled out
        // of view.
        editText.scrollY = 0
    }

    fun setKeyboardConfiguration(config: LayerTextBoxModel.KeyboardConfig?) {
        if(config == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)

        // Kotlin's infix and binds tighter than >, so this tests (keyboardType and
        // TYPE_CLASS_TEXT) > 0, which is true for any keyboardType with the lowest class bit set.
        if(config.keyboardType and InputType.TYPE_CLASS_TEXT > 0) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        }
        when(config.inputType){
            InputType.TYPE_CLASS_TEXT -> editText.inputType = config.keyboardType
            // For a text-password inputType, the password variation is kept and matched to the
            // keyboard. Example: TYPE_CLASS_NUMBER gives NUMBER with NUMBER_VARIATION_PASSWORD,
            // and TYPE_CLASS_TEXT gives TEXT with TEXT_VARIATION_PASSWORD.
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> if(config.keyboardType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) || config.keyboardType == InputType.TYPE_CLASS_NUMBER || config.keyboardType == InputType.TYPE_CLASS_PHONE) {
                editText.inputType = config.keyboardType or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else {
                editText.inputType = config.keyboardType or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            else -> editText.inputType = config.inputType
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill hints depend on config.inputType, not on the final inputType set above.
            // Values not listed get no hint.
            when(config.inputType) {
                InputType.TYPE_CLASS_TEXT -> if(config.isUserName) {
                    editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
                }
                InputType.TYPE_CLASS_NUMBER -> editText.setAutofillHints(View.AUTOFILL_HINT_POSTAL_CODE)
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> editText.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS -> editText.setAutofillHints(View.AUTOFILL_HINT_POSTAL_ADDRESS)
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> editText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
            }
        }

        // 0 means no capitalisation. 1, 2 and 3 OR the sentence, word or character flag into the
        // current inputType, and any other value changes nothing.
        if(config.automaticCapitalisation == 0) return
        when(config.automaticCapitalisation) {
            3 -> {
                @Suppress("JoinDeclarationAndAssignment")
                var newFlags : Int; newFlags = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                newFlags = newFlags or editText.inputType
                editText.inputType = newFlags
            }
            1 -> {
                @Suppress("JoinDeclarationAndAssignment")
                var newFlags : Int; newFlags = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                newFlags = newFlags or editText.inputType
                editText.inputType = newFlags
            }
            2 -> {
                @Suppress("JoinDeclarationAndAssignment")
                var newFlags : Int; newFlags = InputType.TYPE_TEXT_FLAG_CAP_WORDS
                newFlags = newFlags or editText.inputType
                editText.inputType = newFlags
            }
        }
    }

    fun setGravity(gravity: Int?) {
        if(gravity == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        editText.gravity = gravity
        // Removing font padding lets the gravity line the text up with the view's edges rather
        // than the font's extra space.
        editText.includeFontPadding = false
    }

    fun setHint(hint: String?) {
        val editText = findViewById<TWProofEditText>(R.id.editText)
        // Unlike the other setters, null is not ignored here and clears the hint.
        editText.hint = hint
    }

    fun setHintTextColor(hintTextColor: Int?) {
        if(hintTextColor == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        editText.setHintTextColor(hintTextColor)
    }

    fun setUseBackground(useBackground: Boolean) {
        // Only false acts here. Passing true leaves whatever background is already set.
        if(!useBackground) {
            val editText = findViewById<TWProofEditText>(R.id.editText)
            editText.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setAutoComplete(autocomplete: LayerTextBoxModel.Autocomplete?) {
        if(autocomplete == null) return
        val editText = findViewById<TWProofEditText>(R.id.editText)

        editText.threshold = autocomplete.minChars
        // width is still 0 if this runs before layout. onSizeChanged later corrects both the
        // dropdown width and the adapter's width.
        editText.dropDownWidth = width
        editText.setAdapter(autocomplete.adapter)
        adapter = autocomplete.adapter
        adapter?.setWidth(width)

        // Applies a forced selection that was requested before this adapter existed.
        if(forceSelection) setForceSelection(true)
    }

    fun setHorizontalOffset(horizontalOffset: UnitSize?) {
        this.horizontalOffset = horizontalOffset
        val editText = findViewById<TWProofEditText>(R.id.editText)
        if(horizontalOffset != null) {
            // Resolved against the current width. A null offset resets the dropdown offset to 0,
            // which onSizeChanged leaves unchanged.
            editText.dropDownHorizontalOffset = horizontalOffset.getSize(width).roundToInt()
        } else {
            editText.dropDownHorizontalOffset = 0
        }
    }

    fun setVerticalOffset(verticalOffset: UnitSize?) {
        this.verticalOffset = verticalOffset
        val editText = findViewById<TWProofEditText>(R.id.editText)
        if(verticalOffset != null) {
            editText.dropDownVerticalOffset = verticalOffset.getSize(height).roundToInt()
        } else {
            editText.dropDownVerticalOffset = 0
        }
    }

    fun setForceSelection(forceSelection: Boolean) {
        this.forceSelection = forceSelection
        val adapter = adapter
        val editText = findViewById<TWProofEditText>(R.id.editText)
        // Without an adapter, the else branch runs even when forceSelection is true. The flag is
        // stored, and setAutoComplete calls back here later.
        if(forceSelection && adapter != null) {
            editText.setValidator(adapter)
            editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if(!hasFocus) {
                    // On focus loss, the validator set above checks the text through
                    // performValidation before the keyboard is hidden.
                    editText.performValidation()
                    hideKeyboard()
                } else {
                    editText.isCursorVisible = true
                    showKeyboard()
                }
            }
        } else {
            editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard()
                } else {
                    editText.isCursorVisible = true
                    val device = context.applicationContext as? Mos
                    // Without forced selection, gaining focus shows the keyboard only when the
                    // application reports a TV device.
                    if(device?.deviceIsTv() == true) {
                        showKeyboard()
                    }
                }
            }
        }
    }

    fun setFocus(iteration: Int) {
        // Any negative iteration is ignored. Every other value behaves the same, since iteration
        // is not used beyond this check.
        if(iteration < 0) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        editText.requestFocus()
        editText.isCursorVisible = true
        showKeyboard()
    }

    fun setCloseKeyboard(iteration: Int) {
        if(iteration < 0) return
        val editText = findViewById<TWProofEditText>(R.id.editText)
        editText.clearFocus()
        editText.isCursorVisible = false
        editText.dismissDropDown()
        hideKeyboard()
    }

    fun setValue(value: String?) {
        // From this call on, user edits reach dataListener. externalValue lets the watcher tell
        // this value apart from typed text.
        valueSet = true
        externalValue = value
        adapter?.setExternalValue(value)
        val editText = findViewById<TWProofEditText>(R.id.editText)
        // setText runs only when the text differs from lastValue, and null becomes "". Example:
        // setValue(null) while lastValue is "" changes nothing on screen.
        if(lastValue != value) {
            editText.setText(value ?: "")
        }
    }
}
