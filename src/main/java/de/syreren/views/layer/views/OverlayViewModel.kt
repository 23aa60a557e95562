/*
 * Observable settings for an overlay layer: its border and shadow are configuration, while
 * actions, click handling and feedback are kept as state.
 */
package de.syreren.views.layer.views

import androidx.annotation.ColorInt
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaFloat

class OverlayViewModel: LayerViewBaseModel() {
    /**
     * Each corner has its own radius. `borderColor` is a packed ARGB colour int.
     */
    data class BorderConfig(
        val topLeftRadius: Float,
        val topRightRadius: Float,
        val bottomLeftRadius: Float,
        val bottomRightRadius: Float,
        val borderWidth: Float,
        @ColorInt val borderColor: Int
    )

    // Configuration
    val borderConfig = ObservableDeltaField<BorderConfig?>()
    val shadowElevation = ObservableDeltaFloat()

    // State
    val hasActions = ObservableDeltaBoolean()
    /**
     * The callback is nullable, so an overlay can have no click handler.
     */
    val clickCallback = ObservableDeltaField<(() -> Unit)?>()
    val feedbackEnabled = ObservableDeltaBoolean()
}
