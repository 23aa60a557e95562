/*
 * Binds a video layer's settings to a data-bound view model and turns lifecycle and control calls
 * into commands for the player view. Construction first wires the size and state callbacks, then
 * starts an async init on the activity's coroutine scope, which copies the layer flags with
 * defaults and resolves the URL. Stop, restart and destroy are sent by setting a fresh counter
 * value, so repeated commands still change the observed field.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerVideoBinding
import de.syreren.events.AFEventManager
import de.syreren.layers.Layer
import de.syreren.layers.enums.ReplayMode
import de.syreren.layers.subLayer.VideoLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerVideoViewModel
import de.syreren.views.layer.views.OverlayView

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VideoLayerView(context: LayerContext, layer: VideoLayer) : LayerView(context, layer) {

    private val model = LayerVideoViewModel()

    override val childModel: LayerVideoViewModel
        get() = model

    private var isLoaded: Boolean = false

    // Incremented on every trigger so the observed fields always receive a new value
    private var iteration: Int = 0

    /**
     * Event name fired when the player reports a state change; when null, state changes fire
     * nothing.
     */
    private var onStateChanged: String? = null

    init {
        model.sizeCallback.set { width, height ->
            (activity.get() as? NodeActivity)?.coroutineScope?.launch {
                // The reported size is applied only when the layouter says content size matters,
                // and only inside the activity's scope.
                if (layouter?.isContentRelevant() == true) {
                    layouter?.setContentSize(width, height)
                }
            }
        }
        model.stateCallback.set { state ->
            val a = activity.get() as? NodeActivity
            if (a != null) {
                onStateChanged?.let {
                    a.coroutineScope.launch {
                        // The state is passed to the event as a JSON object under the key
                        // videoState.
                        AFEventManager.fireEvent(it, a.applicationContext, a.rootView as NodeTaskHandler, node, null, JSON(mapOf("videoState" to state)))
                    }
                }
            }
        }
    }

    /**
     * Runs after the callbacks above are set; if the activity is not a NodeActivity, init never
     * runs and initJob is null.
     */
    private val internalInitJob = (activity.get() as? NodeActivity)?.coroutineScope?.async { init(layer) }
    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    override val innerView: View get() {
        (activity.get() as? NodeActivity)?.let { a ->
            return DataBindingUtil.inflate<LayerVideoBinding>(
                a.layoutInflater, R.layout.layer_video, a.rootView as ViewGroup, false
            ).apply {
                data = model
                lifecycleOwner = a
            }.root
        }

        // Fallback view is not bound to the model, so it shows no video.
        return View(activity.get())
    }

    private suspend fun init(layer: VideoLayer) {
        model.autoPlay.set(layer.autoplay ?: false)
        model.replayMode.set(layer.replayMode ?: ReplayMode.none)
        // Playback controls default to shown, while the other flags default to off.
        model.hasPlaybackControls.set(layer.hasPlaybackControls ?: true)
        model.isLiveStream.set(layer.isLiveStream ?: false)
        model.requireCache.set(layer.requireCache ?: false)
        onStateChanged = layer.onStateChanged

        model.url.set(getDynamicValue(layer.value))
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        // An unchanged layer skips init, so the model keeps its current values.
        if (layer != null && layer == oldLayer) return

        if (layer is VideoLayer) {
            init(layer)
        }
    }

    override suspend fun onResume() {
        super.onResume()

        isLoaded = true
    }

    override suspend fun onPause() {
        super.onPause()

        isLoaded = false
        visibleInGallery = false
        // Post-increment: with iteration at 0 this sets stop to 0 and leaves 1 for the next
        // command.
        model.stop.set(iteration++)
    }

    override suspend fun onDestroy() {
        super.onDestroy()

        model.destroy.set(iteration++)
    }

    override suspend fun unload(view: View?) {
        super.unload(view)

        // Only an OverlayView unload stops playback.
        if (view !is OverlayView) return

        model.stop.set(iteration++)
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)

        model.url.set(value)
    }

    fun restartVideo() {
        model.restart.set(iteration++)
    }

    fun stopVideo() {
        model.stop.set(iteration++)
    }

    override fun setInFrame(inFrame: Boolean) {
        super.setInFrame(inFrame)
        model.inFrame.set(inFrame)
    }
}
