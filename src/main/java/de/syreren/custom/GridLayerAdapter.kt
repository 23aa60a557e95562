/*
 * A RecyclerView adapter that shows each ContainerView inside a ConstraintLayout holding an
 * overlay view, which wraps the inflated layer container. onCreateViewHolder builds that nesting.
 * onBindViewHolder sets both data bindings and sizes the ConstraintLayout's first child through a
 * ConstraintSet. It then, on a background coroutine scope, resumes the container and loads it into
 * the view. Attach and detach resume or pause the bound container on the same scope, and stable
 * ids come from the container's own id, which getItemId assigns on first request.
 */
package de.syreren.custom

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.syreren.BaseActivity
import de.syreren.R
import de.syreren.databinding.LayerContainerBinding
import de.syreren.databinding.OverlayViewBinding
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.views.OverlayView
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class GridLayerAdapter(
    private val activity: BaseActivity,
    private var containerList: List<ContainerView>
) : RecyclerView.Adapter<GridLayerAdapter.ViewHolder>() {

    /**
     * Blocks launched here run off the main thread on a work-stealing pool, so resume, pause and
     * load calls for different holders may run concurrently and in any order.
     */
    private val scope = CoroutineScope(Executors.newWorkStealingPool().asCoroutineDispatcher())

    init {
        // Stable ids require getItemId to return the same value for the same item, which is why
        // getItemId writes a generated id back into the container.
        setHasStableIds(true)
    }

    fun setContainerList(newContainerList: List<ContainerView>) {
        containerList = newContainerList
        // A full refresh, so every visible holder is rebound against the new list.
        notifyDataSetChanged()
    }

    class ViewHolder(
        val view: View,
        val binding: LayerContainerBinding,
        val overlayBinding: OverlayViewBinding
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Reassigned on every bind; the bind coroutine compares it with its own container to drop
         * work for a holder that was rebound meanwhile.
         */
        var container: ContainerView? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Viewbinding creation, bind anchor view, inflate child layout
        val binding = DataBindingUtil.inflate<LayerContainerBinding>(
            activity.layoutInflater,
            R.layout.layer_container,
            activity.rootView as ViewGroup,
            false
        )
        // A lifecycle owner is needed for LiveData in the bound model to keep updating these
        // views.
        binding.lifecycleOwner = activity

        // Parent layout, position of anchor
        val parent = ConstraintLayout(activity)

        // Anchor view, child view added
        binding.root.apply {
            // Values are pixels; the 500 minimum is lowered to 1 on the outer child in
            // onBindViewHolder.
            minimumHeight = 500
            minimumWidth = 1
        }
        val overlayBinding = DataBindingUtil.inflate<OverlayViewBinding>(
            activity.layoutInflater,
            R.layout.overlay_view,
            activity.rootView as ViewGroup,
            false
        )
        overlayBinding.lifecycleOwner = activity
        (overlayBinding.root as? OverlayView)?.addView(binding.root, false)
        parent.addView(overlayBinding.root)
        // The ConstraintLayout becomes the itemView, and its first child (the overlay root) is
        // what onBindViewHolder constrains and loads into.
        return ViewHolder(parent, binding, overlayBinding)
    }

    /**
     * A non-negative container id is used as is. Otherwise a fresh View id is generated and stored
     * in the container, so later calls for that item return the same value. Out-of-range positions
     * fall back to the base implementation.
     */
    override fun getItemId(position: Int): Long {
        return if (position >= 0 && position < containerList.size) {
            if (containerList[position].id >= 0) {
                return containerList[position].id.toLong()
            }
            val generateViewId = View.generateViewId()
            containerList[position].id = generateViewId
            generateViewId.toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val view = containerList.getOrNull(position) ?: return 0
        // The view type is the hash of layoutName, falling back to the hash of layers, and 0 for a
        // missing item. onCreateViewHolder ignores viewType, so it only splits recycling pools,
        // and equal hashes share a pool.
        return view.layoutName?.hashCode() ?: view.layers.hashCode()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < 0 || position >= containerList.size) return

        val container = containerList[position]

        // Layout and child extraction
        val parent = (holder.view as? ConstraintLayout)
        // The first child is the overlay root added in onCreateViewHolder.
        val view = if (parent != null && parent.childCount > 0) {
            parent.getChildAt(0)
        } else {
            null
        }
        holder.container = container
        holder.binding.data = container.childModel
        holder.overlayBinding.data = container.overlayViewModel

        // Size & ratio
        if (parent != null && view != null) {
            view.minimumHeight = 1
            val ratio = container.aspectRatio
            val height = container.height
            val width = container.columnSpan

            // ConstraintSet addresses views by id, so an id must exist before constraints are
            // cloned and applied.
            if (view.id == View.NO_ID) {
                view.id = View.generateViewId()
            }
            val constraintSet = ConstraintSet()
            constraintSet.clone(parent)
            constraintSet.constrainWidth(view.id, ConstraintLayout.LayoutParams.MATCH_PARENT)

            // Ratio and size constraints
            if (ratio != null && width != null && ratio > 0) {
                constraintSet.setDimensionRatio(view.id, (width / ratio).toString())
                constraintSet.constrainHeight(view.id, 0)
            } else if (height != null) {
                // A fixed height is rounded to whole pixels.
                constraintSet.constrainHeight(view.id, height.getSize(1).roundToInt())
            } else {
                constraintSet.constrainHeight(view.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
            constraintSet.applyTo(parent)
        }
        scope.launch {
            // This fills a missing key with the first non-null trackingKey among the layer views;
            // it stays null if none has one.
            if (container.trackingKey == null) {
                container.trackingKey =
                    container.layerViews.mapNotNull { it.trackingKey }.firstOrNull()
            }
            // Load into the overlay's inner view if present, else into the child itself
            val anchor = (view as? OverlayView)?.view ?: view ?: return@launch
            container.checkState()
            container.onResume()
            // The holder may have been rebound while checkState and onResume ran. Skipping the
            // load keeps a stale container from drawing into a view that now shows another item.
            if (holder.container != container) return@launch
            container.load(anchor)
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Resumes the container last bound to this holder; a holder never bound has null and is
        // skipped.
        holder.container?.let {
            scope.launch {
                it.onResume()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // holder.container is read before launching, so this pauses the container bound at detach
        // time.
        holder.container?.let {
            scope.launch {
                it.onPause()
            }
        }
    }

    override fun getItemCount(): Int {
        return containerList.size
    }
}
