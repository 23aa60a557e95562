/*
 * Draws a row of rounded-line page indicators for a ViewPager, or for page counts pushed in
 * through setPagePosition. Colors and the "flat" style feed two rebuild paths. When a flat size
 * has been computed from the view width, setWidthAndHeight rebuilds the full config; otherwise
 * setColor rebuilds only the colors. Both paths call initialize and then reattach the stored
 * viewPager, which is why setViewPager keeps a reference to it. After a pager is attached or the
 * page data changes, improveIndicators sets each child's background tint mode to multiply.
 */
package de.syreren.views.layer.views

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import androidx.viewpager.widget.ViewPager
import de.syreren.R
import me.relex.f19circleindicator.CircleIndicator
import me.relex.f19circleindicator.Config

class LayerPagingIndicatorView : CircleIndicator {

    /**
     * These hold the last flat-style sizes. Zero width or height means no size config is active,
     * so the color setters go through setColor instead.
     */
    private var innerWidth = 0
    private var innerHeight = 0
    private var innerMargin = 0
    private var innerFillColor = 0
    private var innerPageColor = 0
    /**
     * The color setters apply a config only after both of them have run at least once.
     */
    private var fillColorSet = false
    private var pageColorSet = false

    private var viewPager: ViewPager? = null
    /**
     * This is the last count that setCount handled. setWidthAndHeight calls setCount with the
     * current count when there is no pager, and this comparison stops updateSizes from running
     * again for an unchanged count.
     */
    private var pageCount: Int = 0

    /**
     * Returns false and changes nothing when the context is not a live Activity, and returns true
     * otherwise. A null argument leaves that part as it is. The observer notification and the
     * retint run only when the size or the position actually differs.
     */
    val listener: (size: Int?, position: Int?) -> Boolean = { size, position ->

        val activity = context as? Activity
        if (activity == null || activity.isDestroyed) false
        else {
            // view pager changed
            if ((size != null && size != count) || (position != null && position != currentItem)) {
                size?.let { if (it != count) setCount(it) }
                position?.let { if (it != currentItem) setCurrentItem(it) }
                dataSetObserver.onChanged()
                improveIndicators()
            }
            true
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        gravity = Gravity.CENTER
    }

    override fun setViewPager(viewPager: ViewPager?) {
        // The pager is stored before calling super so that later config rebuilds can reattach the
        // same pager.
        this.viewPager = viewPager
        super.setViewPager(viewPager)
        improveIndicators()
    }

    private fun improveIndicators() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.backgroundTintMode = PorterDuff.Mode.MULTIPLY
        }
    }

    private fun setWidthAndHeight(width: Int, height: Int, margin: Int, fillColor: Int, pageColor: Int) {
        // A zero color falls back to the other color. For example, fill 0 with page color X paints
        // both states X.
        val correctedFillColor = if (fillColor != 0) fillColor else pageColor
        val correctedPageColor = if (pageColor != 0) pageColor else fillColor
        val config = Config.Builder()
            .height(height)
            .width(width)
            .margin(margin)
            .drawable(R.drawable.rounded_line)
            .drawableUnselected(R.drawable.rounded_line)
            .selectedColor(correctedFillColor)
            .unselectedColor(correctedPageColor)
            .build()
        initialize(config)

        viewPager?.let {
            super.setViewPager(it)
        } ?: count.let {
            setCount(it)
        }
    }

    private fun setColor(fillColor: Int, pageColor: Int) {
        val correctedFillColor = if (fillColor != 0) fillColor else pageColor
        val correctedPageColor = if (pageColor != 0) pageColor else fillColor
        val config = Config.Builder()
            .selectedColor(correctedFillColor)
            .unselectedColor(correctedPageColor)
            .animator(R.animator.scale)
            .build()
        initialize(config)

        // initialize resets the indicator, so the pager is attached again to restore the binding.
        viewPager?.let { viewPager2 ->
            super.setViewPager(viewPager2)
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSizes()
    }

    private fun updateSizes() {
        // Example with width 600 and 3 children: each item is 60 wide and 10 high, the available
        // width is 550, and the margin is ((550 - 180) / 3) / 2 = 61 using integer division.
        if (style == "flat") {
            val padding = 5
            val childSize = 6
            val circleWidth = childSize * 10
            val paddingOut = padding * 10

            val width = (childCount * circleWidth)
            val newWidth = this.width - paddingOut

            if (childCount > 0 && newWidth > 0) {
                // Determine the max size of this plugin
                val maxWidth = if (newWidth <= 0) 120 else newWidth

                val sMargin = ((maxWidth - width) / childCount - 0) / 2

                innerWidth = circleWidth
                innerHeight = childSize * 10 / 6
                innerMargin = sMargin
                setWidthAndHeight(innerWidth, innerHeight, innerMargin, innerFillColor, innerPageColor)
            }
        } else {
            // Zeroing the sizes makes later color changes use setColor instead of the sized
            // config.
            innerWidth = 0
            innerHeight = 0
            innerMargin = 0
        }
    }


    override fun setCount(count: Int) {
        super.setCount(count)
        if (count != pageCount) {
            pageCount = count
            updateSizes()
        }
    }

    /**
     * Only the value "flat" enables the computed sizes.
     */
    private var style: String? = null
    fun setStyle(style: String?) {
        this.style = style
        updateSizes()
    }

    fun setPageColor(color: Int) {
        innerPageColor = color
        pageColorSet = true
        // With page color already set, a new fill color can be applied. The sized config is used
        // when flat sizes exist.
        if (fillColorSet) {
            if (innerWidth > 0 && innerHeight > 0) {
                setWidthAndHeight(innerWidth, innerHeight, innerMargin, innerFillColor, color)
            } else {
                setColor(innerFillColor, color)
            }
        }
    }

    fun setFillColor(color: Int) {
        innerFillColor = color
        fillColorSet = true
        if (pageColorSet) {
            if (innerWidth > 0 && innerHeight > 0) {
                setWidthAndHeight(innerWidth, innerHeight, innerMargin, color, innerPageColor)
            } else {
                setColor(color, innerPageColor)
            }
        }
    }

    fun setPagePosition(pagePosition: LayerPagingIndicatorViewModel.PagePosition?) {
        pagePosition?.let {
            // PagePosition stores position first, but the listener takes size first, so the
            // arguments are swapped here.
            listener(it.size, it.position)
        }
    }
}
