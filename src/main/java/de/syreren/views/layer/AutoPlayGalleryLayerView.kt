package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerAutoPlayGalleryBinding
import de.syreren.layers.subLayer.GalleryLayer
import de.syreren.utils.context.LayerContext
import java.lang.ref.WeakReference

/**
 * A gallery that advances by itself (its timer interval); a tap on a page fires the node's
 * "onPreviewTouched" event.
 */
class AutoPlayGalleryLayerView(context: LayerContext, layer: GalleryLayer) : GalleryLayerView(context, layer) {
    private val previewCallback: () -> Unit = AutoPlayGalleryPreviewCallback(this, context)
    private val indexCallback: () -> Unit = AutoPlayGalleryIndexListenerCallback(this)

    /** The model gets weak wrappers; the callbacks live as long as this view. */
    override fun indexCallback(): () -> Unit = AutoPlayGalleryInitChildCallback(WeakReference(indexCallback))

    override fun clickCallback(): (() -> Unit)? = AutoPlayGalleryInitPreviewCallback(WeakReference(previewCallback))

    override fun inflate(): View {
        val activity = activity.get() as NodeActivity
        val binding = DataBindingUtil.inflate<LayerAutoPlayGalleryBinding>(
            activity.layoutInflater, R.layout.layer_auto_play_gallery, activity.rootView as ViewGroup?, false
        )
        binding.data = model
        binding.lifecycleOwner = activity
        return binding.root
    }
}
