// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which Maven Central does not
// serve. A single-value bar built on the platform SeekBar: min, max, steps and the start value take
// effect on apply(); every change of the value, by hand or by apply(), is told to the listener.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.SeekBar
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener

class CrystalSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    private val scale = SeekbarScale()
    private var startValue = 0f
    private var listener: OnSeekbarChangeListener? = null
    private var applying = false
    private var thumbColor: Int? = null
    private var thumbHighlightColor: Int? = null

    init {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!applying) listener?.valueChanged(scale.report(scale.valueAt(progress)))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setDataType(dataType: Int) {
        scale.dataType = dataType
    }

    fun setMinValue(value: Float) {
        scale.min = value
    }

    fun setMaxValue(value: Float) {
        scale.max = value
    }

    fun setSteps(value: Float) {
        scale.steps = value
    }

    fun setMinStartValue(value: Float) {
        startValue = value
    }

    fun setOnSeekbarChangeListener(listener: OnSeekbarChangeListener?) {
        this.listener = listener
    }

    /** Lays the scale out on the bar and moves the thumb to the start value. */
    fun apply() {
        applying = true
        max = scale.stepCount
        progress = scale.stepOf(startValue)
        applying = false
        listener?.valueChanged(scale.report(scale.valueAt(progress)))
    }

    fun setBarColor(color: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(color)
    }

    fun setBarHighlightColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }

    fun setLeftThumbColor(color: Int) {
        thumbColor = color
        updateThumbTint()
    }

    fun setLeftThumbHighlightColor(color: Int) {
        thumbHighlightColor = color
        updateThumbTint()
    }

    private fun updateThumbTint() {
        val normal = thumbColor ?: thumbHighlightColor ?: return
        val pressed = thumbHighlightColor ?: normal
        thumbTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(pressed, normal)
        )
    }
}
