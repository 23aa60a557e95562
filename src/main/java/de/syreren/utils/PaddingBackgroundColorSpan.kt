package de.syreren.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan

import de.syreren.enums.TextAlign

import io.noties.markwon.core.spans.BlockQuoteSpan
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.OrderedListItemSpan

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Paints a padded background behind each line that is only as wide as the measured text, placed
 * according to textAlign. The rect is kept between calls, so one instance remembers the previous
 * line's box.
 */
class PaddingBackgroundColorSpan(
        private val backgroundColor: Int,
        private val padding: Int,
        textAlign: TextAlign?
) : LineBackgroundSpan {

    ///////////////////////////////////////////////////////////////////////////
    // Working variables
    ///////////////////////////////////////////////////////////////////////////
    private val rect: Rect = Rect()

    // normally we work with natural text alignment (so if RTL -> the same is happening, if
    // LTR -> text is LTR also)
    private var textAlign: TextAlign = TextAlign.natural

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    init {
        if (textAlign != null) {
            this.textAlign = textAlign
        }
    }

    override fun drawBackground(c: Canvas, p: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, lineEnd: Int, lineNumber: Int) {
        var end = lineEnd
        // Trailing newlines and spaces are dropped so the background ends at the last visible
        // character. Because of end < text.length, the last line of the whole text is never
        // trimmed.
        while (end > 0 && end > start && end < text.length) {
            if (text[end - 1] == '\n' || text[end - 1] == ' ') {
                end--
            } else {
                break
            }
        }
        // A line made only of spaces or newlines gets no background.
        if (end <= start) {
            return
        }
        val textSize = getTextSize(p, text, start, end)

        // keep color to restore paint's state
        val color = p.color

        // boundaries
        val oldLeft = rect.left
        val oldTop = rect.top
        val oldRight = rect.right
        val oldBottom = rect.bottom

        // set new boundaries
        val newTop = top - padding
        val newBottom = bottom + padding
        when (textAlign) {
            TextAlign.center -> {
                // For example, left 0, right 200, textSize 80 and padding 10 give a box from 50 to
                // 150.
                val newLeft = ((left + right - textSize) * 0.5 - padding).toInt()
                val newRight = ((left + right + textSize) * 0.5 + padding).toInt()
                rect.set(newLeft, newTop, newRight, newBottom)
            }
            TextAlign.right -> {
                val newLeftRight = right - textSize
                rect.set(newLeftRight - padding,
                        newTop,
                        right + padding,
                        newBottom)
            }
            TextAlign.justified -> {
                // Justified text fills the whole line width, whatever the measured text width.
                rect.set(left - padding, newTop, right + padding, newBottom)
            }
            TextAlign.left, TextAlign.natural -> {
                rect.set(left - padding,
                        newTop,
                        left + textSize + padding,
                        newBottom)
            }
            else -> {
            }
        }

        // background
        p.color = backgroundColor

        // avoid bumps
        if (rect.left != oldLeft || rect.top != oldTop || rect.right != oldRight || rect.bottom != oldBottom) {
            // Padding makes the boxes of consecutive lines overlap. The second subpath covers the
            // band shared with the previous box, and with EVEN_ODD that doubly covered band is
            // left unfilled, so it is painted only once.
            if (oldTop < rect.top && rect.intersects(oldLeft, oldTop, oldRight, oldBottom)) {

                // if there is intersection, then we must render as two combined rects, so merge them
                // into one path

                // current rect
                val path = Path()
                path.moveTo(rect.left.toFloat(), rect.top.toFloat())
                path.lineTo(rect.right.toFloat(), rect.top.toFloat())
                path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
                path.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
                path.close()

                // overlap with the previous rect
                val maxLeft = max(oldLeft, rect.left)
                val minRight = min(oldRight, rect.right)

                // overlap path
                path.moveTo(maxLeft.toFloat(), rect.top.toFloat())
                path.lineTo(minRight.toFloat(), rect.top.toFloat())
                path.lineTo(minRight.toFloat(), oldBottom.toFloat())
                path.lineTo(maxLeft.toFloat(), oldBottom.toFloat())
                path.close()

                path.fillType = Path.FillType.EVEN_ODD
                // The paint is shared with the caller, so its style is put back after drawing.
                val style = p.style
                p.style = Paint.Style.FILL_AND_STROKE
                c.drawPath(path, p)

                // restore style
                p.style = style
            } else {
                c.drawRect(rect, p)
            }
        } else {
            // The same box as on the last call is drawn as a plain rect.
            c.drawRect(rect, p)
        }

        // normally restore color (if it was changed to background-color)
        p.color = color
    }

    /**
     * @param textPaint [Paint] instance from [drawBackground]
     * @param text      text to measure
     * @param start     text start
     * @param end       text end
     * @return text full width with respect to measured spans (metric affecting)
     */
    private fun getTextSize(textPaint: Paint, text: CharSequence, start: Int, end: Int): Int {

        // if not spanned -> simply measure

        if (text !is Spanned) {
            return textPaint.measureText(text, start, end).roundToInt()
        }

        val spanned: Spanned = text

        // This copy keeps the caller's paint unchanged while measuring.
        val paint = TextPaint(textPaint)

        // block quote
        val blockQuoteSpans = spanned.getSpans(start, end, BlockQuoteSpan::class.java)

        // bullet list
        val bulletListSpans = spanned.getSpans(start, end, BulletListItemSpan::class.java)

        // ordered list
        val orderedListSpans = spanned.getSpans(start, end, OrderedListItemSpan::class.java)

        // let's calculate
        var quoteMargins = 0
        // Leading margins of quotes and list items are added to the width, so the background also
        // covers the indent.
        for (i in blockQuoteSpans.indices) {
            quoteMargins += blockQuoteSpans[i].getLeadingMargin(false)
        }

        var bulletListMargins = 0
        for (i in bulletListSpans.indices) {
            bulletListMargins += bulletListSpans[i].getLeadingMargin(false)
        }

        var orderedListMargins = 0
        for (i in orderedListSpans.indices) {
            orderedListMargins += orderedListSpans[i].getLeadingMargin(false)
        }

        val spanMargins = quoteMargins + bulletListMargins + orderedListMargins

        // now, measure each character separately (as there might be bolded or struck text)
        val sizes = mutableListOf<Float>()
        for (pos in start until end) {

            // now, we should obtain MetricAffecting spans (as most relevant for text measuring) and
            // apply them to paint
            val metricAffectingSpans = spanned.getSpans(pos, pos + 1, MetricAffectingSpan::class.java)

            val measurePaint: TextPaint
            if (metricAffectingSpans.isEmpty()) {
                measurePaint = paint
            } else {
                // better performance would be if we accumulate prepared affecting spans and apply them
                // to paint at once (not iteration over whole paint copy)
                measurePaint = TextPaint(textPaint)
                for (metricAffectingSpan in metricAffectingSpans) {
                    metricAffectingSpan.updateMeasureState(measurePaint)
                }
            }
            sizes.add(measurePaint.measureText(text, pos, pos + 1))
        }

        // total width including leading margins
        return spanMargins + sizes.sum().roundToInt()
    }
}
