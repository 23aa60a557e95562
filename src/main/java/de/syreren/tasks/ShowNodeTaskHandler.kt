/*
 * Serves as the NodeTaskHandler for a NodeTask that handle() starts for one URL, then puts the
 * resulting node on screen through the activity. When the callback view sits inside a TabView,
 * handle() and onUpdateBegin steer notifications to that tab's current view. handle() stores that
 * choice in mCurrentCallback, while onUpdateBegin overwrites mCallback itself. onUpdateComplete
 * merges the node's data into the container and builds a ShowNodeContext, and onUpdateFailed shows
 * an error page on the callback view. Each step logs and swallows its own exceptions.
 */
package de.syreren.tasks

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.ShowNodeType
import de.syreren.enums.ActionType
import de.syreren.enums.TargetView
import de.syreren.utils.MergeContainer
import de.syreren.utils.context.ShowNodeContext
import de.syreren.views.AFView
import de.syreren.views.TabView
import de.syreren.views.layer.views.OverlayView

class ShowNodeTaskHandler : NodeTaskHandler {

    /**
     * View that receives update notifications and the shown node. It may differ from mCallback
     * when a tab's current view stands in for it.
     */
    private var mCurrentCallback: NodeTaskHandler? = null

    private var mActivity: BaseActivity? = null
    private var mCallback: NodeTaskHandler? = null
    private lateinit var mUrl: String
    private var mParentNode: AFNode? = null
    private var mContainer: MergeContainer? = null
    private lateinit var mShowType: ShowNodeType
    private var targetView: TargetView? = null
    private var navigationDepthLimit: Int? = null

    private var transitions: List<Map<String, String>>? = null

    private var views: List<OverlayView>? = null

    private var manualKeyboardMode: Boolean? = null

    constructor(
        caller: BaseActivity?,
        callback: NodeTaskHandler?,
        parent: AFNode?,
        url: String,
        container: MergeContainer?,
        showType: ShowNodeType,
        targetView: TargetView?,
        navigationDepthLimit: Int?,
        transitions: List<Map<String, String>>?,
        views: List<OverlayView>?,
        manualKeyboardMode: Boolean?
    ) {
        mActivity = caller
        mCallback = callback
        mUrl = url
        mParentNode = parent
        mContainer = container
        mShowType = showType
        this.targetView = targetView
        this.navigationDepthLimit = navigationDepthLimit
        this.transitions = transitions
        this.views = views
        this.manualKeyboardMode = manualKeyboardMode
    }

    /**
     * Leaves targetView, navigationDepthLimit, transitions, views and manualKeyboardMode null. As
     * a result, onUpdateComplete keeps mCurrentCallback and passes no transitions or overlay
     * views.
     */
    constructor(
        caller: BaseActivity,
        callback: NodeTaskHandler?,
        parent: AFNode?,
        url: String,
        container: MergeContainer?,
        showType: ShowNodeType
    ) {
        mActivity = caller
        mCallback = callback
        mUrl = url
        mParentNode = parent
        mContainer = container
        mShowType = showType
    }

    suspend fun handle() {
        try {
            val callback = mCallback
            if (callback != null) {
                mCurrentCallback = callback
                if (callback is AFView) {
                    val parent = callback.afParent
                    if (parent is TabView) {
                        val currentView = parent.currentView
                        if (currentView != null) {
                            mCurrentCallback = currentView
                        }
                    }
                }
                mCurrentCallback?.onUpdateBegin(false)
            }
        } catch (e: Exception) {
            Logger.e(e, "handle")
        }
        // Sits outside the try, so the task starts even if notifying the callback failed.
        NodeTask(this, mActivity, mUrl, null).execute()
    }

    /**
     * Throws NullPointerException when the handler was built with a null caller.
     */
    override val activity: BaseActivity
        get() = mActivity!!

    override val container: MergeContainer?
        get() = mContainer

    /**
     * Does nothing when there is no container.
     */
    override suspend fun setData(data: JSON?) {
        mContainer?.data = data
    }

    override suspend fun showLoading(caller: AFView?) {
        // ShowNodeTaskHandler doesn't need to show a loading indicator
    }

