/*
 * Fetches a node for a URL through the app's backend node manager and passes the result to a
 * NodeTaskHandler. execute builds the NetworkOptions and launches a coroutine on the activity's
 * scope. That coroutine calls onBeforeUpdateComplete and then onUpdateComplete, or calls
 * onUpdateFailed. With a positive timeout and a cached node, the fresh fetch races a delay, and
 * whichever finishes first is delivered.
 */
package de.syreren.tasks

import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.net.NetworkOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NodeTask {
    val mView: NodeTaskHandler
    private val activity: BaseActivity?
    val mUrl: String?
    val mActionType: ActionType?
    private val mIgnoreCache: Boolean

    /** Use cached content after this many seconds without updating the view */
    var timeout: Int? = null

    constructor(
            view: NodeTaskHandler,
            activity: BaseActivity?,
            url: String?,
            actionType: ActionType?,
    ) {
        // A null or empty url is only logged, and the task is still built. If execute later gets
        // no node for it, onUpdateFailed is not called, because that call needs a non-empty url.
        if (url == null || url.isEmpty()) {
            Logger.e("Tried to enqueue empty url for download.")
        }
        this.mView = view
        this.mUrl = url
        this.mActionType = actionType
        this.mIgnoreCache = false
        this.activity = activity
    }

    /**
     * Unlike the first constructor, this one needs a non-null activity and lets the caller choose
     * whether to bypass the cache.
     */
    constructor(
            view: NodeTaskHandler,
            activity: BaseActivity,
            url: String?,
            actionType: ActionType?,
            ignoreCache: Boolean,
    ) {
        if (url == null || url.isEmpty()) {
            Logger.e("Tried to enqueue empty url for download.")
        }
        this.mView = view
        this.mUrl = url
        this.mActionType = actionType
        this.mIgnoreCache = ignoreCache
        this.activity = activity
    }

    /**
     * Always returns null, because results reach mView later from a coroutine. If there is no
     * activity, nothing happens.
     */
    fun execute(): Int? {
        if (activity == null) return null
        Logger.d("PriorityAsyncTask",
                "Executing NodeTask on ${Thread.currentThread().name}")
        val options = NetworkOptions(mUrl)
        options.highPriority = true
        options.ignoreCache = mIgnoreCache
        val appApplication = activity.application as Mos
        // The lambda given here runs execute again. A null service means no coroutine is launched
        // in this call.
        val backendService = appApplication.getBackendService {
            execute()
        }
        backendService?.let { service ->
            val nodeManager = service.nodeManager
            activity.coroutineScope.launch {
                val timeout = this@NodeTask.timeout
                var cachedNode: AFNode? = null
                if (timeout != null && timeout > 0) {
                    // Get cached content first
                    options.ignoreCache = false
                    options.useInvalid = true
                    cachedNode = nodeManager?.getNodeSync(options)
                }
                // Get content (possibly ignoring cache)
                options.ignoreCache = mIgnoreCache
                options.useInvalid = false
                // This direct path also covers a timeout of zero or less, and a positive timeout
                // for which no cached node was found.
                if (timeout == null || cachedNode == null) {
                    val node = nodeManager?.getNodeSync(options)
                    if (node != null) {
                        mView.onBeforeUpdateComplete(node, mActionType)
                        mView.onUpdateComplete(node, mActionType)
                    } else if (mUrl != null && mUrl.isNotEmpty()) {
                        mView.onUpdateFailed()
                    }
                } else {
                    // This flag is shared between the delay coroutine and this one, and whichever
                    // sets it first delivers, so the view is updated only once. For example,
                    // timeout 3 waits 3000 ms; if the fetch takes longer, the cached node is shown
                    // and the fresh result is dropped.
                    var timeoutReached = false
                    val cached: AFNode = cachedNode
                    activity.coroutineScope.launch {
                        delay(timeout.times(1000L))
                        if (!timeoutReached) {
                            timeoutReached = true
                            mView.onBeforeUpdateComplete(cached, mActionType)
                            mView.onUpdateComplete(cached, mActionType)
                        }
                    }
                    val node = nodeManager?.getNodeSync(options)
                    if (timeoutReached) return@launch
                    timeoutReached = true
                    if (node != null) {
                        mView.onBeforeUpdateComplete(node, mActionType)
                        mView.onUpdateComplete(node, mActionType)
                    } else if (mUrl != null && mUrl.isNotEmpty()) {
                        mView.onUpdateFailed()
                    }
                }
                Logger.d("Finishing NodeTask on ${Thread.currentThread().name}")
            }
        }
        return null
    }
}
