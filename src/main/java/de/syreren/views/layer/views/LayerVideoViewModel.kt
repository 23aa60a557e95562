/*
 * Holds the observable settings and one-shot signals for a video layer: two callback slots,
 * playback options, the source URL and caching flag, and integer triggers for stop, restart and
 * destroy. Alpha and visibility come from LayerViewBaseModel.
 */
package de.syreren.views.layer.views

import de.syreren.layers.enums.ReplayMode
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

class LayerVideoViewModel: LayerViewBaseModel() {
    val sizeCallback = ObservableDeltaField<(Int, Int) -> Unit>()
    val stateCallback = ObservableDeltaField<(String) -> Unit>()
    val autoPlay = ObservableDeltaBoolean(false)
    val replayMode = ObservableDeltaField<ReplayMode>()
    val hasPlaybackControls = ObservableDeltaBoolean()
    val isLiveStream = ObservableDeltaBoolean()
    val url = ObservableDeltaField<String>()
    val requireCache = ObservableDeltaBoolean(false)
    /**
     * The stop, restart and destroy triggers are integers that start at -1 rather than booleans.
     */
    val stop = ObservableDeltaInt(-1)
    val restart = ObservableDeltaInt(-1)
    val destroy = ObservableDeltaInt(-1)
    val inFrame = ObservableDeltaBoolean(true)
    val dummy = ObservableDeltaBoolean(false)
}
