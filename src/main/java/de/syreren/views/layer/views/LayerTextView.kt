/*
 * A text view for layer content that applies optional styling through null-ignoring setters and
 * turns touches on ExtendedClickableSpan links into clicks or, when selectable is on, a long-press
 * copy of the link URL. onTouchEvent maps a down or up event to a text offset, schedules a delayed
 * copy on down, and on up either cancels it and clicks or skips the click because
 * touchAlreadyHandled shows the copy already ran. Measuring and padding lookups log exceptions
 * instead of throwing, with onMeasure falling back to the size last seen in onSizeChanged.
 */
package de.syreren.views.layer.views

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.text.Spanned
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import com.orhanobut.logger.Logger
import de.syreren.Mos
import de.syreren.R
import de.syreren.custom.ExtendedClickableSpan
import de.syreren.enums.ScaleType
import de.syreren.enums.TextAlign
import de.syreren.utils.StyleHelper

/**
 * Custom TextView which allows the handling of embedded links ([ExtendedClickableSpan]).
 */
class LayerTextView : androidx.appcompat.widget.AppCompatTextView {


    /**
     * Whether a long press on a link ([ExtendedClickableSpan]) copies its URL to the user's clipboard.
     */
    var selectable: Boolean = false


    /**
     * Whether the touch event has already been handled by this view internally <br></br>
     * and therefore should not be handled a second time.
     */
    private var touchAlreadyHandled: Boolean = false


    /**
     * Last width from onSizeChanged, reused by onMeasure when measuring throws; stays 0 until the
     * first size change.
     */
    private var currentWidth: Int = 0


    private var currentHeight: Int = 0


    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        clipToOutline = true
        setPadding(0, 0, 0, 0)
    }

    /**
     * Null keeps the current typeface; it is applied only when the application context is Mos and
     * its backend service and typeface manager are non-null.
     */
    fun setFont(font: String?){
        if (font == null){
            return
        }
        val app = context.applicationContext as? Mos
        app?.backendService?.typefaceManager?.setTypeface(this, font)
    }

    fun setTextAlignment(textAlign: TextAlign?){
        if (textAlign == null){
            return
        }
        StyleHelper.setTextAlignment(this, textAlign)
    }

    fun setScaleType(scaleType: ScaleType?){
        if (scaleType == null){
            return
        }
        StyleHelper.setTextAlignment(this, scaleType)
    }

    fun setFontSize(fontSize: String?){
        if (fontSize == null){
            return
        }
        val app = context.applicationContext as? Mos
        app?.systemHelper?.setFontSize(this, fontSize)
    }

    /**
     * Uses the same padding on all four sides plus a shadow layer whose radius equals the padding,
     * with zero offset and color 0.
     */
    fun setFontPadding(padding: Int){
        setPadding(padding, padding, padding, padding)
        setShadowLayer(padding.toFloat(), 0f, 0f, 0)
    }

    fun setLineBreakInfo(lineBreakInfo: LayerTextViewModel.LineBreakInfo?){
        if (lineBreakInfo == null){
            return
        }
        StyleHelper.setLineBreakMode(this, lineBreakInfo.lineBreakMode, lineBreakInfo.maxLines)
    }

    fun setTextBackgroundColor(color: Int){
        setBackgroundColor(color)
    }


    /**
     * Intercepts touch events and allows clicks on
     * [ExtendedClickableSpan]s to be handled.
     */
    public override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        val text = text
        try {
            // only bother when the touch is in progress
            if (text is Spanned && ((action != null && action == MotionEvent.ACTION_UP || action != null && action == MotionEvent.ACTION_DOWN))) {
                // Converts view coordinates into text-layout coordinates: with totalPaddingLeft 10
                // and scrollX 0, a touch at x 50 becomes 40.
                var x = event!!.x.toInt()
                var y = event.y.toInt()
                // get the x/y location as if they made this same touch relative
                // to an unscrolled version of the text
                x -= totalPaddingLeft
                y -= totalPaddingTop
                x += scrollX
                y += scrollY
                val l = layout
                val line = l?.getLineForVertical(y)
                val textLayout = layout
                // Without a layout, the line falls back to 0 and the offset to 0, so the lookup
                // checks the first character.
                val off = textLayout?.getOffsetForHorizontal(line ?: 0, x.toFloat()) ?: 0
                // Only spans covering the touched offset are returned; when several overlap, the
                // first is used for both copying and clicking.
                val modes = text.getSpans(off, off, ExtendedClickableSpan::class.java)
                if (modes != null && modes.isNotEmpty()) {
                    if (action == null || action != MotionEvent.ACTION_UP) {
                        if (selectable) {
                            // On down, the copy runs after the long-press timeout unless a later
                            // up event removes it first through the same string token.
                            handler.postAtTime({
                                // copy the link to the user's clipboard
                                val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clip.setPrimaryClip(ClipData.newPlainText("Copied Link", modes[0].url.url))
                                val activity = context as? Activity
                                if (activity != null) {
                                    (context.applicationContext as Mos).showMessage(
                                        activity,
                                        this,
                                        context.resources.getString(R.string.linkCopied),
                                        null
                                    )
                                }
                                // Set only inside the delayed task, so it is true only when the
                                // copy ran before the finger lifted.
                                touchAlreadyHandled = true
                            }, "longLinkCopy", SystemClock.uptimeMillis() + ViewConfiguration.getLongPressTimeout())
                        }
                    } else if (!touchAlreadyHandled) {
                        // Up before the timeout cancels the pending copy and treats the touch as a
                        // tap on the link.
                        handler.removeCallbacksAndMessages("longLinkCopy")
                        modes[0].onClick(this)
                    }
                    // Cleared after every down or up on a link, so each gesture starts fresh;
                    // returning true keeps the default TextView handling from also seeing the
                    // event.
                    touchAlreadyHandled = false
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Error during on click")
        }

        // Touches outside links, other actions and any exception above fall through to the default
        // handling.
        return super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        currentWidth = w
        currentHeight = h
    }

    /**
     * False lets the framework apply alpha without an offscreen buffer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    /**
     * Superclass errors are logged and reported as zero padding instead of being thrown.
     */
    override fun getExtendedPaddingTop(): Int {
        return try {
            super.getExtendedPaddingTop()
        } catch (e: Exception) {
            Logger.e(e, "Error in getExtendedPaddingTop")
            0
        }

    }

    override fun getExtendedPaddingBottom(): Int {
        return try {
            super.getExtendedPaddingBottom()
        } catch (e: Exception) {
            Logger.e("Error in getExtendedPaddingBottom")
            0
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: Exception) {
            Logger.e(e, "Error during on measure")
            // Uses the last size from onSizeChanged, which is 0 by 0 before the first layout.
            setMeasuredDimension(currentWidth, currentHeight)
        }

    }

    /**
     * Both scroll checks return false, so this view never reports itself as scrollable in either
     * direction.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return false
    }
}
