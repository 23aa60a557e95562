/*
 * Shows a value from an arbitrary min/max range on a ProgressBar whose drawable is a tinted layer
 * list. The color setters store a color and re-tint through updateBackground. setProgressValue
 * maps values onto a fixed 0 to 10000 scale.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import de.syreren.R
import kotlin.math.roundToInt

class LayerProgressBarView : ProgressBar {

    private var drawableSet: Boolean = false
    private var progressBackgroundColor: Int = 0
    var progressMin: Double = 0.0
    /**
     * The color is read from the context in the property initializer, which runs after the
     * superclass constructor has finished.
     */
    private var foregroundColor: Int = this.context.getColor(R.color.primary)
    var progressMax: Double = 100.0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private fun updateBackground() {
        // The custom drawable is loaded on the first color change only; later calls recolor the
        // same drawable.
        if (!drawableSet) {
            this.progressDrawable = ContextCompat.getDrawable(this.context, R.drawable.custom_progress)
            drawableSet = true
        }
        val drawable = this.progressDrawable
        // Layer 0 is tinted as the track and layer 2 as the progress. SRC_IN keeps each layer's
        // shape and replaces its color. If the drawable is not a LayerDrawable, no color is
        // applied.
        if (drawable is LayerDrawable) {
            val backgroundDrawable = drawable.getDrawable(0)
            val progressDrawable = drawable.getDrawable(2)
            backgroundDrawable.colorFilter = PorterDuffColorFilter(progressBackgroundColor, PorterDuff.Mode.SRC_IN)
            progressDrawable.colorFilter = PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setForegroundColor(color: Int) {
        foregroundColor = color
        updateBackground()
    }

    fun setProgressBackgroundColor(color: Int) {
        progressBackgroundColor = color
        updateBackground()
    }


    fun setProgressValue(value: Double) {
        // A NaN value, or a range that is zero, negative or NaN, sets progress to 0.
        if (value.isNaN() || !((progressMax - progressMin) > 0)) {
            progress = 0
            return
        }
        // Normalize value between min and max into 0 and 10000
        val normalizedValue = ((value - progressMin) * 10000 / (progressMax - progressMin)).roundToInt()
        progress = normalizedValue
    }
}
