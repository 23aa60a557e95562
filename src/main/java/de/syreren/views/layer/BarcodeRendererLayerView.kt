/*
 * Renders a barcode layer by copying a BarcodeRendererLayer's value and styling into a
 * LayerBarcodeRendererViewModel, which the inflated layer_barcode layout reads through data
 * binding. Construction starts init on the activity's coroutine scope, and update reruns it only
 * for a changed layer. The model's code value is shared state: setValue posts into it, an observer
 * mirrors it into barcodeValue, and getField reads that copy.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import de.syreren.R
import de.syreren.databinding.LayerBarcodeBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.BarcodeRendererLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerBarcodeRendererViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class BarcodeRendererLayerView(context: LayerContext, layer: BarcodeRendererLayer) : LayerView(context, layer) {

    private val model = LayerBarcodeRendererViewModel()
    /**
     * Null when no activity is available, so no initial binding runs and initJob reports null.
     */
    private val internalInitJob: Deferred<Unit>? = activity.get()?.coroutineScope?.async { init(layer) }
    private var barcodeValue: String? = null
    private var lastLayer: Layer = layer

    init {
        // Keep the latest code around so getField("value") can answer directly
        activity.get()?.let { nodeActivity ->
            nodeActivity.runOnUiThread {
                // The activity is the lifecycle owner, so barcodeValue stops following the code
                // once that activity is destroyed.
                model.code.observe(nodeActivity, Observer {
                    barcodeValue = it
                })
            }
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // lastLayer takes the newest layer before super.update, while old keeps the previous one
        // for the equality check that skips rebinding.
        val old = lastLayer
        lastLayer = layer
        super.update(context, layer)
        if (layer == old)
            return

        if (layer is BarcodeRendererLayer) {
            init(layer)
        }
    }

    override val childModel: LayerBarcodeRendererViewModel get() = model

    override val initJob: Deferred<Unit>? get() = internalInitJob

    override val innerView: View
        get() {
            return activity.get()?.run {
                val content = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.layer_barcode,
                    this.rootView as ViewGroup,
                    false
                ) as LayerBarcodeBinding

                content.data = model
                content.setLifecycleOwner(this)
                content.root
            } ?: View(activity.get())
        }

    override suspend fun setValue(value: String?) {
        super.setValue(value)
        model.code.reset()
        // The posted value reaches barcodeValue only after the observer runs.
        model.code.postValue(value)
    }

    override suspend fun getField(field: String, caller: LayerView?): String? =
        when (field) {
            "value" -> barcodeValue
            else -> super.getField(field, caller)
        }

    private suspend fun init(layer: BarcodeRendererLayer) {
        bindDynamicValue(layer.value, model.code)

        model.format.set(layer.barcodeType)
        model.backgroundColor.set(SystemHelper.parseColor(layer.backgroundColor, "#00000000"))
        model.color.set(SystemHelper.parseColor(layer.foregroundColor, "#000000"))
        model.text.set(layer.errorMessage)
        model.font.set(layer.font)
        model.fontSize.set(layer.fontSize)
    }
}
