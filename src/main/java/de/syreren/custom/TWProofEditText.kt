/*
 * Text field that, when the manufacturer name contains "meizu", works out its hint through
 * reflection instead of the framework lookup. Each constructor sets that flag and, only when it is
 * set, resolves getTextInputLayout, isProvidingHint and TextView's mHint, so the lateinit handles
 * are touched only on paths guarded by the flag. On those devices getHint and the input
 * connection's hintText prefer the TextInputLayout's hint and fall back to mHint.
 */
package de.syreren.custom

import android.content.Context
import android.os.Build
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.orhanobut.logger.Logger
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

// On Meizu devices the hint is read through reflection instead of the default implementation
class TWProofEditText : AppCompatAutoCompleteTextView {
    /**
     * Stays false while the superclass constructor runs, so any hint lookup made during it takes
     * the default path.
     */
    private var buggyMeizu = false
    private lateinit var getTextInputLayoutMethod: Method
    private lateinit var providesHintMethod: Method
    private lateinit var mHintField: Field

    constructor(context: Context) : super(context) {
        // Locale.US keeps the lowercase comparison independent of the device locale.
        buggyMeizu = Build.MANUFACTURER.lowercase(Locale.US).contains("meizu")
        if (buggyMeizu) {
            getTextInputLayoutMethod =
                TextInputEditText::class.java.getDeclaredMethod("getTextInputLayout")
            getTextInputLayoutMethod.setAccessible(true)
            providesHintMethod = TextInputLayout::class.java.getDeclaredMethod("isProvidingHint")
            providesHintMethod.setAccessible(true)
            mHintField = TextView::class.java.getDeclaredField("mHint")
            mHintField.setAccessible(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        buggyMeizu = Build.MANUFACTURER.lowercase(Locale.US).contains("meizu")
        if (buggyMeizu) {
            getTextInputLayoutMethod =
                TextInputEditText::class.java.getDeclaredMethod("getTextInputLayout")
            getTextInputLayoutMethod.setAccessible(true)
            providesHintMethod = TextInputLayout::class.java.getDeclaredMethod("isProvidingHint")
            providesHintMethod.setAccessible(true)
            mHintField = TextView::class.java.getDeclaredField("mHint")
            mHintField.setAccessible(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        buggyMeizu = Build.MANUFACTURER.lowercase(Locale.US).contains("meizu")
        if (buggyMeizu) {
            getTextInputLayoutMethod =
                TextInputEditText::class.java.getDeclaredMethod("getTextInputLayout")
            getTextInputLayoutMethod.setAccessible(true)
            providesHintMethod = TextInputLayout::class.java.getDeclaredMethod("isProvidingHint")
            providesHintMethod.setAccessible(true)
            mHintField = TextView::class.java.getDeclaredField("mHint")
            mHintField.setAccessible(true)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(event)
        } catch (e: Exception) {
            Logger.e(e, "Error in touch event")
            false
        }
    }

    override fun performClick(): Boolean =
        super.performClick()

    private fun getTILProvidesHint(): Boolean {
        val til = getTIL() ?: return false

        // A null or non-Boolean result counts as not providing a hint.
        return (providesHintMethod.invoke(til) as? Boolean) ?: false
    }

    private fun getTIL(): TextInputLayout? {
        return getTextInputLayoutMethod.invoke(this) as TextInputLayout?
    }

    private fun getBaseHint(): CharSequence? {
        return mHintField.get(this) as CharSequence?
    }

    override fun getHint(): CharSequence? {
        return if (!buggyMeizu) {
            super.getHint()
        } else {
            val til = getTIL()
            // When the layout provides the hint, its hint is returned directly; otherwise the
            // layout hint still wins if non-null, else the field's own mHint.
            if (til != null && getTILProvidesHint()) til.getHint() else provideHintWrapped()
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Checked before super fills outAttrs, so only a hintText the caller left null is replaced
        // afterwards.
        val shouldWrapHintText = outAttrs.hintText == null

        val ic = super.onCreateInputConnection(outAttrs)

        if (buggyMeizu && ic != null && shouldWrapHintText) {
            outAttrs.hintText = provideHintWrapped()
        }

        return ic
    }

    private fun provideHintWrapped(): CharSequence? {
        val hintMine = getHintFromLayoutMine()

        return hintMine ?: getBaseHint()
    }

    private fun getHintFromLayoutMine(): CharSequence? {
        val til = getTIL()
        return til?.getHint()
    }

    override fun onAttachedToWindow() {
        if (buggyMeizu) {
            val baseHint = getBaseHint()
            // Runs before super.onAttachedToWindow so the field already holds a non-null hint of
            // its own when the layout is the hint source.
            if (getTIL() != null && getTILProvidesHint() && baseHint == null) {
                setHint("")
            }
        }
        super.onAttachedToWindow()
    }

    fun setSafeMovementMethod(movementMethod: MovementMethod) {
        // On flagged devices the call is ignored and the current movement method stays.
        if (!buggyMeizu) super.setMovementMethod(movementMethod)
    }
}
