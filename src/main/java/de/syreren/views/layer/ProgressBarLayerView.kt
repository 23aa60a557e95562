/*
 * Shows a progress bar layer through a data-bound view model and keeps it in step with the layer's
 * dynamic value. Construction starts init on the activity's coroutine scope, which sets colours
 * and range in the model, reads the current value and registers a listener that re-reads it on
 * change. update reruns init only when a different ProgressBarLayer arrives. setValue parses text
 * into the model's progress, and getField maps that progress back into the min–max range.
 */
package de.syreren.views.layer

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.orhanobut.logger.Logger
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerProgressBarBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.ProgressBarLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerProgressBarViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ProgressBarLayerView(context: LayerContext, layer: ProgressBarLayer) : LayerView(context, layer) {

    private val model = LayerProgressBarViewModel(context.activity)
    override val childModel: LayerProgressBarViewModel get() {
        return model
    }

    //Is used to update the UI when the data changes
    private var changeListener: suspend () -> Boolean = { false }

    /**
     * Null when the activity is gone or is not a NodeActivity, so initJob is then null and init
     * does not run from here.
     */
    private val internalInitJob = (activity.get() as? NodeActivity)?.coroutineScope?.async{
        init(layer)
    }
    override val initJob: Deferred<Unit>? get() {
        return internalInitJob
    }

    @get:SuppressLint("InflateParams")
    override val innerView: View get() {
        val innerActivity = activity.get() as? NodeActivity
        if(innerActivity != null) {
            // attachToRoot is false, so rootView only supplies layout params and the view is not
            // added to it here.
            val binding: LayerProgressBarBinding = DataBindingUtil.inflate(innerActivity.layoutInflater, R.layout.layer_progress_bar, innerActivity.rootView as ViewGroup, false)
            binding.data = model

            return binding.root
        } else {
            return View(activity.get())
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val currentLayer = this.layer
        super.update(context, layer)

        // currentLayer was captured before super.update, so an equal layer skips the re-init.
        if(layer == currentLayer)
            return

        if(layer !is ProgressBarLayer)
            return

        init(layer)
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)
        // Null or empty values leave progress unchanged, and text that does not parse as a double
        // is logged and also leaves it unchanged.
        if(value != null && value.isNotEmpty()) {
            try {
                model.progress.set(value.toDouble())
            } catch (e: Exception) {
                Logger.e(e, "Error setting value")
            }
        }
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        val progress = model.progress.get()
        val min = model.min.get()
        val max = model.max.get()
        // Reads progress as a percentage of the range: with min 10, max 30 and progress 50 this
        // returns 50 * 20 / 100 + 10 = 20.0.
        return if ("value" == field) {
            (progress * (max - min) / 100 + min).toString()
        } else super.getField(field, caller)

    }

    suspend fun init(layer: ProgressBarLayer) {
        //Colors
        model.foregroundColor.set(SystemHelper.parseColor(layer.foregroundColor, (activity.get() as? NodeActivity)?.getColor(R.color.primary) ?: Color.BLUE))
        model.backgroundColor.set(SystemHelper.parseColor(layer.backgroundColor, Color.TRANSPARENT))

        //Values
        model.min.set(layer.min ?: 0.0)
        // The range defaults to 0 to 100 when the layer leaves min or max unset.
        model.max.set(layer.max ?: 100.0)

        // Once the activity is gone or destroyed, the listener replaces itself with a no-op and
        // returns false. Otherwise it re-reads layer.value, applies it and returns true.
        changeListener = {
            val innerActivity = activity.get() as? NodeActivity
            if (innerActivity == null || innerActivity.isDestroyed) {
                changeListener = { false }
                false
            } else {
                val newValue = getDynamicValue(layer.value)
                setValue(newValue)
                true
            }
        }

        //The actual value of the progress bar
        val text = layer.value
        val value = getDynamicValue(text)
        setValue(value)

        registerListener(layer.value, changeListener)
    }
}
