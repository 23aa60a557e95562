/*
 * A view that stands for one node, holding that node, its parent, the activity, a style and a data
 * object, and serving as its own task handler. The constructor that takes a node stores all of
 * these and then collects the node's preview-scoped events. updateNode either reports a complete
 * node straight away or starts a NodeTask with this item as handler. setOnClickListener routes
 * taps to click, which opens the node through the activity, and adds a full-size touch overlay
 * when the node has a view or events. onDestroy drops the activity, node and parent references, so
 * activity returns null afterwards.
 */
package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout

import com.orhanobut.logger.Logger

import de.syreren.AFEvent
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.AFViewType
import de.syreren.enums.ActionType
import de.syreren.enums.EventScope
import de.syreren.enums.PreviewLayout
import de.syreren.tasks.NodeTask
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.MergeContainer
import de.syreren.utils.context.ShowNodeContext

import kotlinx.coroutines.launch

/**
 * Container view for a single node item
 */
open class AFItem : AFAbstract, NodeTaskHandler {
    protected var node: AFNode? = null
    private var mParentNode: AFNode? = null
    protected var mActivity: NodeActivity? = null
    private lateinit var mView: AFView
    private var mEnabled = true
    protected var style: AFStyle? = null
    protected var layout: PreviewLayout? = null
    private var overlay: View? = null

    private var mData: JSON? = null
    private var previewEvents: ArrayList<AFEvent>? = null
    protected var isLoaded = false

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set)
    constructor(ctx: Context, set: AttributeSet, i: Int) : super(ctx, set, i)
    /**
     * fillEvents runs last because it reads the node assigned just above.
     */
    constructor(ctx: NodeActivity, view: AFView, node: AFNode, parent: AFNode, style: AFStyle?, data: JSON) : super(ctx) {
        mActivity = ctx
        mView = view
        this.node = node
        mParentNode = parent
        this.style = style
        mData = data
        fillEvents()
    }

    /**
     * Loading only flips the flag when a node is present; subclasses can override this to do real
     * work.
     */
    open fun load() {
        if (node != null) {
            isLoaded = true
        }
    }

    /**
     * previewEvents stays null when the node has no event list, and becomes an empty list when the
     * node has events but none of them have preview scope.
     */
    private fun fillEvents() {
        val events = node?.events
        if (events != null) {
            previewEvents = ArrayList()
            for (ev in events) {
                if (ev.getScope() == EventScope.preview) {
                    previewEvents?.add(ev)
                }
            }
        }
    }

    override fun toString(): String {
        return if (node != null) AFNode.getTitle(node!!) else "AFItem"
    }

    override suspend fun onPause() {
        super.onPause()
        Logger.i("OnPause: Item: %s", AFNode.getTitle(node))
    }

    override suspend fun onDestroy() {
        Logger.i("onDestroy: Item: %s", AFNode.getTitle(node))
        // Save internal identifier and release references
        internalIdentifier = AFNode.getTitle(node)
        mActivity = null
        node = null
        mParentNode = null
    }

    /**
     * A released node, as after onDestroy, reports failure. For example, isComplete true with
     * force false calls onUpdateComplete(node, null) without a fetch, while force true always
     * starts a NodeTask.
     */
    internal suspend fun updateNode(force: Boolean) {
        onUpdateBegin(force)
        if (node == null) {
            onUpdateFailed()
        } else if (node!!.isComplete && !force) {
            onUpdateComplete(node!!, null)
        } else {
            // Refresh AFNode if it's not complete or a refresh is forced
            if (mParentNode != null) NodeTask(this, activity!!, node!!.url, null, force).execute() else NodeTask(this, this.activity!!, node!!.url, null, force).execute()
        }
    }

    override suspend fun updateNode() {
        updateNode(false)
    }

    // region Setter
    fun setOnClickListener(callback: NodeTaskHandler) {
        // The click is launched in the activity's coroutine scope, so taps after onDestroy, when
        // mActivity is null, are ignored.
        setOnClickListener(View.OnClickListener {
            if (mActivity != null) {
                mActivity!!.coroutineScope?.launch {
                    click(callback)
                }
            }
        })
        // The overlay is added only when the node has a view type other than noView or getByType
        // finds events for it.
        if (node != null && (node!!.viewType !== AFViewType.noView || !AFEvent.getByType(node!!).isEmpty())) {
            initOverlay()
        }
    }

    /**
     * Disabled items ignore clicks, and haptic feedback needs an overlay to exist. The node is
     * opened with this item's style merged over an empty JSON object.
     */
    internal suspend fun click(callback: NodeTaskHandler?) {
        if (mEnabled) {
            if (overlay != null && overlay != null) {
                overlay!!.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
            mActivity?.showNode(ShowNodeContext(node, mParentNode, callback, MergeContainer(
                    style, JSON(emptyMap<String, Any?>())), true, null, null, null, null, null, false, null, null
            ))
        }
    }

    /**
     * Creates the overlay on first use, so this can return one even for nodes that
     * setOnClickListener skipped.
     */
    fun getItemOverlay(): View? {
        initOverlay()
        return overlay
    }

    override val data: JSON?
        get() = mData

    override suspend fun setData(data: JSON?) {
        mData = data
    }

    override suspend fun dataUpdated() {}

    override suspend fun submitForm(params: String?) {}
    /**
     * Each access builds a new container from the current style.
     */
    override val container: MergeContainer
        get() = MergeContainer(style, JSON(emptyMap<String, Any?>()))

    override fun resetFirstShown() {}

    override suspend fun showLoading(caller: AFView?) {
        // Do nothing
    }

    override suspend fun hideLoading(caller: AFView?) {
        // Do nothing
    }

    override fun hasPreloadedNode(url: String): Boolean {
        return false
    }

    override fun getPreloadedNode(url: String): AFNode? {
        return null
    }

    override fun onBeforeUpdateComplete(node: AFNode, actionType: ActionType?) {}

    override suspend fun onUpdateBegin(reset: Boolean) {}
    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {}
    override suspend fun onUpdateFailed() {}

    /**
     * Returns null once mActivity is null, as it is after onDestroy().
     */
    override val activity: BaseActivity?
        get() = mActivity as BaseActivity?

    private fun initOverlay() {
        // This null check means repeated calls from setOnClickListener and getItemOverlay add only
        // one overlay view.
        if (overlay == null) {
            overlay = View(mActivity as Context?)
            overlay?.isHapticFeedbackEnabled = true
            overlay?.setBackgroundResource(R.drawable.touch_bg)

            // A testId from the node's extras becomes the overlay's content description.
            node?.extras?.testId?.let { testId -> overlay?.contentDescription = testId }

            // MATCH_PARENT on both axes makes the overlay cover the whole item.
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            addView(overlay, params)
        }
    }

    companion object {
        protected const val TAG = "AFItem"
    }
}
