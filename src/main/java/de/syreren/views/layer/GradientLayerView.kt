/*
 * Shows a GradientLayer as a layer view whose binding model holds either a GradientDrawable or a
 * single plain color. init parses the layer's color strings, doubling the last one for radial
 * gradients, and passes them with type, direction, center and radius to updateModel. updateModel
 * picks a drawable or a plain color by how many colors there are. The constructor runs init once,
 * and update runs it again only when the incoming layer is not equal to the one held before.
 * innerView binds the same model, so model changes show in the inflated view.
 */
package de.syreren.views.layer

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerGradientBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.GradientLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerGradientViewModel

class GradientLayerView(context: LayerContext, layer: GradientLayer) : LayerView(context, layer) {
    private val model: LayerGradientViewModel = LayerGradientViewModel()

    override val childModel: LayerGradientViewModel
        get() = model

    init {
        init(layer);
    }

    override val innerView: View
        get() {
            // The activity is read through get(), so it may be gone; in that case a bare View is
            // returned that is not bound to the model.
            val activity: NodeActivity? = this.activity.get() as NodeActivity?;
            if(activity != null) {
                val binding: LayerGradientBinding = DataBindingUtil.inflate(
                 activity.layoutInflater,
                 R.layout.layer_gradient,
                 activity.rootView as ViewGroup,
                 false);
                binding.data = model;
                return binding.root;
            }
            else {
                return View(this.activity.get());
            }
        }

    /**
     * Two or more colors build a drawable and set the plain color to transparent, and one color
     * clears the drawable and uses that color. No colors clears the drawable and leaves the color
     * transparent. For example, [red, blue] gives a drawable, and [red] gives plain red.
     */
    private fun updateModel(color: IntArray, gradientType: String?, direction: String?, gradientCenterX: Float?, gradientCenterY: Float?, gradientRadius: Float?) {
        if(color.count() >= 2) {
            val d: GradientDrawable = GradientDrawable();
            d.mutate();
            d.shape = GradientDrawable.RECTANGLE;
            d.setColors(color);
            if(gradientType == null || gradientType == "linear") {
                d.gradientType = GradientDrawable.LINEAR_GRADIENT;
                // A missing direction defaults to LR, and any other unknown code leaves the
                // drawable's default orientation unchanged.
                when(direction ?: "LR") {
                    "LR" -> d.orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    "TD" -> d.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    "VLR" -> d.orientation = GradientDrawable.Orientation.TL_BR;
                    "VRL" -> d.orientation = GradientDrawable.Orientation.TR_BL;
                }
            }
            else {
                d.gradientType = GradientDrawable.RADIAL_GRADIENT;
                // The radius falls back to half of innerView's width. Both centers default to 0.5,
                // which is the middle in GradientDrawable's relative coordinates.
                d.setGradientRadius(gradientRadius ?: (innerView.width / 2f));
                d.setGradientCenter(gradientCenterX ?: 0.5f, gradientCenterY ?: 0.5f);
            }
            model.drawable.set(d);
            model.color.set(Color.TRANSPARENT);
        }
        else if(color.count() == 1) {
            model.drawable.set(null);
            model.color.set(color[0]);
        }
        else {
            model.drawable.set(null);
            model.color.set(Color.TRANSPARENT);
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer): Unit {
        // The layer is captured before super.update so that init runs only when the incoming layer
        // differs from the previous one.
        var layerTree: Layer? = this.layer;
        super.update(context, layer);
        if(layer == layerTree) {
            return;
        }
        if(layer is GradientLayer) {
            init(layer);
        }
    }

    /**
     * Colors that cannot be parsed fall back to "#00000000". A null color list, or a gradientType
     * other than radial, linear or null, yields an empty array, so updateModel leaves both fields
     * cleared. For radial, ["#f00","#00f"] becomes three ints, with blue repeated.
     */
    private fun init(layer: GradientLayer) {
        // The helper is null when the activity is gone, and it is passed to UnitSize as is.
        val system: SystemHelper? = activity.get()?.systemHelper;
        val gradientType: String? = layer.gradientType;
        // Radial gradients repeat the last color once
        updateModel(
         if(layer.colors == null) IntArray(0) else if(gradientType == "radial") (layer.colors?.let { colors ->
                 colors.mapIndexed { index, it ->
                     if(index == colors.count() - 1) listOf(SystemHelper.parseColor(it, "#00000000"), SystemHelper.parseColor(it, "#00000000")) else listOf(SystemHelper.parseColor(it, "#00000000"))
                 }.flatten()
             } ?: listOf()).toIntArray() else if(gradientType == null || gradientType == "linear") (layer.colors?.map { SystemHelper.parseColor(it, "#00000000") } ?: listOf()).toIntArray() else IntArray(0),
         gradientType,
         layer.direction,
         layer.gradientCenterX,
         layer.gradientCenterY,
         UnitSize(layer.gradientRadius, system).getSize(1080).toFloat());
    }
}
