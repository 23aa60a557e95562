/*
 * Wraps an ExtendedWebView, a PDFView and progress views, and is configured entirely through
 * setter calls. Base URL, layer type, value and parent each arrive separately and are held in
 * fields with matching flags; loadValue opens content only once all four are present, so their
 * setters may run in any order. The remaining URL and navigation setters pass straight to the web
 * view, with null lists and strings replaced by empty ones. A shared WebState records the web
 * view's stack position and whether a PDF is showing. Reload, close-PDF and go-back take iteration
 * numbers and ignore negative ones.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy

import de.syreren.Mos
import de.syreren.R
import de.syreren.custom.ExtendedWebView
import de.syreren.net.MediaManager
import de.syreren.net.NetworkOptions
import de.syreren.views.layer.WebLayerView

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt

class LayerWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each of these flags records that its setter has run at least once, even if it was given
     * null, so loadValue can tell "not yet set" from "set to null".
     */
    private var baseUrlSet = false
    private var baseUrl: String? = null
    private var webLayerTypeSet = false
    private var webLayerType = 0
    private var valueSet = false
    private var value: String? = null
    /**
     * Stays true until init runs once, so the stack listener is registered only on the first
     * setState call.
     */
    private var init = true
    private var webLayer: WebLayerView? = null

    private fun init() {
        if(!init) {
            return
        }
        init = false

        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setStackListener(object: ExtendedWebView.StackListener {
            override fun onStack(onStack: Int) {
                // This writes to whatever state is current when the callback fires, so a later
                // setState redirects updates to the new object.
                state.onStack = onStack
            }
        })
    }

    /**
     * Called by every setter that feeds it; it returns early until the parent, base URL, layer
     * type and value have all been supplied.
     */
    private fun loadValue() {
        val webLayer = this.webLayer
        if(webLayer == null || !baseUrlSet || !webLayerTypeSet || !valueSet) {
            return
        }
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        // Layer type 1 opens the base URL with the value as the second argument. Any other type
        // first offers the value to the parent layer and opens it as a URL only when handleUrl
        // returns false.
        if(webLayerType == 1) {
            webView.open(baseUrl, value)
        } else  if(webLayer.handleUrl(value) == false) {
            webView.open(value, null)
        }
    }

    /**
     * Starts as a fresh WebState and is normally replaced through setState, which also runs the
     * one-time init.
     */
    private var state: LayerWebViewModel.WebState = LayerWebViewModel.WebState()

    fun setState(state: LayerWebViewModel.WebState) {
        this.state = state
        init()
    }

    fun setParentInformation(parentInformation: LayerWebViewModel.ParentInformation?) {
        if(parentInformation == null) {
            return
        }
        webLayer = parentInformation.parent
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        // The parent is stored before loadValue runs, because loadValue needs it both as a
        // readiness condition and to call handleUrl.
        webView.setParentInformation(parentInformation.parent, parentInformation.view, parentInformation.node)
        loadValue()
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
        baseUrlSet = true
        loadValue()
    }

    fun setUrlSuffix(urlSuffix: String?) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setUrlSuffix(if(urlSuffix != null) { urlSuffix } else { "" })
    }

    fun setUrlParameter(urlParameter: String?) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setUrlParameter(if(urlParameter != null) { urlParameter } else { "" })
    }

    fun setNavigationType(navigationType: Int) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setNavigationType(navigationType)
    }

    fun setWebLayerType(webLayerType: Int)  {
        this.webLayerType = webLayerType
        webLayerTypeSet = true
        loadValue()
    }

    fun setAllowedUrls(allowedUrls: List<String>?) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setAllowedUrls(if(allowedUrls != null) { allowedUrls } else { listOf() })
    }

    fun setBlockedUrls(blockedUrls: List<String>?) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setBlockedUrls(if(blockedUrls != null) { blockedUrls } else { listOf() })
    }

    fun setTrustedUrls(trustedUrls: List<String>?) {
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.setTrustedUrls(if(trustedUrls != null) { trustedUrls } else { listOf() })
    }

    fun setValue(value: String?) {
        this.value = value
        valueSet = true
        loadValue()
    }

    /**
     * Any non-negative iteration reloads the page; negative values mean no request.
     */
    fun setReload(iteration: Int) {
        if(iteration < 0) {
            return
        }
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        webView.reload()
    }

    /**
     * Downloads the PDF through the application's MediaManager, showing progress as it goes, then
     * writes it to a temp file and displays it in the PDFView.
     */
    fun setLoadPdf(pdfUrl: String?) {
        if(pdfUrl == null) {
            return
        }
        val mos = context.applicationContext as? Mos
        // Returns silently if the application context is not a Mos or has no media manager.
        val mediaManager = mos?.backendService?.mediaManager ?: return
        mediaManager.getMedia(NetworkOptions(pdfUrl), object : MediaManager.MediaCallback() {
            override suspend fun progress(progress: Float) {
                withContext(Dispatchers.Main) {
                    val progressView = findViewById<View>(R.id.progress)
                    val progressLinear = findViewById<ProgressBar>(R.id.progress_linear)
                    progressView.visibility = View.GONE
                    progressLinear.visibility = View.VISIBLE
                    progressLinear.max = 100
                    // Progress is scaled as a fraction of 1, so 0.424 gives 42.4, which rounds to
                    // 42 out of a maximum of 100.
                    progressLinear.progress = (progress * 100).roundToInt()
                }
            }

            override suspend fun gotMedia(media: ByteArray?, url: String?) {
                // On null media it returns without hiding the progress views.
                if(media == null) {
                    return
                }
                // The bytes are written on the IO dispatcher; deleteOnExit removes the file only
                // when the process exits.
                val downloadedPDF = withContext(Dispatchers.IO) {
                    val temp = File.createTempFile("tempPDF", ".pdf")
                    temp.deleteOnExit()
                    val fos = FileOutputStream(temp)
                    fos.use { fos.write(media) }
                    temp
                }

                // Loading the PDF and changing view visibility happen on the main dispatcher
                // because they touch views.
                withContext(Dispatchers.Main) {
                    val pdf = findViewById<PDFView>(R.id.pdfView)
                    pdf.fromFile(downloadedPDF)
                        .swipeHorizontal(true)
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        .pageSnap(true)
                        .pageFitPolicy(FitPolicy.BOTH)
                        .autoSpacing(true)
                        .pageFling(true)
                        .load()
                    // Marks the shared state so that other users of WebState can see that a PDF is
                    // on screen.
                    state.pdfShowing = true

                    val progress = findViewById<View>(R.id.progress)
                    val progressLinear = findViewById<ProgressBar>(R.id.progress_linear)
                    pdf.visibility = VISIBLE
                    progress?.visibility = View.GONE
                    progressLinear?.visibility = View.GONE
                }
            }
        }, true)
    }

    /**
     * Any non-negative iteration releases the PDFView's resources, hides it and clears the
     * pdfShowing flag.
     */
    fun setClosePdf(iteration: Int) {
        if(iteration < 0) {
            return
        }
        val pdf = findViewById<PDFView>(R.id.pdfView)
        pdf.recycle()
        pdf.visibility = View.GONE
        state.pdfShowing = false
    }

    fun setGoBack(iteration: Int) {
        if(iteration < 0) {
            return
        }
        val webView = findViewById<ExtendedWebView>(R.id.webView)

        // When the web view has no history left, it does not navigate and instead sets onStack to
        // 1 in the shared state.
        if(webView.canGoBack()) {
            webView.goBack()
        } else {
            state.onStack = 1
        }
    }
}