    override fun resetFirstShown() {
        mCallback?.resetFirstShown()
    }

    override val data: JSON?
        get() = mContainer?.data

    override suspend fun submitForm(params: String?) {
    }

    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {
        try {
            // srcData is the container's own object, so merging changes it in place. A merge needs
            // both sides non-null; without a container nothing is merged and the context gets an
            // empty MergeContainer.
            val srcData = mContainer?.data
            val nodeData = node?.extras?.dataContent
            val srcDataValid = srcData != null
            if (nodeData != null && srcDataValid) {
                srcData!!.merge(nodeData)
            }

            // For any explicit target other than view, the shown node goes to mCallback rather
            // than to the tab's current view picked in handle().
            if (targetView != null && targetView != TargetView.view) {
                mCurrentCallback = mCallback
            }

            // a callback view shown inside the menu forces the plain view target
            val inMenu =
                mCallback is AFView && (mCallback as AFView).isInMenu
            // Overrides the node's keyboard mode only when a value was given.
            manualKeyboardMode?.also {
                node?.extras?.manualKeyboardMode = it
            }

            mActivity?.let {
                val ctx = ShowNodeContext(
                    node,
                    mParentNode,
                    mCurrentCallback,
                    MergeContainer(
                        mContainer?.style,
                        srcData
                    ),
                    isMerged = false,
                    showType = mShowType,
                    targetView = targetView,
                    navigationDepthLimit = navigationDepthLimit,
                    fallbackTargetView = if (inMenu) TargetView.view else null,
                    intentAction = null,
                    isFullScreen = false,
                    transitions = transitions,
                    views = views
                )
                // Runs only when an activity is set; otherwise the node is not shown and nothing
                // is logged.
                it.showNode(ctx)
            }
        } catch (e: Exception) {
            Logger.e(e, "onUpdateComplete")
        }
    }

    override suspend fun onUpdateBegin(reset: Boolean) {
        try {
            // Replacing mCallback here makes later calls, such as resetFirstShown, the menu check
            // and the error page, target the tab's current view.
            mCallback?.apply {
                var callback: NodeTaskHandler? = this
                if (callback is AFView) {
                    val newCallback = (callback as AFView).afParent
                    if (newCallback is TabView) {
                        val currentView = newCallback.currentView
                        if (currentView != null) {
                            callback = currentView
                        }
                    }
                }
                mCallback = callback
                callback?.onUpdateBegin(reset)
            }
        } catch (e: Exception) {
            Logger.e(e, "onUpdateBegin")
        }
    }

    override suspend fun dataUpdated() {
    }

    override suspend fun onUpdateFailed() {
        try {
            (mCallback as? AFView)?.apply {
                val app = activity?.application as Mos
                val networkAvailable = app.isNetworkAvailable
                // Encodes the show type for the error page: show 0, replace 1, replaceAll 2, any
                // other -1.
                val viewType = when (mShowType) {
                    ShowNodeType.show -> 0
                    ShowNodeType.replace -> 1
                    ShowNodeType.replaceAll -> 2
                    else -> -1
                }
                // The message is the data-loading error when the network is available, and the
                // offline error otherwise.
                app.showErrorPage(
                    this, mActivity?.getString(if (networkAvailable) R.string.errorDataLoading else R.string.errorOffline)
                            + "", true, mUrl, viewType
                )
            }
            // Logged for every failure, even when no AFView callback exists to show the error
            // page.
            FirebaseCrashlytics.getInstance().log("Node update failed for URL: $mUrl")
        } catch (e: Exception) {
            Logger.e(e, "onUpdateFailed")
        }
    }

    /**
     * Reports no preloaded node for any URL.
     */
    override fun hasPreloadedNode(url: String): Boolean {
        return false
    }

    override fun getPreloadedNode(url: String): AFNode? {
        return null
    }

    override fun onBeforeUpdateComplete(node: AFNode, actionType: ActionType?) {
        // no implementation here
    }

    override suspend fun hideLoading(caller: AFView?) {
        // ShowNodeTaskHandler doesn't need to hide a loading indicator
    }
}
