/*
 * Fills the list's ad slot. When the list has an ad node and a layouter, it picks a preview
 * layout, sizes the frame from the device width and the preview aspect ratio, and hands the frame
 * to the container; otherwise it hides the frame. Only the frame changes run on the main
 * dispatcher.
 */
package de.syreren.views.layer.smartList

import android.view.View
import android.widget.FrameLayout
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.utils.StyleHelper
import de.syreren.views.layer.ContainerView
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SmartListAdNodeLoader(
    private val smartList: SmartList,
    private val container: ContainerView,
    private val frame: FrameLayout
) {
    suspend fun load() {
        // Without an activity it returns at once, without even hiding the frame.
        val activity: NodeActivity = smartList.activity.get() ?: return
        val adNode = smartList.getAdNode()
        val layouter = smartList.layouter

        // Missing either the ad node or the layouter hides the frame.
        if (adNode == null || layouter == null) {
            withContext(Dispatchers.Main) {
                showFallback()
            }
            return
        }

        val previewData = adNode.previewData
        val isLandscape = (activity.application as? Mos)?.isLandscape() == true
        val style = adNode.style
        val layoutName = StyleHelper.getPreviewLayoutName(activity, style, isLandscape)

        val adContext = smartList.layerContext.copy()
        // Missing preview data or layout name becomes empty JSON or an empty string.
        adContext.data = previewData ?: JSON()
        container.update(adContext, layoutName ?: "")

        // Height is a twelfth of the device width, scaled by the preview aspect ratio
        val aspectRatio = StyleHelper.getPreviewAspectRatios(activity, style, isLandscape) ?: 0.0
        // Example: 1080 px width and ratio 0.5 give 1080 * 0.5 / 12 = 45 px; a missing ratio gives
        // a height of 0.
        val widthPx = activity.systemHelper?.deviceWidthPx ?: 1080f
        val heightPx = (widthPx * aspectRatio / 12).roundToInt()

        val view = withContext(Dispatchers.Main) {
            makeContainerView(heightPx)
        }

        val containerWidth = layouter.getWidth(true)
        container.setWidthAndHeight(containerWidth, heightPx)
        // The container is sized first, then resumed, and only then given the frame.
        container.onResume()
        container.load(view)
    }

    private fun showFallback() {
        frame.visibility = View.GONE
    }

    private fun makeContainerView(height: Int): View {
        frame.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        return frame
    }
}
