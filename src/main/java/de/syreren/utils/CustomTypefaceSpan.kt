/*
 * Applies a given Typeface to spanned text on both the measure and draw paints, so layout and
 * rendering use the same font.
 */
package de.syreren.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int = paint.typeface?.style ?: 0
        // Keeps the style bits the old typeface had but tf lacks, e.g. old BOLD|ITALIC with an
        // ITALIC tf leaves BOLD, which is then faked.
        val fakeStyle: Int = oldStyle and tf.style.inv()
        if (fakeStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fakeStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
