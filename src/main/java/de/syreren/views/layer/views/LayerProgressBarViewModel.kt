package de.syreren.views.layer.views

import android.content.Context
import de.syreren.R
import de.syreren.utils.ObservableDeltaDouble
import de.syreren.utils.ObservableDeltaInt

/**
 * A progress bar: its value between min and max, and its colours (packed ARGB); the bar starts in
 * the app's primary colour on a transparent background.
 */
class LayerProgressBarViewModel(context: Context) : LayerViewBaseModel() {
    val min = ObservableDeltaDouble(0.0)
    val max = ObservableDeltaDouble(100.0)
    val progress = ObservableDeltaDouble(0.0)
    val foregroundColor = ObservableDeltaInt(context.getColor(R.color.primary))
    val backgroundColor = ObservableDeltaInt(0)
}
