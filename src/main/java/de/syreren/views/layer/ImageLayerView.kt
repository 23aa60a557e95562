/*
 * Shows an image layer by filling a LayerImageViewModel that a data-bound layout reads. When
 * built, it runs init asynchronously in the activity's coroutine scope, after the base init job.
 * Init resolves the URL from the layer's dynamic value or its fallback image, then publishes an
 * ImageConfig and an optional tint. Later, setValue swaps only the URL and keeps the rest of the
 * config, and getField reports that URL as "value".
 */
package de.syreren.views.layer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerImageBinding
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.ImageLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerImageViewModel
import de.syreren.views.layer.views.LayerImageViewModel.ImageConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ImageLayerView(context: LayerContext, layer: ImageLayer) : LayerView(context, layer) {
    private val model: LayerImageViewModel = LayerImageViewModel()
    private var url: String? = null
    /**
     * Forwards the image's size to the layouter, turning a null dimension into -1.
     */
    private val sizeListener: (Int?, Int?) -> Unit = { width: Int?, height: Int? ->
        layouter?.setContentSize(width ?: -1, height ?: -1)
    }

    /**
     * Null when the activity reference is empty or has no coroutine scope; init then runs only
     * through update.
     */
    private val internalInitJob = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        init(layer)
    }

    override val initJob: Deferred<Unit>? get() = internalInitJob
    override val childModel: LayerImageViewModel
        get() = model


    /**
     * Each access inflates a new binding bound to the shared model; if the activity is gone, an
     * empty View is returned.
     */
    override val innerView: View get() {
        val nodeActivity = activity.get() as NodeActivity?
        if (nodeActivity != null) {
            val viewBinding: LayerImageBinding = DataBindingUtil.inflate(
                nodeActivity.layoutInflater,
                R.layout.layer_image, nodeActivity.rootView as ViewGroup, false
            )
            viewBinding.data = model
            viewBinding.lifecycleOwner = nodeActivity
            return viewBinding.root
        } else {
            return View(activity.get() as Context?)
        }
    }

    override suspend fun update(context: LayerContext, sub: Layer) {
        val lr = layer
        super.update(context, sub)
        // lr is taken before super.update, which may replace layer, so an unchanged layer object
        // skips re-init.
        if (layer != null && lr == sub) return
        if (sub is ImageLayer) init(sub)
    }

    suspend fun init(layer: ImageLayer) {
        baseInitJob?.await()
        val scaleType: ScaleType = layer.scaleType ?: ScaleType.scaleAspectFit
        val fb = layer.fallbackImage
        val value = layer.value
        url = getDynamicValue(value) as String?
        if (url == null || url!!.isBlank() && fb != null) {
            url = fb
        }
        val imageCruncherConfig = layer.imageCruncherConfig
        model.image.set(
            ImageConfig(
                scaleType, url, null, fb, imageCruncherConfig,
                if (layouter != null && layouter!!.isContentRelevant()) sizeListener else null
            )
        )
        val tint = SystemHelper.parseColor(layer.tint, 0)
        // Zero, which is also the default passed to parseColor, clears the tint rather than
        // setting it.
        if (tint == 0) {
            model.tint.set(null)
        } else {
            model.tint.set(tint)
        }
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)
        val config = model.image.get()
        // Before init has published a config, the value is ignored here.
        if (config != null) {
            url = value
            // Unlike init, this checks isEmpty, so a whitespace-only value is kept rather than
            // replaced by the fallback.
            if ((value == null || value.isEmpty()) && config.fallBackImage != null) {
                url = config.fallBackImage
            }
            model.image
                .set(
                    ImageConfig(
                        config.scaleType, url, null,
                        config.fallBackImage, config.imageCruncherConfig, config.sizeCallback
                    )
                )
        }
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        return if ("value" == field) {
            // This may be the fallback URL rather than the raw value.
            url
        } else super.getField(field, caller)
    }
}
