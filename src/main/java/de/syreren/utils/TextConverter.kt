/*
 * Turns node text into a CharSequence for display, as markdown, as HTML or as plain text. The
 * constructor builds a Markwon parser only when markdown is on. convertText then takes the first
 * mode that applies: the parser, then html, then background, then plain text. Both rich paths end
 * in convertSpans, which swaps link spans for ExtendedClickableSpan and restyles bullet spans
 * using color, so color must be set before convertText is called.
 */
package de.syreren.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import de.syreren.AFNode
import de.syreren.NodeActivity
import de.syreren.custom.ExtendedClickableSpan
import de.syreren.tasks.NodeTaskHandler
import de.syreren.views.layer.LayerView
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.html.HtmlPlugin
import java.lang.ref.WeakReference
import org.xml.sax.XMLReader

class TextConverter(
    context: Context,
    markdown: Boolean,
    private val html: Boolean,
    private val hasBackground: Boolean,
    private val activity: WeakReference<NodeActivity>,
    private val parentView: NodeTaskHandler?,
    private val node: AFNode,
    private val layerView: LayerView
) {
    /**
     * With both markdown and html on, the Html plugin handles HTML inside the markdown, and the
     * html branch of convertText is never reached.
     */
    private val parser: io.noties.markwon.Markwon? = if (markdown) {
        Markwon.builder(context).apply {
            usePlugin(StrikethroughPlugin.create())
            if (html)
                usePlugin(HtmlPlugin.create())
        }.build()
    } else {
        null
    }

    var color = Color.BLACK

    @Suppress("DEPRECATION")
    @SuppressLint("PrivateApi")
    fun convertText(text: String): CharSequence {
        return if (parser != null) {
            val markdown = parser.toMarkdown(text)
            // Spans are replaced in place; a result that is not Spannable is returned without link
            // or bullet conversion.
            if (markdown is Spannable) convertSpans(markdown)
            markdown
        } else if (html) {
            val result = SpannableString(
                Html.fromHtml(
                    cleanHtml(text),
                    Html.FROM_HTML_OPTION_USE_CSS_COLORS,
                    null,
                    object : Html.TagHandler {
                        override fun handleTag(
                            opening: Boolean,
                            tag: String?,
                            output: Editable,
                            xmlReader: XMLReader
                        ) {
                            // The handler adds a newline on both the opening and the closing ul
                            // call. For an opening mos_li it writes a newline, a tab, a bullet and
                            // a space, so an item "A" starts its own line as a tab, a bullet and
                            // then A.
                            if (tag == "ul")
                                output.append("\n")
                            if (tag == "mos_li" && opening)
                                output.append("\n\t" + '\u2022' + " ")
                        }

                    }
                )
            )
            convertSpans(result)
            result
        } else if (hasBackground) {
            // The text is wrapped as a SpannableString only when there is a background; otherwise
            // the string is returned as is.
            SpannableString(text)
        } else {
            text
        }
    }

    private fun convertSpans(text: Spannable) {
        // Workaround for links in TextView
        text.getSpans(0, text.length, URLSpan::class.java).forEach {
            // The new span copies the old span's start, end and flags, and the URLSpan is then
            // removed so only the clickable span handles taps.
            text.setSpan(
                ExtendedClickableSpan(
                    activity.get(),
                    parentView,
                    node,
                    layerView,
                    it
                ), text.getSpanStart(it), text.getSpanEnd(it), text.getSpanFlags(it)
            )
            text.removeSpan(it)
        }

        // Replace bullet list spans; color and bullet size only on Android 9+
        val bulletSpans = text.getSpans(0, text.length, BulletSpan::class.java)
        // If the activity is gone, the method returns after links have been converted and leaves
        // the bullet spans unchanged.
        val actWeak = activity.get() ?: return
        val radius = SystemHelper.dpToPx(actWeak, 5)
        val gapWidth = SystemHelper.dpToPx(actWeak, 2)
        bulletSpans.forEach {
            val bulletSpan = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                BulletSpan(gapWidth, color, radius)
            } else {
                // The single-argument BulletSpan takes a gap width, so here the 5 dp value sets
                // the gap, and color is not applied.
                BulletSpan(radius)
            }
            text.setSpan(
                bulletSpan,
                text.getSpanStart(it),
                text.getSpanEnd(it),
                text.getSpanFlags(it)
            )
            text.removeSpan(it)
        }
    }

    companion object {
        /**
         * Matches an img tag up to its first > without crossing a line break, closed either by />
         * or by ></img>.
         */
        private val imageRegex = "<img[^>\\r\\n]*(/>|></img>)".toRegex()
        fun cleanHtml(html: String): String {
            return html
                .replace(imageRegex, "")
                .replace("<li>", "<mos_li>")
                .replace("</li>", "</mos_li>")
        }
    }
}
