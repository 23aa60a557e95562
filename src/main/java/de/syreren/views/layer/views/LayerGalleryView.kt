/*
 * Shows a horizontally paged gallery of ContainerView pages through a RecyclerView with a
 * GalleryAdapter and a PagerSnapHelper. On each scroll event, the listener picks the page whose
 * center is nearest the center of the page area, stores it in state.currentIndex, tells items
 * whether they are in frame, and reports the count and index to the pagination layer. When a page
 * is centered exactly, circular mode may jump from a duplicated edge page to its real page;
 * otherwise the indexListener fires and an auto-advance timer is posted on the app's uiHandler
 * under handlerId. PageConfiguration sets the page width and offset, which turn into padding and
 * offscreenCount.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import de.syreren.Mos
import de.syreren.adapter.GalleryAdapter
import de.syreren.utils.UnitSize
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.PaginationLayerView
import de.syreren.views.layer.views.LayerGalleryViewModel.GalleryState
import de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration
import de.syreren.views.layer.views.LayerGalleryViewModel.PageConfiguration
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

open class LayerGalleryView : RecyclerView {

    constructor(context: Context) : this(context, null)

    /**
     * When true, the adapter positions include offscreenCount duplicated pages at each end, and
     * getRealCount and getRealIndex subtract them before reporting to the pagination layer.
     */
    var scrollCircular = false
    var indexListener: (()-> Unit)? = null

    private var timerInterval = 0.0
    /**
     * currentIndex is an adapter position, so it includes the leading duplicates in circular mode;
     * -1 means no page has been picked yet.
     */
    private var state = GalleryState(-1, -1)
    /**
     * Recomputed in updatePageSizes and copied to the adapter; it is 1 unless a page width is
     * configured.
     */
    private var offscreenCount = 0
    private var calculatedPageWidth = 0
    private var calculatedPageOffset = 0
    private var pageConfiguration: PageConfiguration? = null
    private var paginationLayerView: PaginationLayerView? = null
    private var childContainer : List<ContainerView> = emptyList()

    private val fallBackWidth = UnitSize("100%", null)
    /**
     * Lets the first scroll event in circular mode be used only to jump to the first real page.
     */
    private var init = true


    /**
     * Token for posting and removing this gallery's timer callbacks on the shared uiHandler.
     */
    private val handlerId: String

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init = true
        // Shrinks the cache of off-screen views when the application reports low or critical
        // memory.
        setItemViewCacheSize(if ( (context.applicationContext as? Mos)?.memoryCritical == true) {
            0
        } else if ((context.applicationContext as? Mos)?.lowMemory == true) {
            1
        } else {
            5
        })
        val layoutManager = LinearLayoutManager(context)
        layoutManager.initialPrefetchItemCount = 5
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        setLayoutManager(layoutManager)
        PagerSnapHelper().attachToRecyclerView(this)
        val adapter = GalleryAdapter()
        setAdapter(adapter)

        this.addOnScrollListener(object: OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // setGoToIndex shifts index 0 to position offscreenCount, skipping the leading
                // duplicates; selection runs again on the scroll event this jump causes.
                if (scrollCircular && init) {
                    init = false
                    setGoToIndex( IndexIteration(0, -1))
                    return
                }

                // item whose center is closest to the center of the page area
                var lastVisibleItemPosition = -1
                var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // Right edge of the page area, so leftPos is its midpoint; e.g. offset 40 and page
                // width 200 give left 240 and leftPos 140.
                val left = if (pageConfiguration?.pageWidth != null) {
                    calculatedPageOffset + calculatedPageWidth
                } else {
                    measuredWidth
                }
                val lastDistance = Int.MAX_VALUE
                var bestDist = lastDistance
                val leftPos = calculatedPageOffset + (left - calculatedPageOffset) / 2

                // The strict comparison keeps the earlier position on ties; if no child view is
                // found, the selection stays -1.
                while (firstVisibleItemPosition <= lastVisibleItem) {
                    val child = layoutManager.findViewByPosition(firstVisibleItemPosition)
                    if (child != null) {
                        val childCenter: Int = (child.x + child.measuredWidth / 2).roundToInt()
                        val distance: Int = abs(leftPos - childCenter)
                        if (distance < bestDist) {
                            lastVisibleItemPosition = firstVisibleItemPosition
                            bestDist = distance
                        }
                    }
                    firstVisibleItemPosition++
                }

                val isChanged = state.currentIndex != lastVisibleItemPosition
                state.currentIndex = lastVisibleItemPosition

                // In-frame flags are only rewritten when the centered page changes, but the
                // pagination layer is informed on every scroll event.
                if (isChanged) {

                    val adapter = (adapter as? GalleryAdapter)
                    adapter?.items?.forEachIndexed { index, item ->
                        item.setInFrame(index == lastVisibleItemPosition)
                    }
                }
                informPaginationLayer()

                // A distance of zero means a page is exactly centered, which is how a finished
                // snap is detected.
                if (bestDist == 0) {
                    if (scrollCircular) {
                        // jump from the duplicated edge pages to the matching real page
                        val len = adapter.items.size
                        var realIndex = -1
                        // A page in the leading block moves forward by len - 2 * offscreenCount,
                        // and one in the trailing block moves back by the same amount; e.g. with
                        // len 7 and offscreenCount 2, position 1 maps to 4 and position 5 maps to
                        // 2.
                        if (lastVisibleItemPosition < offscreenCount) {
                            realIndex = len - 2 * offscreenCount + lastVisibleItemPosition
                        } else if (lastVisibleItemPosition >= len - offscreenCount) {
                            realIndex = lastVisibleItemPosition - len + 2 * offscreenCount
                        }
                        // With no remapping, the settled page is final; otherwise the jump has no
                        // animation, and its scroll event repeats this check on the target.
                        if (realIndex < 0 || realIndex >= childContainer.size || realIndex == lastVisibleItemPosition) {
                            indexListener?.invoke()
                            restartTimer()
                        } else {
                            recyclerView.scrollToPosition(realIndex)
                        }
                    } else {
                        indexListener?.invoke()
                        restartTimer()
                    }

                } else {
                    // Stops the timer while the gallery is between pages, so an auto-advance
                    // cannot fire mid-scroll.
                    stopTimer()
                }
            }
        })

        // Ensures a view id exists to embed in handlerId.
        if (id == View.NO_ID) {
            id = generateViewId()
        }

        handlerId = "gallery_handler_$id"
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePageSizes()
        val adapter = (adapter as? GalleryAdapter)

        // The adapter gets the computed page width, falling back to the full new width while that
        // is 0.
        var fallbackSize = w

        if (calculatedPageWidth > 0) {
            fallbackSize = calculatedPageWidth
        }
        adapter?.setSize(fallbackSize, h)
    }

    fun setState(state: GalleryState) {
        this.state = state
    }

    fun setTimerInterval(interval: Double?) {
        timerInterval = interval ?: 0.0
        restartTimer()
    }

    fun setPageConfiguration(pageConfig: PageConfiguration?) {
        pageConfiguration = pageConfig
        // With a fixed page width, padding is left unclipped so neighbouring pages show beside the
        // current one.
        clipToPadding = pageConfig?.pageWidth == null
        updatePageSizes()
    }

    fun setChildContainer(list: List<ContainerView>?) {
        childContainer = list ?: emptyList()
        (adapter as? GalleryAdapter)?.updateItems(childContainer)
    }

    fun setPaginationLayerView(paginationLayer: PaginationLayerView?) {
        paginationLayerView = paginationLayer
        informPaginationLayer();
    }

    fun setOnClickListener(onClickListener: (() -> Unit)?) {
        (adapter as? GalleryAdapter)?.onClickListener = onClickListener
    }

    /**
     * Wraps modulo the page count; e.g. with 3 pages, index 2 plus 1 gives 0, and index 0 minus 1
     * gives -1, corrected to 2.
     */
    fun setGoDelta(goDelta: IndexIteration?) {
        goDelta?.let {
            val count = childContainer.size
            if (count > 0) {
                var goDelta = (state.currentIndex + it.index) % count
                if (goDelta  < 0) {
                    goDelta += count
                }
                smoothScrollToPosition(goDelta)
            }
        }
    }

    /**
     * A negative index counts from the end; e.g. -1 with 3 pages gives 2, or 1 in circular mode
     * with offscreenCount 1. A non-negative index is shifted past the leading duplicates.
     */
    fun setGoToIndex(goToIndex: IndexIteration?) {
        goToIndex?.let {
            var index = it.index
            if (index < 0) {
                if (scrollCircular && childContainer.size >= offscreenCount) {
                    index -= offscreenCount
                }
                index += childContainer.size
            } else if (scrollCircular && childContainer.size >= offscreenCount) {
                index += offscreenCount
            }
            scrollToPosition(index)
        }
    }

    /**
     * Without a page width, the 100% fallback makes each page the full view width. Padding and
     * offscreenCount only change when width or offset changed, but the adapter receives
     * offscreenCount every time.
     */
    private fun updatePageSizes() {
        val width = width

        val oldPageWidth = calculatedPageWidth
        val oldOffset = calculatedPageOffset
        val pageWidth = pageConfiguration?.pageWidth
        val pageOffset = pageConfiguration?.pageOffset
        calculatedPageWidth = (pageWidth ?: fallBackWidth).getSize(width).roundToInt()
        calculatedPageOffset = pageOffset?.getSize(width)?.roundToInt() ?: 0
        if (calculatedPageWidth != oldPageWidth || calculatedPageOffset != oldOffset) {
            if (pageWidth != null) {
                // E.g. width 1080, page 300 and offset 60 give end padding 720 and offscreenCount
                // ceil(1080 / 300) = 4.
                val sizeBlock: Int = calculatedPageWidth + calculatedPageOffset
                val sizeEndBlock: Int = width - sizeBlock
                offscreenCount = if (width > 0 && width >= calculatedPageWidth) {
                    ceil(width.toDouble() / calculatedPageWidth.toDouble()).toInt()
                } else {
                    1
                }
                setPadding(calculatedPageOffset, 0, sizeEndBlock, 0)
            } else {
                offscreenCount = 1
                setPadding(0, 0, 0, 0)
            }
        }
        (adapter as? GalleryAdapter)?.offscreenCount = offscreenCount
    }

    /**
     * Removing by token cancels only this gallery's pending advances.
     */
    private fun stopTimer() {
        (context.applicationContext as? Mos)?.uiHandler?.removeCallbacksAndMessages(handlerId)
    }

    /**
     * Any pending advance is cancelled first, so at most one is queued; the current item's
     * galleryTimer overrides timerInterval.
     */
    private fun restartTimer() {
        stopTimer()



        val currentItem = childContainer.getOrNull(state.currentIndex)

        val td = timerInterval

        val finalTimeInterval = currentItem?.galleryTimer ?: td
        // A zero or negative interval turns auto-advance off.
        if (finalTimeInterval <= 0) {
            return
        }
        (context.applicationContext as? Mos)?.uiHandler?.postAtTime({
            setGoDelta(IndexIteration(1, -1))
        }, handlerId, SystemClock.uptimeMillis() + (finalTimeInterval * 1000).roundToInt())
    }

    /**
     * Sends the page count and index without the circular duplicates.
     */
    private fun informPaginationLayer() {
        paginationLayerView?.galleryChangedListener?.let {
            it(
                getRealCount(childContainer.size),
                getRealIndex(state.currentIndex)
            )
        }
    }


    private fun getRealCount(count: Int): Int {
        return if (scrollCircular) {
            count - 2 * offscreenCount
        } else {
            count
        }
    }

    private fun getRealIndex(index: Int): Int {
        return if (scrollCircular) {
            index - offscreenCount
        } else {
            index
        }
    }

    /**
     * Detaching cancels auto-advance and marks every item out of frame; attaching restarts the
     * timer and marks only the current page in frame.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
        (adapter as? GalleryAdapter)?.items?.forEach {
            it.setInFrame(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartTimer()
        (adapter as? GalleryAdapter)?.items?.forEachIndexed { index, item ->
            item.setInFrame(index == state.currentIndex)
        }
    }

}
