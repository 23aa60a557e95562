/*
 * Shows a PDF file with the barteksc PDFView inside the pdfViewContainer frame and passes taps,
 * link taps and page changes on to listener lambdas. The file, zoom and scroll-direction setters
 * store the new value and call updatePdfView only when it really changed, and attaching to the
 * window loads once more. Each reload reuses the PDFView child or builds a new one, then
 * configures and loads it from scratch. Page changes are written into state, whose index is the
 * start page of the next reload, so a reconfiguration keeps the reader's place.
 */
package de.syreren.views.layer.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.github.barteksc.pdfviewer.util.FitPolicy

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.layers.enums.ScrollDirection

import java.io.File
import java.util.regex.Pattern

class LayerPDFView: ConstraintLayout {
    var clickListener: (()->Unit)? = null
    var linkListener: ((String, JSON)->Unit)? = null
    var indexListener: (()->Unit)? = null
    var linkEvent: String? = null
    var linkRegex: Pattern? = null
    private var pdfFile: File? = null
    private var zoomable = false
    private var scrollDirection = ScrollDirection.horizontal
    /**
     * Changed in place by onPageChanged, not replaced, so any holder of this object sees the
     * current page and page count.
     */
    var state = LayerPDFViewModel.State(0, 0)

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Does nothing while no file is set, so setters called before setPdfFile only store their
     * values.
     */
    private fun updatePdfView() {
        this.pdfFile?.let { pdfFile ->
            val container = findViewById<FrameLayout>(R.id.pdfViewContainer)
            // Only a first child that is a PDFView and not isUnusable is reused.
            var pdfView = (if (container.childCount > 0) container.getChildAt(0) as? PDFView else null)?.let {
                if (it.isUnusable) {
                    null
                }else {
                    it
                }
            }
            if (pdfView == null) {
                // Clearing keeps exactly one child, which setGoDelta and setGoToIndex read at
                // index 0.
                container.removeAllViews()
                pdfView = PDFView(context, null)
                container.addView(pdfView)
            }
            pdfView
                .fromFile(pdfFile)
                .swipeHorizontal(scrollDirection == ScrollDirection.horizontal)
                .enableSwipe(true)
                .enableDoubletap(zoomable)
                .pageSnap(true)
                .pageFitPolicy(FitPolicy.BOTH)
                .autoSpacing(true)
                .pageFling(true)
                .fitEachPage(true)
                .linkHandler(object : LinkHandler {
                    override fun handleLinkEvent(event: LinkTapEvent) {
                        val href = event.link.uri
                        val destination = event.link.destPageIdx
                        // A non-empty URI counts as a web link; a link without one can still point
                        // to a page.
                        if (href != null && href.isNotEmpty()) {
                            // With a configured event the link goes to the listener, otherwise it is opened externally
                            val linkEvent = this@LayerPDFView.linkEvent
                            if (linkEvent != null) {
                                val dataJson = JSON(mapOf("url" to href))
                                // The regex must match the whole href. For example, with regex
                                // "page/(\d+)" and href "page/12", dataJson holds "url" and
                                // "group1" with "12". An unmatched group is stored as an empty
                                // string.
                                linkRegex?.matcher(href)?.let { matcher ->
                                    if (matcher.matches()) {
                                        for (i in 1..matcher.groupCount()) {
                                            dataJson.put(matcher.group(i) ?: "", "group$i")
                                        }
                                    }
                                }
                                linkListener?.invoke(linkEvent, dataJson)
                            } else {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
                                // If no app can open the URI, the error is caught and the tap does
                                // nothing.
                                try {
                                    context.startActivity(intent)
                                }catch (e: NullPointerException) {
                                }catch (e: ActivityNotFoundException) {}
                            }
                        }else destination?.let {
                            // An internal link jumps to its target page; with no target, the tap
                            // is ignored.
                            pdfView.jumpTo(destination)
                        }
                    }

                })
                .onPageChange(object: OnPageChangeListener {
                    override fun onPageChanged(page: Int, pageCount: Int) {
                        // The state is updated before indexListener runs, so the listener reads
                        // the new page.
                        state.index = page
                        state.size = pageCount
                        indexListener?.invoke()
                    }
                })
                .onTap(object: OnTapListener {
                    override fun onTap(e: MotionEvent?): Boolean {
                        clickListener?.invoke()
                        return false
                    }
                })
                .defaultPage(state.index)
                .load()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A file set before attaching is loaded here.
        updatePdfView()
    }

    fun setZoomable(zoomable: Boolean?) {
        // Null counts as false, so going from false to null does not reload.
        val refetch = this.zoomable != (zoomable == true)
        this.zoomable = (zoomable == true)
        if (refetch) updatePdfView()
    }

    fun setScrollDirection(scrollDirection: ScrollDirection?) {
        // Null means horizontal, the same as the default.
        var refetch = this.scrollDirection != (scrollDirection ?: ScrollDirection.horizontal)
        this.scrollDirection = scrollDirection ?: ScrollDirection.horizontal
        if (refetch) updatePdfView()
    }

    fun setFont(font: String?) {
        if (font == null) return
        // The font is applied only to the error text. The PDF itself is not affected.
        findViewById<TextView>(R.id.pdfError).let { tv ->
            (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(tv, font)
        }
    }

    fun setFontSize(fontSize: String?) {
        if (fontSize == null) return
        findViewById<TextView>(R.id.pdfError).let { tv ->
            (context as? BaseActivity)?.systemHelper?.setFontSize(tv, fontSize)
        }
    }

    /**
     * GoTo is a data class, so the check below compares by value. GoTo(1, 0) twice jumps once;
     * GoTo(1, 1) jumps again.
     */
    private var lastGoDelta: LayerPDFViewModel.GoTo? = null
    private var lastGoToIndex: LayerPDFViewModel.GoTo? = null

    /** Turns goTo.position pages on (back when negative); each GoTo once. */
    fun setGoDelta(goTo: LayerPDFViewModel.GoTo?) {
        if (goTo == null || goTo == lastGoDelta) return
        lastGoDelta = goTo
        (findViewById<FrameLayout>(R.id.pdfViewContainer).getChildAt(0) as? PDFView)?.let { it.jumpTo(it.currentPage + goTo.position) }
    }

    /** Shows page goTo.position, -1 the last; each GoTo once. */
    fun setGoToIndex(goTo: LayerPDFViewModel.GoTo?) {
        if (goTo == null || goTo == lastGoToIndex) return
        // Any negative position means the last page. With 10 pages, -1 goes to index 9; positions
        // 0 and up are used as they are.
        lastGoToIndex = goTo
        (findViewById<FrameLayout>(R.id.pdfViewContainer).getChildAt(0) as? PDFView)?.let { it.jumpTo(if (goTo.position < 0) it.pageCount - 1 else goTo.position) }
    }

    fun setPdfFile(pdfFile: File?) {
        // File equality compares paths, so setting the same path again does not reload.
        var refetch = this.pdfFile != pdfFile
        this.pdfFile = pdfFile
        if (refetch) updatePdfView()
    }
}
