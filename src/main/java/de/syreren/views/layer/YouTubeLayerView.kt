/*
 * Shows a YouTube layer by binding a LayerYouTubeViewModel to an inflated layer_youtube layout.
 * The model is filled from the layer on the activity's coroutine scope at construction. It is
 * filled again when update gets a different YouTubeLayer, and setValue changes only its id. Pause
 * and destroy are signalled by writing new counter values into observable fields.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerYoutubeBinding
import de.syreren.layers.Layer
import de.syreren.layers.enums.ReplayMode
import de.syreren.layers.subLayer.YouTubeLayer
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerYouTubeViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class YouTubeLayerView(context: LayerContext, layer: YouTubeLayer) : LayerView(context, layer) {

    // Increasing counter so every pause/destroy event emits a distinct value
    private var iteration = 0

    private val model = LayerYouTubeViewModel()

    override val childModel get() = model

    /**
     * Null when the activity is not a NodeActivity or has no coroutine scope; init then never
     * starts here and initJob is null.
     */
    private val internalInitJob = (activity.get() as? NodeActivity)?.let {
        it.coroutineScope?.async {
            init(layer)
        }
    }

    override val initJob: Deferred<Unit>? get() = internalInitJob

    override val innerView: View get() {
        // Both fields go back to -1 on each inflation, a value the counter (starting at 0) never
        // writes.
        model.pause.set(-1)
        model.destroy.set(-1)
        return (activity.get() as? NodeActivity)?.let {
            val binding = DataBindingUtil.inflate<LayerYoutubeBinding>(
                it.layoutInflater,
                R.layout.layer_youtube,
                it.rootView as ViewGroup,
                false
            )
            binding.data = model
            binding.lifecycleOwner = it
            binding.root
        } ?: View(activity.get())
    }

    private suspend fun init(layer: YouTubeLayer) {
        model.autoPlay.set(layer.autoplay ?: false)
        model.replayMode.set(layer.replayMode ?: ReplayMode.none)
        model.hasPlaybackControls.set(layer.hasPlaybackControls ?: true)
        model.id.set(getDynamicValue(layer.value))
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // Captured before super.update can replace this.layer, so an equal layer skips the
        // re-init.
        val prevLayer = this.layer
        super.update(context, layer)
        if (layer == null || layer == prevLayer) {
            return
        }

        if (layer is YouTubeLayer) {
            init(layer)
        }
    }

    override suspend fun onPause() {
        super.onPause()
        // Post-increment: the first event writes 0, the next 1, shared with onDestroy.
        model.pause.set(iteration++)
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        model.destroy.set(iteration++)
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)

        if (model.id.get() != value) model.id.set(value)
    }
}
