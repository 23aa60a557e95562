/*
 * Shows a web layer through a data-bound LayerWebViewModel. It inflates layer_web, copies the
 * WebLayer's settings into the model, and signals reload, back and PDF close by writing a counter
 * into observable fields. init runs once in the activity's coroutine scope at construction, and
 * again from update when a different WebLayer arrives. handleUrl decides which URLs this view
 * takes over: office and media files go to ShareAction, PDFs to the model, and some YouTube links
 * to the parent LayeredView's player. unload tears down the embedded ExtendedWebView on the main
 * thread.
 */
package de.syreren.views.layer

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.custom.ExtendedWebView
import de.syreren.databinding.LayerWebBinding
import de.syreren.events.actions.ShareAction
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.WebLayer
import de.syreren.utils.context.LayerContext
import de.syreren.views.LayeredView
import de.syreren.views.layer.views.LayerWebViewModel
import de.syreren.views.layer.views.OverlayView
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebLayerView(context: LayerContext, layer: WebLayer) : LayerView(context, layer) {

    companion object {
        private const val PDF_REQUEST_CODE = 142

        /**
         * Matched as suffixes after lowercasing, so "Report.DOCX" counts, but "clip.mp4?x=1" does
         * not end with ".mp4" and is not external.
         */
        private val externalTypes = arrayOf(".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".mp4", ".mpg", ".avi", ".mov", ".mp3")

        private fun isExternalType(url: String): Boolean {
            val lowerUrl = url.lowercase(Locale.US)
            return externalTypes.any { lowerUrl.endsWith(it) }
        }

        private fun isPdf(url: String): Boolean = url.lowercase(Locale.US).endsWith(".pdf")
    }

    /**
     * Each reload, back or PDF-close signal writes the next counter value, so the observed field
     * changes even when the same action repeats; -1 is the reset value.
     */
    private var iteration = 0

    override val childModel = LayerWebViewModel(context.activity)

    /**
     * Starts as soon as the view is built; it is null, and init does not run here, when there is
     * no NodeActivity or it has no coroutine scope.
     */
    private val internalInitJob: Deferred<Unit>? = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        init(layer)
    }

    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    override val innerView: View
        get() {
            // Every read clears the signal fields and the visibilities, so a newly inflated view
            // starts with the web view shown and replays no earlier reload, back or PDF request.
            childModel.reload.set(-1)
            childModel.loadPdf.set(null)
            childModel.closePdf.set(-1)
            childModel.goBack.set(-1)
            childModel.showProgress.set(View.GONE)
            childModel.showOverlay.set(View.GONE)
            childModel.showNoViewer.set(View.GONE)
            childModel.showWebView.set(View.VISIBLE)
            childModel.showExternally.set(View.GONE)
            // Each read inflates a new binding; without a NodeActivity it falls back to an empty
            // View.
            return (activity.get() as NodeActivity?)?.let {
                val binding: LayerWebBinding = DataBindingUtil.inflate(
                    it.layoutInflater,
                    R.layout.layer_web,
                    it.rootView as ViewGroup,
                    false
                )
                binding.data = childModel
                binding.lifecycleOwner = it

                binding.root
            } ?: View(activity.get() as Context)
        }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // Read before super.update, so the comparison uses the layer held before the call.
        val oldLayer = this.layer
        super.update(context, layer)

        // super.update has already run; init repeats only for a different WebLayer.
        if (layer == null || layer == oldLayer || layer !is WebLayer) {
            return
        }

        init(layer)
    }

    internal suspend fun init(layer: WebLayer) {
        // The layer's own text wins; otherwise the string resource is used; it is null when
        // neither exists.
        childModel.noViewerText.set(
            layer.noViewerText
                ?: (activity.get() as NodeActivity?)?.getString(R.string.noViewer)
        )

        childModel.shownExternallyText.set(
            layer.shownExternallyText
                ?: (activity.get() as NodeActivity?)?.getString(R.string.shownExternally)
        )

        // The node's webViewUrlSuffix/webViewUrlParameter serve where the layer sets none.
        childModel.urlSuffix.set(layer.urlSuffix ?: node.extras.webViewUrlSuffix)
        childModel.urlParameter.set(layer.urlParameter ?: node.extras.webViewUrlParameter)
        childModel.navigationType.set(layer.navigationType)

        childModel.allowedUrls.set(layer.allowedUrls)
        childModel.blockedUrls.set(layer.blockedUrls)
        childModel.trustedUrls.set(layer.trustedUrls)
        childModel.webLayerType.set(layer.webLayerType)
        childModel.baseUrl.set(layer.baseUrl)

        childModel.value.set(getDynamicValue(layer.value))

        // loadingOverlay is nullable, and only true shows the overlay and spinner; null behaves
        // like false.
        if (layer.loadingOverlay == true) {
            childModel.showOverlay.set(View.VISIBLE)
            childModel.showProgress.set(View.VISIBLE)
        } else {
            childModel.showOverlay.set(View.GONE)
            childModel.showProgress.set(View.GONE)
        }

        // When the parent is not a LayeredView, parentInformation keeps whatever it held before.
        if (parentView is LayeredView) {
            childModel.parentInformation.set(
                LayerWebViewModel.ParentInformation(this, parentView as LayeredView, node)
            )
        }
    }

    /**
     * Returns true when this view takes the URL, false to leave it to the caller; a null URL is
     * never taken.
     */
    fun handleUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        // Returns true at once; the share runs later. The first Runnable swaps the web view for
        // the no-viewer text, and the second shows the shown-externally text.
        if (isExternalType(url)) {
            (activity.get() as NodeActivity?)?.coroutineScope?.launch {
                (activity.get() as NodeActivity?)?.let {
                    childModel.showProgress.set(View.VISIBLE)
                    ShareAction.shareFile(
                        ShareAction.ShareFileContext(
                            it,
                            url,
                            PDF_REQUEST_CODE,
                            Runnable {
                                childModel.showProgress.set(View.GONE)
                                childModel.showWebView.set(View.GONE)
                                childModel.showNoViewer.set(View.VISIBLE)
                            },
                            Runnable {
                                childModel.showExternally.set(View.VISIBLE)
                            }
                        )
                    )
                }
            }

            return true
        } else if (isPdf(url)) {
            childModel.loadPdf.set(url)
            return true
        } else {
            val nodeActivity: NodeActivity? = activity.get() as NodeActivity?
            val application: Application? = nodeActivity?.application
            val applicationApp: Mos? = application as? Mos
            if (applicationApp?.youtubeDisabled() == false && (url.startsWith("https://www.youtube.com/") || url.startsWith("http://www.youtube.com/")) && !url.contains("//www.youtube.com/channel/")) {
                showYoutube(url)

                return true
            }

            return false
        }
    }

    private fun showYoutube(url: String) {
        var code = url.substring(url.lastIndexOf("/") + 1)
        var fullscreen = true
        var autoplay = false

        if (code.contains("?")) {
            val del = code.indexOf("?")
            code = code.substring(0, del)
        }

        if (url.contains("controls=0")) {
            fullscreen = false
        }

        // without controls the video always starts by itself
        if (!fullscreen || url.contains("autoplay=1")) {
            autoplay = true
        }

        val layeredView: LayeredView? = parentView as? LayeredView

        // handleUrl has already returned true, so without a LayeredView parent the link is
        // consumed and nothing plays; the result callback is ignored.
        if (layeredView != null) {
            layeredView.youTubeFullScreen(code, 0f, autoplay, fullscreen, false) { _, _ -> }
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
    }

    override suspend fun onResume() {
        // An already active view skips super.onResume, so resume work is not repeated.
        if (isActive) {
            return
        }

        super.onResume()
    }

    override fun onBackPressed(): Boolean {
        // Back handling closes an open PDF first, then steps back in the web history while more
        // than one entry is stacked, and only then defers to the base class.
        if (childModel.state.pdfShowing) {
            //closePdf
            childModel.closePdf.set(iteration++)
            return true
        } else if (childModel.state.onStack > 1) {
            //embed on stack: go back
            childModel.goBack.set(iteration++)
            return true
        }

        return super.onBackPressed()
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)

        childModel.value.set(value)
    }

    fun webViewFinished(view: WebView) {
        (view.parent as? ViewGroup)?.let {
            // Hides the spinner and overlay by looking them up next to the WebView, without going
            // through the model fields.
            it.findViewById<View>(R.id.progress).visibility = View.GONE
            it.findViewById<View>(R.id.disableOverlay).visibility = View.GONE
        }
    }

    fun reload() {
        childModel.reload.set(iteration++)
    }

    override suspend fun unload(view: View?) {
        if (view is OverlayView) {
            view.view.findViewById<View>(R.id.webView)?.let {
                (it as? ExtendedWebView)?.run {
                    // WebView methods must run on the main thread, so the teardown switches there;
                    // the page is blanked and paused before destroy().
                    withContext(Dispatchers.Main) {
                        removeAllViews()
                        clearHistory()
                        clearCache(true)
                        loadUrl("about:blank") // clears webview content
                        onPause()
                        removeAllViews()
                        destroy()
                    }
                }
            }
        }

        // Runs for every view, whether or not a web view was torn down.
        super.unload(view)
    }
}
