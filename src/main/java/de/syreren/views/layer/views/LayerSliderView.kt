/*
 * Wraps a single-thumb seekbar and a two-thumb range seekbar from this view's layout and
 * configures both together through each setter. Changes are reported through dataCallback only
 * after setValue has applied start values, and only from the bar whose visibility field is
 * VISIBLE. Call initViews first so the listeners exist. Then call the bounds, steps and colour
 * setters, and finally setValue, which turns callbacks on.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import de.syreren.R

class LayerSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var seekBarValue: CrystalSeekbar? = null
    /**
     * Looks the view up by id on first access and caches it. If the lookup returns null, for
     * example before the layout is inflated, it is retried on the next access.
     */
    private val seekBar: CrystalSeekbar?
        get() {
            if (seekBarValue == null) {
                seekBarValue = findViewById(R.id.slider)
            }
            return seekBarValue
        }
    private var seekBarRangeValue: CrystalRangeSeekbar? = null
    private val seekBarRange: CrystalRangeSeekbar?
        get() {
            if (seekBarRangeValue == null) {
                seekBarRangeValue = findViewById(R.id.slider_range)
            }
            return seekBarRangeValue
        }
    /**
     * Stays false until the first setValue, so values reported by the bars before any start value
     * is applied are dropped.
     */
    private var dataSet = false

    var dataCallback: ((Int, Int) -> Unit)? = null
    /**
     * This and seekBarRangeVisibility only gate which listener may call dataCallback. The shown
     * code never applies them to the child views.
     */
    var seekBarVisibility: Int = View.GONE
    var seekBarRangeVisibility: Int = View.GONE

    fun initViews() {
        seekBar?.isSaveEnabled = false
        seekBarRange?.isSaveEnabled = false
        seekBar?.setDataType(2)
        seekBarRange?.setDataType(2)
        seekBar?.setOnSeekbarChangeListener(object : OnSeekbarChangeListener {
            override fun valueChanged(number: Number) {
                if (dataSet && seekBarVisibility == View.VISIBLE) {
                    // The single bar has no lower value, so the callback receives 0 as its first
                    // argument and the thumb position as its second, matching the range bar's
                    // (min, max) shape.
                    dataCallback?.invoke(0, number.toInt())
                }
            }
        })
        seekBarRange?.setOnRangeSeekbarChangeListener(object : OnRangeSeekbarChangeListener {
            override fun valueChanged(minValue: Number, maxValue: Number) {
                if (dataSet && seekBarRangeVisibility == View.VISIBLE) {
                    dataCallback?.invoke(minValue.toInt(), maxValue.toInt())
                }
            }
        })
    }

    fun setMin(value: Float?) {
        value ?: return
        seekBar?.setMinValue(value)
        seekBarRange?.setMinValue(value)
    }

    fun setMax(value: Float?) {
        value ?: return
        seekBar?.setMaxValue(value)
        seekBarRange?.setMaxValue(value)
    }

    fun setSteps(value: Float?) {
        value ?: return
        seekBar?.setSteps(value)
        seekBarRange?.setSteps(value)
    }

    fun setUnfilledColor(value: Int?) {
        value ?: return
        seekBar?.setBarColor(value)
        seekBar?.setLeftThumbHighlightColor(value)
        seekBarRange?.setBarColor(value)
        seekBarRange?.setLeftThumbHighlightColor(value)
        seekBarRange?.setRightThumbHighlightColor(value)
    }

    fun setFilledColor(value: Int?) {
        value ?: return
        seekBar?.setBarHighlightColor(value)
        seekBar?.setLeftThumbColor(value)
        seekBarRange?.setBarHighlightColor(value)
        seekBarRange?.setLeftThumbColor(value)
        seekBarRange?.setRightThumbColor(value)
    }

    fun setValue(value: LayerSliderViewModel.SliderValue?) {
        value ?: return
        // Change callbacks are suppressed while the start values are applied
        dataSet = false
        // The single thumb takes value.max, not value.min. For example, SliderValue(2f, 8f) puts
        // the single thumb at 8 and the range thumbs at 2 and 8.
        seekBar?.setMinStartValue(value.max)
        seekBar?.apply()
        seekBarRange?.setMinStartValue(value.min)
        seekBarRange?.setMaxStartValue(value.max)
        seekBarRange?.apply()
        // Set back to true only after both apply calls, so changes reported while the start values
        // were being applied were ignored, and later user drags are forwarded.
        dataSet = true
    }
}
