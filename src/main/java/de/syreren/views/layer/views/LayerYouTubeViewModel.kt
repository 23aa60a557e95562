package de.syreren.views.layer.views

import de.syreren.layers.enums.ReplayMode
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.views.LayeredView
import java.lang.ref.WeakReference

/**
 * Observable inputs for LayerYouTubeView. pause and destroy start at -1, which setPause and
 * setDestroy ignore as negative.
 */
class LayerYouTubeViewModel : LayerViewBaseModel() {

    /**
     * Plain values, not observable. running is true only while playing, and position is in
     * seconds.
     */
    data class State(
        var running: Boolean = false,
        var position: Float = 0F)

    // last state (not delta fields)
    val state = State()

    // id of the video
    val id = ObservableDeltaField<String>()

    // auto play
    val autoPlay = ObservableDeltaBoolean()

    // replay mode
    val replayMode = ObservableDeltaField<ReplayMode>()

    // has playback controls
    val hasPlaybackControls = ObservableDeltaBoolean()

    // stores the parent view
    val parentView = ObservableDeltaField<WeakReference<LayeredView>>()

    // pause
    val pause = ObservableDeltaInt(-1)

    // destroy
    val destroy = ObservableDeltaInt(-1)

}
