/*
 * Shows a LevelLayer through a data-bound layout whose view model holds the layer's settings and
 * the latest acceleration readings. The view registers for acceleration updates when it is built
 * and on resume, and deregisters on pause and destroy. On creation and on each update with a
 * changed LevelLayer, init copies the flags and colours into the model, filling defaults for
 * missing values. If a bubble image is set, it is loaded on the activity's coroutine scope and
 * written into the model later.
 */
package de.syreren.views.layer

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.syreren.BaseActivity
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerLevelBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.LevelLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerLevelViewModel
import kotlinx.coroutines.launch

class LevelLayerView(
    context: LayerContext,
    layer: LevelLayer
) : LayerView(context, layer), BaseActivity.AccelerationListener {

    val model = LayerLevelViewModel()
    override val childModel: LayerLevelViewModel
        get() { return model }

    init {
        (activity.get() as NodeActivity?)?.accelerationSensorNeeded(this)
        init(layer)
    }

    /**
     * Each read of this getter inflates a fresh binding; it falls back to an empty View when
     * activity.get() yields null.
     */
    override val innerView: View get() {
        (activity.get() as NodeActivity?)?.let { activity ->
            val binding = DataBindingUtil.inflate<LayerLevelBinding>(
                activity.layoutInflater,
                R.layout.layer_level,
                activity.rootView as ViewGroup,
                false
            )
            binding.apply {
                data = model
            }
            return binding.root
        }
        return View(activity.get())
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // The previous layer must be captured before super.update replaces this.layer; otherwise
        // the equality check would always pass.
        val oldLayer = this.layer
        super.update(context, layer)
        if (layer != null && layer == oldLayer) {
            return
        }
        // An update with a different layer type leaves the model as it was.
        if (layer is LevelLayer) {
            init(layer)
        }
    }

    private fun init(layer: LevelLayer) {
        model.xEnabled.set(layer.xEnabled ?: true)
        model.yEnabled.set(layer.yEnabled ?: true)

        // Each colour keeps its raw string and a parsed value, using the same fallback as the
        // default, so an unset config gives a transparent background with a black axis and bubble.
        model.backgroundColor.set(layer.backgroundColor ?: "#00000000")
        model.backgroundColorValue.set(
            SystemHelper.parseColor(
                model.backgroundColor.get(),
                "#00000000"
            )
        )

        model.axisColor.set(layer.axisColor ?: "#000000")
        model.axisColorValue.set(
            SystemHelper.parseColor(
                model.axisColor.get(),
                "#000000"
            )
        )

        model.bubbleColor.set(layer.bubbleColor ?: "#000000")
        model.bubbleColorValue.set(
            SystemHelper.parseColor(
                model.bubbleColor.get(),
                "#000000"
            )
        )

        model.bubbleImage.set(layer.bubbleImage)
        if (model.bubbleImage.get() != null) {
            getBitmap()
        }
    }

    private fun getBitmap() {
        val act = activity.get() as NodeActivity?
        if (act == null) {
            return
        }
        val systemHelper = act.systemHelper ?: return
        // The load is asynchronous, so bubbleBitmap stays at its previous value until the
        // coroutine finishes.
        act.coroutineScope.launch {
            val bitmapDrawable = ImageHelper.loadImage(
                model.bubbleImage.get().toString(),
                act,
                systemHelper,
                    null,
                    null,
                    true,
            )
            if (bitmapDrawable is BitmapDrawable) {
                val bitmap = bitmapDrawable.bitmap
                model.bubbleBitmap.set(bitmap)
                // A 100x60 bitmap gives half sizes of 50f and 30f, and a null bitmap gives 0f.
                model.bubbleBitmapHalfWidth.set((bitmap?.width ?: 0) / 2f)
                model.bubbleBitmapHalfHeight.set((bitmap?.height ?: 0) / 2f)
            }
        }
    }

    /**
     * This counter rises with every reading, giving viewIteration a distinct value each time even
     * when x and y repeat.
     */
    private var iteration = 0
    override fun accelerationChanged(
        x: Float,
        y: Float,
        z: Float,
        rawX: Float,
        rawY: Float,
        rawZ: Float
    ) {
        // The z and raw values are not used.
        model.accelerationX.set(x)
        model.accelerationY.set(y)
        model.viewIteration.set(iteration++)
    }

    override suspend fun onResume() {
        super.onResume()
        (activity.get() as NodeActivity?)?.accelerationSensorNeeded(this)
    }

    override suspend fun onPause() {
        super.onPause()
        (activity.get() as NodeActivity?)?.deregisterAccelerationListener(this)
    }

    override suspend fun onDestroy() {
        (activity.get() as NodeActivity?)?.deregisterAccelerationListener(this)
        super.onDestroy()
    }
}
