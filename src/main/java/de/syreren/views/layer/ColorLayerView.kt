/*
 * Displays a color layer by turning a string into a color that the inflated layout shows through
 * LayerColorViewModel. The string reaches stringLiveData either from setValue, which also keeps it
 * in colorString for getField("value"), or from bindDynamicValue, which init starts with the
 * layer's value. Building the view launches init on the activity's coroutine scope and exposes
 * that job as initJob. update calls init again only when a different ColorLayer arrives.
 */
package de.syreren.views.layer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerColorBinding
import de.syreren.evaluable.EvaluableLiveDataString
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.ColorLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerColorViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ColorLayerView constructor(context: LayerContext, layer: ColorLayer) :
    LayerView(context, layer) {
    private var colorString: String? = null
    private var stringLiveData: EvaluableLiveDataString =
        EvaluableLiveDataString()
    /**
     * Each string posted to stringLiveData is mapped to an Int by SystemHelper.parseColor, with a
     * fixed fallback string passed alongside; model reads this mapped value.
     */
    private var colorLiveData: LiveData<Int> = Transformations.map(
        stringLiveData
    ) { systemColor ->
        SystemHelper.parseColor(
            systemColor,
            "#00000000"
        )
    }
    private val model: LayerColorViewModel =
        LayerColorViewModel(colorLiveData)
    /**
     * Stays null when no NodeActivity is reachable during construction, so no init is launched.
     */
    private val internalInitJob: Deferred<Unit>?

    override val childModel: LayerColorViewModel get() {
        return model
    }

    override val initJob: Deferred<Unit>? get() {
        return internalInitJob
    }

    override val innerView: View get() {
        // Every read inflates a new binding tied to the same model; without an activity, a plain
        // View is returned instead.
        val activity = activity.get() as NodeActivity?
        return if (activity != null) {
            val rawBinding = DataBindingUtil.inflate<LayerColorBinding>(
                activity.layoutInflater, R.layout.layer_color,
                activity.rootView as ViewGroup, false
            )
            rawBinding.setData(model)
            rawBinding.lifecycleOwner = activity
            rawBinding.root
        } else View(this.activity.get() as Context?)
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val prevLayer = this.layer
        super.update(context, layer)
        // prevLayer is captured before super.update so an equal layer can skip rebinding.
        if (layer == prevLayer) return
        if (layer is ColorLayer) init(layer)
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)
        colorString = value
        // The live data is reset before the new value is posted.
        stringLiveData.reset()
        stringLiveData.postValue(value)
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        return when (field) {
            "value" -> colorString
            else -> super.getField(field, caller)
        }
    }

    suspend fun init(layer: ColorLayer) {
        bindDynamicValue(layer.value, stringLiveData)
    }

    /**
     * Runs after the property initializers above, so model and stringLiveData already exist when
     * init is scheduled.
     */
    init {
        val act = activity.get() as NodeActivity?
        internalInitJob = act?.coroutineScope?.async { init(layer) }
    }
}
