/*
 * Renders a segmented form control from a SegmentedLayer and keeps a LayerSegmentedViewModel in
 * step with the layer and the stored form data. Construction starts an async job on the activity's
 * coroutine scope that runs the base init, this class's init, afterInit and checkData, in that
 * order. innerView binds the inflated layout to the model, and segment taps return through
 * putData, which stores the value and mirrors it into model.value. update reruns init only for a
 * changed layer, and dataUpdated copies the stored value back into the model.
 */
package de.syreren.views.layer.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerSegmentedBinding
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.SegmentedLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerSegmentedView
import de.syreren.views.layer.views.LayerSegmentedViewModel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SegmentedLayerView(context: LayerContext, layer: SegmentedLayer) : FormLayerView(context, layer) {

    /**
     * Built up across init's steps; each rebuild copies the other three fields forward, so setting
     * colors does not drop images loaded earlier.
     */
    private var buttonConfig: LayerSegmentedViewModel.ButtonConfig = LayerSegmentedViewModel.ButtonConfig(null, null, null, null)

    private val model = LayerSegmentedViewModel()

    /**
     * Null when the activity is not a NodeActivity or has no scope, in which case no
     * initialisation runs at all.
     */
    private val internalInitJob: Deferred<Unit>? = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        super.init(layer)
        init(layer)
        afterInit(layer);
        checkData(context)
    }

    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    override val childModel: LayerSegmentedViewModel get() {
        return model
    }

    /**
     * Every read inflates a fresh binding; if the activity is gone, an empty View is returned
     * instead.
     */
    override val innerView: View get() {
        return (activity.get() as NodeActivity?)?.run {
            val binding = DataBindingUtil.inflate<LayerSegmentedBinding>(layoutInflater, R.layout.layer_segmented, rootView as ViewGroup,false);
            binding.data = model
            binding.lifecycleOwner = this as LifecycleOwner
            // A tap on a segment stores its value in the form data and runs that segment's valueActions
            // (the default checked on load equals model.value and runs none).
            (binding.root as? LayerSegmentedView)?.dataCallback = { coroutineScope.launch {
                // Must be computed before putData, since putData sets model.value to this same
                // value and the comparison would then always be false.
                val tapped = it != model.value.get()
                putData(it)
                // Passes -1 when values is null or no entry has this value.
                if (tapped) valueActionPerformed(model.values.get()?.indexOfFirst { v -> v.value == it } ?: -1)
            } }
            return@run binding.root
        } ?: View(activity.get() as Context?)
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        // An equal layer skips init, so model fields are not rebuilt needlessly.
        if (layer == oldLayer) {
            return
        }
        run {
            if (layer is SegmentedLayer) {
                init(layer)
            }
        }
    }

    suspend fun init(layer: SegmentedLayer) {
        val fontColor = layer.fontColor
        model.font.set(layer.font)
        model.fontSize.set(layer.fontSize)

        val fontColorParsed = SystemHelper.parseColor(fontColor, "#000000")
        val fontColorSelectedParsed = SystemHelper.parseColor(layer.fontColorSelected, "#ffffff")
        val selectedImage = layer.imageSelected
        val unselectedImage = layer.imageUnselected
        model.value.set(getDynamicValue(layer.value))
        model.scaleType.set(layer.scaleType ?: ScaleType.alignCenter)

        // Without a NodeActivity, init ends here: font, size, value and scale type are set, but
        // images, colors, font color states and values are not.
        val activity = activity.get() as NodeActivity? ?: return
        val systemHelper = activity.systemHelper
        // An image loads only when both the helper and its path exist; otherwise the earlier
        // drawable is kept.
        if (systemHelper != null && selectedImage != null) {
            buttonConfig = LayerSegmentedViewModel.ButtonConfig(ImageHelper.loadImage(selectedImage, activity, systemHelper, null, null, true),
                    buttonConfig.imageUnselectedDrawable,
                    buttonConfig.imageSelectedColor,
                    buttonConfig.imageUnselectedColor)
            model.buttonConfig.set(buttonConfig)
        }
        if (systemHelper != null && unselectedImage != null) {
            buttonConfig = LayerSegmentedViewModel.ButtonConfig(buttonConfig.imageSelectedDrawable,
                    ImageHelper.loadImage(unselectedImage, activity, systemHelper, null, null, true),
                    buttonConfig.imageSelectedColor,
                    buttonConfig.imageUnselectedColor)
            model.buttonConfig.set(buttonConfig)
        }

        val selectedColor = layer.colorSelected
        val unselectedColor = layer.colorUnselected
        // Colors that fail to parse fall back to the hex defaults given here.
        buttonConfig = LayerSegmentedViewModel.ButtonConfig(
                buttonConfig.imageSelectedDrawable,
                buttonConfig.imageUnselectedDrawable,
                ColorDrawable(SystemHelper.parseColor(selectedColor, "#333333")),
                ColorDrawable(SystemHelper.parseColor(unselectedColor, "#ffffff")))
        model.buttonConfig.set(buttonConfig)
        // State sets are matched in order: checked takes the selected font color, and the empty
        // set matches everything else, so it must stay last.
        model.fontColorStates.set(ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                ),
                intArrayOf(fontColorSelectedParsed, fontColorParsed)
        ))
        model.values.set(layer.values)
    }

    override suspend fun putData(value: String?) {
        // The base class stores the value first, then the model follows so the checked segment
        // matches.
        super.putData(value)
        updateData(value)
    }

    private fun updateData(string: String?) {
        model.value.set(string)
    }

    override suspend fun dataUpdated() {
        super.dataUpdated()
        // Reloads the stored value with getValue so the checked segment reflects data changed
        // elsewhere.
        updateData(getValue())
    }

}
