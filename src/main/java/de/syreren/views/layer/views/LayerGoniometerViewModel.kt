/*
 * Holds only observable state for a goniometer view to bind; nothing here computes an angle. The
 * defaults are zero angles, a line size of 2, a dot size of 10 and a text size of 15.
 */
package de.syreren.views.layer.views

import android.graphics.Paint
import android.graphics.Typeface
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaDouble
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaFloat
import de.syreren.utils.ObservableDeltaInt

/**
 * A goniometer: the measured angle (raw, and relative to where it was switched on), its lines,
 * dot and text.
 */
class LayerGoniometerViewModel : LayerViewBaseModel() {
    val angle = ObservableDeltaFloat(0f)
    val rawAngle = ObservableDeltaFloat(0f)
    val deltaAngle = ObservableDeltaFloat(0f)
    val goniActive = ObservableDeltaBoolean(false)
    val rotation = ObservableDeltaInt(0)
    val staticLineColor = ObservableDeltaInt()
    val referenceLineColor = ObservableDeltaInt()
    val lineSize = ObservableDeltaInt(2)
    val centerDotColor = ObservableDeltaInt()
    val dotSize = ObservableDeltaInt(10)
    val fontColor = ObservableDeltaInt()
    val font = ObservableDeltaField<Typeface>()
    val textSize = ObservableDeltaDouble(15.0)
    /**
     * One Paint shared for all drawing, with smoothed edges and filtered bitmap scaling.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
}
