/*
 * Translates the app's own enum values into Android constants: Gravity flags,
 * android.text.InputType masks, EditorInfo IME actions, ImageView.ScaleType and ActivityInfo
 * screen orientations. Every method is a stateless when-lookup that accepts null and returns a
 * default instead of failing. getGravity and getImageScaleType read the same ScaleType in
 * different ways.
 */
package de.syreren.utils

import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import de.syreren.enums.InputType
import de.syreren.enums.KeyboardLayout
import de.syreren.enums.Orientation
import de.syreren.enums.ReturnKeyType
import de.syreren.enums.ScaleType
import android.text.InputType as InputType2

object EnumConverter {

    /**
     * Combines a vertical and a horizontal Gravity flag with a bitwise or, centring on the free
     * axis; for example, alignLeft gives LEFT | CENTER_VERTICAL. Values without a branch here,
     * such as alignCenter or scaleAspectFit, and null all give Gravity.CENTER.
     */
    fun getGravity(scaleType: ScaleType?): Int {
        return when (scaleType) {
            ScaleType.alignBottom -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            ScaleType.alignBottomLeft -> {
                Gravity.BOTTOM or Gravity.LEFT
            }
            ScaleType.alignBottomRight -> {
                Gravity.BOTTOM or Gravity.RIGHT
            }
            ScaleType.alignLeft -> {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            ScaleType.alignRight -> {
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
            ScaleType.alignTop -> {
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            ScaleType.alignTopLeft -> {
                Gravity.TOP or Gravity.LEFT
            }
            ScaleType.alignTopRight -> {
                Gravity.TOP or Gravity.RIGHT
            }
            else -> Gravity.CENTER
        }
    }

    /**
     * Builds a text-class mask with an address, email or password variation. Postcode switches to
     * the number class, and null or any other value gives plain text.
     */
    fun getInputType(type: InputType?): Int {
        return when (type) {
            InputType.address -> InputType2.TYPE_CLASS_TEXT or InputType2.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
            InputType.email -> InputType2.TYPE_CLASS_TEXT or InputType2.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            InputType.password -> InputType2.TYPE_CLASS_TEXT or InputType2.TYPE_TEXT_VARIATION_PASSWORD
            InputType.postcode -> InputType2.TYPE_CLASS_NUMBER
            else -> InputType2.TYPE_CLASS_TEXT
        }
    }

    /**
     * The multiline flag outranks the layout: when it is true, the layout is ignored and a
     * multi-line text mask is returned. For example, NumberPad with multiline set to true still
     * gives a text keyboard.
     */
    fun getKeyboardType(layout: KeyboardLayout?, multiline: Boolean): Int {
        return when {
            // This branch also runs when multiline is false but layout is null; the or-ed term is
            // then 0, so the result is plain TYPE_CLASS_TEXT.
            layout == null || multiline -> InputType2.TYPE_CLASS_TEXT or
                    (if (multiline) InputType2.TYPE_TEXT_FLAG_MULTI_LINE or InputType2.TYPE_TEXT_FLAG_IME_MULTI_LINE else 0)
            else -> when (layout) {
                KeyboardLayout.ASCIICapable -> InputType2.TYPE_CLASS_TEXT
                KeyboardLayout.DecimalPad -> InputType2.TYPE_CLASS_NUMBER or
                        InputType2.TYPE_NUMBER_FLAG_DECIMAL
                KeyboardLayout.Default -> InputType2.TYPE_CLASS_TEXT
                KeyboardLayout.EmailAddress -> InputType2.TYPE_CLASS_TEXT or
                        InputType2.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                KeyboardLayout.NamePhonePad -> InputType2.TYPE_CLASS_TEXT
                KeyboardLayout.NumberPad -> InputType2.TYPE_CLASS_NUMBER
                KeyboardLayout.NumbersAndPunctuation -> InputType2.TYPE_CLASS_TEXT
                KeyboardLayout.PhonePad -> InputType2.TYPE_CLASS_PHONE
                KeyboardLayout.Twitter -> InputType2.TYPE_CLASS_TEXT or
                        InputType2.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                KeyboardLayout.URL -> InputType2.TYPE_CLASS_TEXT or InputType2.TYPE_TEXT_VARIATION_URI
                KeyboardLayout.WebSearch -> InputType2.TYPE_CLASS_TEXT or
                        InputType2.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                else -> InputType2.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * Google, Search and Yahoo all map to IME_ACTION_SEARCH. Null or unlisted values give 0, which
     * is IME_ACTION_UNSPECIFIED.
     */
    fun getReturnKeyType(keyType: ReturnKeyType?): Int {
        return when (keyType) {
            ReturnKeyType.Done -> EditorInfo.IME_ACTION_DONE
            ReturnKeyType.Go -> EditorInfo.IME_ACTION_GO
            ReturnKeyType.Google -> EditorInfo.IME_ACTION_SEARCH
            ReturnKeyType.Next -> EditorInfo.IME_ACTION_NEXT
            ReturnKeyType.Search -> EditorInfo.IME_ACTION_SEARCH
            ReturnKeyType.Send -> EditorInfo.IME_ACTION_SEND
            ReturnKeyType.Yahoo -> EditorInfo.IME_ACTION_SEARCH
            else -> 0
        }
    }

    /**
     * Null and unlisted values default to CENTER_CROP, the same result as scaleAspectFill.
     */
    fun getImageScaleType(scaleType: ScaleType?): ImageView.ScaleType {
        return when (scaleType) {
            ScaleType.alignCenter -> {
                ImageView.ScaleType.CENTER
            }
            ScaleType.alignLeft -> {
                ImageView.ScaleType.FIT_START
            }
            ScaleType.alignRight -> {
                ImageView.ScaleType.FIT_END
            }
            ScaleType.scaleAspectFill -> {
                ImageView.ScaleType.CENTER_CROP
            }
            ScaleType.scaleAspectFit -> {
                ImageView.ScaleType.FIT_CENTER
            }
            // Nine-patch scaling stretches to the full view, ignoring aspect ratio.
            ScaleType.scaleToFill, ScaleType.scaleNinePatch -> {
                ImageView.ScaleType.FIT_XY
            }
            else -> ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * Null gives -1, which is SCREEN_ORIENTATION_UNSPECIFIED. The inner when has no else, so the
     * compiler requires it to cover every Orientation constant; adding a value to that enum stops
     * compilation here until it gets a branch.
     */
    fun getOrientation(orientation: Orientation?): Int {
        return orientation?.let { it1 ->
            when (it1) {
                Orientation.all -> {
                    ActivityInfo.SCREEN_ORIENTATION_USER
                }
                Orientation.landscape -> {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                Orientation.portrait -> {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                Orientation.landscapeSensor -> {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                Orientation.portraitSensor -> {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
            }
        } ?: -1
    }
}
