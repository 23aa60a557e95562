/*
 * Builds a filter button in code from a centred title, a round red badge in the top-end corner and
 * a background drawable. Each change to a colour or to active calls updateColors, which reads
 * filterStyle, both colours and active together, so the order of the setters does not matter.
 * Sizes are given in dp and turned into pixels with the screen density.
 */
package de.syreren.views.layer.smartFilter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import de.syreren.BaseActivity
import de.syreren.layers.subLayer.Style
import de.syreren.utils.StyleHelper

/**
 * One button of a smart filter bar: its title and a badge with the unread count. Style 0 is a tab
 * (the primary colour on the secondary one, underlined while active); style 1 is a rounded button
 * (filled with the primary colour while active, outlined otherwise).
 */
class FilterView(context: BaseActivity, private val filterStyle: Int) : FrameLayout(context) {
    val text = TextView(context)
    private val badge = TextView(context)
    /**
     * Pixels per dp: 8 dp of padding at density 2.0 is 16 px.
     */
    private val density = context.resources.displayMetrics.density

    private var primaryColor = Color.parseColor("#0094D4")
    private var secondaryColor = Color.WHITE

    var active: Boolean = false
        set(value) {
            field = value
            updateColors()
        }

    /**
     * Zero or a negative count hides the badge, but its text is still updated; a count of 3 shows
     * "3".
     */
    var unreadCount: Int = 0
        set(value) {
            field = value
            badge.text = value.toString()
            badge.visibility = if (value > 0) View.VISIBLE else View.GONE
        }

    init {
        val padding = (8 * density).toInt()
        text.gravity = Gravity.CENTER
        text.setPadding(padding, padding, padding, padding)
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        badge.textSize = 10f
        badge.gravity = Gravity.CENTER
        badge.setTextColor(Color.WHITE)
        badge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        badge.visibility = View.GONE
        val badgeSize = (16 * density).toInt()
        addView(badge, LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))

        // Sized for a horizontal LinearLayout parent: as wide as its content and as tall as the
        // bar.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Draws the starting look with the default colours before any setter runs.
        updateColors()
    }

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        updateColors()
    }

    fun setSecondaryColor(color: Int) {
        secondaryColor = color
        updateColors()
    }

    fun setText(value: String) {
        text.text = value
    }

    fun setStyle(style: Style, activity: BaseActivity) {
        StyleHelper.setTextStyle(text, style, activity, true)
    }

    /**
     * A new GradientDrawable is built on each call instead of changing the old one.
     */
    private fun updateColors() {
        val background = GradientDrawable()
        // Any filterStyle other than 1 takes the tab look.
        if (filterStyle == 1) {
            // 16 dp corners: at density 3.0 this gives a 48 px radius and a 3 px stroke.
            background.cornerRadius = 16 * density
            background.setStroke((1 * density).toInt(), primaryColor)
            background.setColor(if (active) primaryColor else secondaryColor)
            text.setTextColor(if (active) secondaryColor else primaryColor)
        } else {
            background.setColor(secondaryColor)
            text.setTextColor(primaryColor)
            text.paint.isUnderlineText = active
        }
        this.background = background
        // Changing underlining on the paint does not redraw the text by itself, so it is
        // invalidated here.
        text.invalidate()
    }
}
