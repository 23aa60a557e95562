/*
 * Shows each ContainerView's view inside a FrameLayout holder sized by width and height.
 * updateItems swaps the list and drops the cache, and setSize resizes every holder still reachable
 * through the weak references. onBindViewHolder either reattaches a cached view or takes the
 * item's view, wires the click callback, starts loading on the activity's coroutine scope and
 * keeps views near either end of the list for later binds.
 */
package de.syreren.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.FrameLayout
import de.syreren.NodeActivity
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var offscreenCount = 0

    var onClickListener: (() -> Unit)? = null

    var items: List<ContainerView> = listOf()
        private set
    var cache: Map<Int, View> = mapOf()
    var width = -1
    var height = -1

    var views: List<WeakReference<View>> = listOf()
        private set

    fun updateItems(newItems: List<ContainerView>) {
        items = newItems
        // Cached views are keyed by position, so they must be dropped when the list they were
        // built for is replaced.
        cache = emptyMap()
        notifyDataSetChanged()
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height

        views.forEach {
            it.get()?.let {view ->
                val layoutParams = view.layoutParams
                layoutParams.width = width
                layoutParams.height = height
                view.layoutParams = layoutParams
            }
        }
    }

    // Caches views close to either end of the list (excluding the first and last item).
    private fun shouldCache(position: Int): Boolean {
        // For example, with offscreenCount 1 and 10 items, the first clause keeps positions 1 and
        // 2 and the second keeps positions 7 and 8 (above 6 and below 9).
        return if (offscreenCount > 0) {
            (position > 0 && position < 2+offscreenCount) || (position > items.size-offscreenCount-3 && position < items.size-1)
        } else {
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frameLayout = FrameLayout(parent.context)
        // Until setSize runs, width and height stay -1, which equals MATCH_PARENT, so holders fill
        // the parent.
        frameLayout.layoutParams = RecyclerView.LayoutParams(width, height)
        val weakRef = WeakReference<View>(frameLayout)
        // Entries whose holder has been collected are pruned first, so the list grows only with
        // live holders.
        views = views.filter { it.get() != null }
        views += weakRef
        return GalleryViewHolder(frameLayout)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {item ->
            if (holder is GalleryViewHolder) {
                // Holders are recycled, so the view from the previous position must be detached
                // before adding another.
                holder.view.removeAllViews()

                val cachedView = cache[position]
                // A cached view that still has a parent is skipped, because adding a view that
                // already has a parent throws.
                if (cachedView != null && cachedView.parent == null) {
                    holder.view.addView(cachedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    // On this path the item's view gets the click callback, and loading starts
                    // only when the activity reference still holds a NodeActivity with a non-null
                    // scope.
                    val view = item.viewSync
                    holder.view.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    onClickListener?.let { listener -> view.setOnClickListener {
                        listener.invoke() } }
                    (item.activity.get() as NodeActivity?)?.coroutineScope?.launch {
                        (item as LayerView).checkState()
                        item.onResume()
                        item.load(view)
                    }

                    // Only views built on this path enter the cache, at the positions shouldCache
                    // selects.
                    if (shouldCache(position)) {
                        cache = cache.plus(position to view)
                    }
                }
            }

        }
    }

}
