/*
 * Holds the drawable and color a gradient layer shows, as observable delta fields.
 */
package de.syreren.views.layer.views

import android.graphics.drawable.Drawable
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

class LayerGradientViewModel : LayerViewBaseModel()
{
    val drawable = ObservableDeltaField<Drawable>()
    val color = ObservableDeltaInt()
}
