/*
 * Builds a horizontal row of equal-width radio buttons, one per Value, and reports user selections
 * through dataCallback as the chosen value string. Each style setter caches its input and applies
 * it to the existing buttons. setValues then applies every cached style to the buttons it creates,
 * so styles may arrive before or after the values. A null input is ignored and never clears a
 * cached setting. The technical flag marks checks made by code, so setValue can select a button
 * without firing dataCallback.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.enums.ScaleType
import de.syreren.layers.Value
import de.syreren.utils.StyleHelper

class LayerSegmentedView : RadioGroup {

    private var fontColorStates: ColorStateList? = null
    private var font: String? = null
    private var fontSize: String? = null
    private var scaleType: ScaleType? = null
    /**
     * This is the value to preselect. It is kept so that setValues can check the matching button
     * when the buttons are built later.
     */
    private var standardValue: String? = null
    private var values: List<Value>? = null
    private var buttonConfig: LayerSegmentedViewModel.ButtonConfig? = null
    /**
     * This is true while code, not the user, checks a button. The checked listener skips
     * dataCallback in that case.
     */
    private var technical: Boolean = false
    var dataCallback : ((String?) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation = RadioGroup.HORIZONTAL
    }

    fun setFontColorStates(color: ColorStateList?) {
        if (color == null) return
        fontColorStates = color
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? RadioButton ?: continue
            child.setTextColor(color)
        }
    }

    fun setFont(font: String?) {
        if (font == null) return
        this.font = font
        // Without the Mos application or its backend this returns quietly, but the font is already
        // cached for setValues.
        val mos = context.applicationContext as? Mos ?: return
        val backendService = mos.backendService ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? RadioButton ?: continue
            backendService.typefaceManager?.setTypeface(child, font)
        }
    }

    fun setFontSize(size: String?) {
        if (size == null) return
        this.fontSize = size
        // This needs a BaseActivity context; otherwise only the cached size is kept.
        val helper = (context as? BaseActivity)?.systemHelper ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? RadioButton ?: continue
            helper.setFontSize(child, size)
        }
    }

    fun setScaleType(scaleType: ScaleType?) {
        if (scaleType == null) return
        this.scaleType = scaleType
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? RadioButton ?: continue
            StyleHelper.setTextAlignment(child, scaleType)
        }
    }

    fun setValue(value: String?) {
        if (value == null) return
        this.standardValue = value
        // Button indexes match value indexes because setValues adds one button per value, in
        // order. An index past childCount is skipped. If several values match, each one is checked
        // in turn, and the radio group keeps only the last.
        this.values?.forEachIndexed { index: Int, item: Value ->
            if (item.value == value && index < childCount) {
                val radioButton = getChildAt(index) as? RadioButton
                // Saving and restoring the previous flag keeps a caller's technical state intact.
                // The listener itself resets the flag to false after it fires.
                val oldTechnical = technical
                technical = true
                radioButton?.isChecked = true
                technical = oldTechnical
            }
        }
    }

    fun setButtonConfig(buttonConfig: LayerSegmentedViewModel.ButtonConfig?) {
        if (buttonConfig == null) return
        this.buttonConfig = buttonConfig
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? RadioButton ?: continue
            val drawable = StateListDrawable()
            // The checked entry is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            if (buttonConfig.imageSelectedDrawable != null) {
                drawable.addState(intArrayOf(android.R.attr.state_checked), buttonConfig.imageSelectedDrawable)
            } else {
                drawable.addState(intArrayOf(android.R.attr.state_checked), buttonConfig.imageSelectedColor)
            }

            if (buttonConfig.imageUnselectedDrawable != null) {
                drawable.addState(intArrayOf(), buttonConfig.imageUnselectedDrawable)
            } else {
                drawable.addState(intArrayOf(), buttonConfig.imageUnselectedColor)
            }
            child.background = drawable
        }
    }

    fun setValues(values: List<Value>?) {
        if (values == null) return
        // The list is stored before the context checks. Without Mos, a backend or a BaseActivity,
        // the list is kept but no buttons are built.
        this.values = values

        val mos = context.applicationContext as? Mos ?: return
        val backendService = mos.backendService ?: return
        val helper = (context as? BaseActivity)?.systemHelper ?: return
        // The old buttons and their listeners are dropped, and every button is rebuilt from the
        // cached styles.
        removeAllViews()
        values.forEach { value ->
            val radioButton = RadioButton(context)
            // State saving is turned off so that restored view state does not override the button
            // checked from standardValue.
            radioButton.isSaveEnabled = false
            radioButton.text = value.display
            fontColorStates?.let { radioButton.setTextColor(it) }
            font?.let { backendService.typefaceManager?.setTypeface(radioButton, it) }
            fontSize?.let { helper.setFontSize(radioButton, it) }
            scaleType?.let { StyleHelper.setTextAlignment(radioButton, it) }
            // An empty StateListDrawable draws nothing. This hides the radio circle so the
            // background alone forms the segment.
            radioButton.buttonDrawable = StateListDrawable()

            buttonConfig?.let {
                val drawable = StateListDrawable()
                if (it.imageSelectedDrawable != null) {
                    drawable.addState(intArrayOf(android.R.attr.state_checked), it.imageSelectedDrawable)
                } else {
                    drawable.addState(intArrayOf(android.R.attr.state_checked), it.imageSelectedColor)
                }
                if (it.imageUnselectedDrawable != null) {
                    drawable.addState(intArrayOf(), it.imageUnselectedDrawable)
                } else {
                    drawable.addState(intArrayOf(), it.imageUnselectedColor)
                }
                radioButton.background = drawable
            }

            // MATCH_PARENT with weight 1 in the horizontal group gives each segment an equal share
            // of the width.
            addView(radioButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            })

            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && !technical) {
                    dataCallback?.invoke(value.value)
                }
                technical = false
            }
            // This check is not marked technical, so dataCallback receives the standard value
            // while the buttons are being built.
            if (value.value == standardValue) {
                radioButton.isChecked = true
            }

        }
    }

}
