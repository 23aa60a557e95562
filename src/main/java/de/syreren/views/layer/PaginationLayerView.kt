/*
 * Shows a page indicator for a gallery layer found by the name in galleryString. Colours and style
 * come from the PaginationLayer in init, both when constructed and when a different layer arrives
 * in update. The gallery reports page changes through galleryChangedListener, which updates
 * childModel.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.syreren.R
import de.syreren.databinding.LayerPaginationBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.PaginationLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerPagingIndicatorViewModel
import kotlinx.coroutines.launch

class PaginationLayerView(
    context: LayerContext,
    layer: PaginationLayer
) : LayerView(context, layer) {

    /**
     * Takes the gallery's page count and position, showing a null as 0: (null, 3) sets position 3
     * of 0 pages.
     */
    val galleryChangedListener = { count: Int?, position: Int? ->
        childModel.pagePosition.set(LayerPagingIndicatorViewModel.PagePosition(
            position ?: 0,
            count ?: 0
        ))
    }

    override val childModel = LayerPagingIndicatorViewModel()

    private var galleryString : String? = null

    private var interactionEnabled = false

    init {
        init(layer)
    }

    /**
     * Each read starts the gallery lookup on the activity's coroutine scope without waiting for
     * it, then inflates a new binding for childModel.
     */
    override val innerView: View
        get() {
            activity.get()?.coroutineScope?.launch {
                checkForViewPager()
            }
            val activity = activity.get() ?: return View(activity.get())
            val binding: LayerPaginationBinding = DataBindingUtil.inflate(
                activity.layoutInflater,
                R.layout.layer_pagination,
                activity.rootView as ViewGroup,
                false
            )
            binding.data = childModel
            return binding.root
        }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val old = this.layer
        super.update(context, layer)

        // Settings are re-read only when the new layer differs from the previous one.
        if(layer == null || layer == old)
            return

        if(layer is PaginationLayer)
            init(layer)
    }

    private fun init(layer: PaginationLayer){
        val color = layer.color
        val activeColor = layer.activeColor
        // Each colour falls back to the other: if color is null and activeColor is "#ff0000", both
        // use "#ff0000". If both are null, "#ffffff" is passed as the fallback.
        val pageColor = color ?: activeColor
        val fillColor = activeColor ?: color

        childModel.pageColor.set(
            SystemHelper.parseColor(pageColor, "#ffffff")
        )

        childModel.fillColor.set(
            SystemHelper.parseColor(fillColor, "#ffffff")
        )

        galleryString= layer.gallery

        childModel.style.set(layer.style)

        interactionEnabled = (layer.interactionEnabled  ?: false)
    }

    private suspend fun checkForViewPager(){
        if(container == null)
            return
        val container = container ?: return
        // Only a GalleryLayerView or AutoPlayGalleryLayerView is asked to attach this indicator. A
        // missing or other view leaves it unconnected.
        val curr: LayerView? = container.getViewByName(galleryString, null, true)

        if(curr != null && curr is GalleryLayerView){
            curr.requestViewPager(this)
        } else if(curr != null && curr is AutoPlayGalleryLayerView){
            curr.requestViewPager(this)
        }
    }

}
