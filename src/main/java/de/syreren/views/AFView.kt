/*
 * Provides the abstract base view for node-driven screens: it loads an AFNode, merges its style
 * and data, lays out content margins and the navbar, and keeps the node fresh. When a node is not
 * yet complete, updateNode calls onUpdateBegin to show loading and starts a NodeTask with this
 * view as handler. When it is complete, onBeforeUpdateComplete (margins, navbar, merged style) and
 * then onUpdateComplete run directly. onUpdateComplete goes through applyNodeUpdate, which sets
 * reload policy, timer and events, and then finishUpdateComplete, which handles pending tables and
 * intent actions. The flags layouted, isUpdateInProgress and shouldFireNodeShown connect these
 * steps. onResume and onPause start and stop automatic reloads and events.
 */
package de.syreren.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.OnCreateStartup
import de.syreren.OnDestroyRootView
import de.syreren.R
import de.syreren.enums.AFViewType
import de.syreren.enums.ActionType
import de.syreren.enums.ReloadMode
import de.syreren.events.AFEventManager
import de.syreren.net.DiskCache
import de.syreren.net.NetworkOptions
import de.syreren.net.NodeManager
import de.syreren.tasks.NodeTask
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.GeoHelper
import de.syreren.utils.MergeContainer
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.ContainerView
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The three View-style constructors throw IllegalArgumentException unless the context is a
 * NodeActivity, and every constructor casts the application to Mos.
 */
@Suppress("unused")
abstract class AFView : AFAbstract, NodeTaskHandler, DiskCache.OnDeleteListener {
    /**
     * Consumed once by finishUpdateComplete, which fills in its callback and ctx, clears this
     * field and then handles the action.
     */
    var intentAction: EventContext? = null
    var viewStack: ViewStack? = null
    /**
     * Read and cleared by finishUpdateComplete, which asks the backend database to update each
     * listed table once.
     */
    var requiredTables: List<String>? = null
    /**
     * Set by finishUpdateComplete for a LayeredView, so that the pending intent action runs only
     * when the layered view reports it is finished.
     */
    var onViewFinished: (() -> Unit)? = null
        protected set
    /**
     * True while the disable overlay is shown and false after hideDisableOverlay.
     */
    var isDisabled = false
        private set
    /**
     * Keeps startRefresh from running twice at once; only finishRefresh clears it.
     */
    private var isRefreshing = false
    /**
     * showLoadingIndicator returns early while this is true, so the overlay and spinner are set up
     * once per display.
     */
    internal var overlayVisible = false
    /**
     * Set by onPause and cleared by onResume; while true, setTimer schedules nothing and
     * startRefresh only records a pending refresh.
     */
    private var isInBackground = false
    private var disableOverlay: View? = null
    internal var progress: ProgressBar? = null
    private var isLoaded = false
    private var thisMenu: MenuView? = null
    protected var shouldFireAppStart = false
    private var innerMenuRight: MenuView? = null
    private var innerMenuLeft: MenuView? = null
    /**
     * Makes margin and navbar setup in onBeforeUpdateComplete run once per update cycle;
     * onUpdateBegin(true) clears it again.
     */
    private var layouted = false
    /**
     * The margins are written in update callbacks and orientation handlers and read in setupLayout
     * inside coroutines, so they are volatile to keep writes visible across threads.
     */
    @Volatile
    private var marginTop = 0
    @Volatile
    private var marginLeft = 0
    @Volatile
    private var marginRight = 0
    @Volatile
    private var marginBottom = 0
    private var mapWrapperLayout: MapWrapperLayout? = null
    private var pager: ViewPager? = null
    var afParent: AFView? = null
    private var mHideNavbar = false
    private var mHideBackButton = false
    /**
     * Records a refresh asked for while in the background; onResume replays it through
     * startRefresh.
     */
    private var shouldRefresh = false
    private var firstShown = true
    /**
     * A set, so registering the same listener twice has no effect, and the notification order is
     * not defined.
     */
    private val onViewFinishListeners = HashSet<OnViewFinishListener>()
    /**
     * When true, a timed reload fetches the node through the NodeManager and replaces it without
     * running NodeTask or touching the view.
     */
    private var reloadWithoutViewUpdate = false
    private var reloadMode: ReloadMode? = null
    /**
     * Empty placeholder node until the AppContext constructor or an update supplies a real one.
     */
    private var innerNode = AFNode("")
    private var innerStyle = AFStyle()
    /**
     * When true, onUpdateComplete calls hideLoading; onUpdateBegin sets it, and updateNodeFinal
     * sets it to the force flag.
     */
    private var updateWithOverlay = false
    protected var navbar: Navbar? = null

    internal var logListener: ((List<String>) -> Unit)? = null

    var isUpdateInProgress = false

    open var node: AFNode
        get() = innerNode
        protected set(value) {
            innerNode = value
        }

    open var style: AFStyle
        get() = innerStyle
        protected set(value) {
            innerStyle = value
        }

    /**
     * View data; applyNodeUpdate merges node data content into it, and setData replaces it.
     */
    var mData: JSON = JSON("{}")

    //region initialization
    protected var viewType = AFViewType.noView

    val mActivity: NodeActivity

    constructor(ctx: Context) : super(ctx) {
        if (ctx !is NodeActivity ) {
            throw IllegalArgumentException()
        } else {
            this.mActivity = ctx
            this.background = null
            // The Handler is taken from the Mos application and is used only to drop messages
            // posted with the "afView" token.
            this.reloadTimer = (mActivity.application as Mos).handler
        }
    }

    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        if (ctx !is NodeActivity ) {
            throw IllegalArgumentException()
        } else {
            this.mActivity = ctx
            this.background = null
            this.reloadTimer = (mActivity.application as Mos).handler
        }
    }

    constructor (ctx: Context, set: AttributeSet, defStyle: Int ) : super(ctx, set, defStyle) {
        if (ctx !is NodeActivity) {
            throw IllegalArgumentException()
        } else {
            this.mActivity = ctx
            this.background = null
            this.reloadTimer = (mActivity.application as Mos).handler
        }
    }

    //endregion

    constructor(context: AppContext) : super(context.activity) {
        // Prepares a Looper when the view is built on a thread that has none; the check is needed
        // because Looper.prepare throws if the thread already has one.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }

        this.reloadTimer = (context.activity.application as Mos).handler
        this.mActivity = context.activity
        this.innerNode = context.node
        this.parentNode = context.parentNode
        this.innerStyle = context.style
        this.mData = context.data

        com.orhanobut.logger.Logger.d("View created: " + innerNode.title)

        val mos: Mos = mActivity.application as Mos
        // The requested orientation comes from the style, with the application's orientation
        // passed as a fallback, and it is stored on Mos as the current orientation.
        val orientation = StyleHelper.getOrientation(mActivity, innerStyle, mos.orientation)
        mActivity.requestedOrientation = orientation
        mos.currentOrientation = orientation

        // Starts as in progress, so the first applyNodeUpdate takes the full path and an early
        // onResume defers the shown events until the update completes.
        isUpdateInProgress = true
        // The log display is started only for views outside a tab view when the application has
        // displayLog enabled.
        if (!context.inTabView && mActivity.application is Mos && (mActivity.application as Mos).displayLog) {
            displayLogs()
        }
    }

    private fun displayLogs() {
        mActivity.coroutineScope.launch(Dispatchers.Main) {
            de.syreren.views.displayLogs(this@AFView)
        }
    }

    open val navbarContainer: ContainerView?
        get() = this.navbar?.containerView

    var parentNode: AFNode? = null
        protected set

    /**
     * Created on first access, so after that the getter never returns null.
     */
    val menuLeft: MenuView?
        get() {
            if (innerMenuLeft == null) {
                innerMenuLeft = MenuView(mActivity, this, true)
            }
            return innerMenuLeft
        }

    val menuRight: MenuView?
        get() {
            if (innerMenuRight == null) {
                innerMenuRight = MenuView(mActivity, this, false)
            }
            return innerMenuRight
        }

    // Nodes

    open val nodeTitle: String
        get() = node.title

    /**
     * Shows loading and applies layout without a reset; onUpdateComplete runs only if the node is
     * already complete, otherwise the loading state stays until another update path finishes.
     */
    suspend fun checkForComplete() {
        onUpdateBegin(false)

        onBeforeUpdateComplete(node, null)
        if (node.isComplete) {
            // node is already complete
            onUpdateComplete(node, null)
        }
    }

    suspend fun updateNode(callback: (suspend () -> Unit)?) {
        updateNode(false, true)
        if (callback != null) {
            callback()
        }
    }
    override suspend fun updateNode() {
        updateNode(false, true)
    }

    /**
     * With first set to false (timer, refresh, onFocus), the complete-node shortcut is skipped and
     * updateNodeFinal decides how to reload. For example, startRefresh passes (true, false), so
     * onUpdateBegin(true) resets the layout state before a forced NodeTask starts.
     */
    override suspend fun updateNode(force: Boolean, first: Boolean) {
        if (!first) {
            if (force) {
                onUpdateBegin(true)
            }
            updateNodeFinal(force)
            return
        }
        // A complete node needs no fetch, so the before and after completion steps run at once, in
        // that order.
        if (node.isComplete) {
            Logger.d("View updating: SKIP Node already complete.")
            Logger.d("TASK: onBeforeUpdateComplete")
            onBeforeUpdateComplete(node, null)
            Logger.d("TASK: onUpdateComplete")
            onUpdateComplete(node, null)
            Logger.d("TASK: done")
            return
        }

        onUpdateBegin(force)

        // With an empty URL no task starts, and the loading state from onUpdateBegin is left as it
        // is.
        if (node.url.isEmpty()) {
            return
        }

        NodeTask(this, mActivity as BaseActivity, node.url, null, force).execute()
    }

    private suspend fun updateNodeFinal(force: Boolean) {
        // A reload that is not forced and is flagged reloadWithoutViewUpdate bypasses NodeTask and
        // only swaps the node through updateNodeCallback.
        if (!force && this.reloadWithoutViewUpdate) {
            // Reload the node without updating the view
            if (node.url.isEmpty()) {
                return
            }

            val mos: Mos = mActivity.application as Mos
            // Stops when getBackendService yields null; the lambda passed to it builds an
            // UpdateNodeBackendService for this view.
            val bas = mos.getBackendService { UpdateNodeBackendService(this@AFView)() } ?: return
            bas.nodeManager?.getNode(NetworkOptions(node.url), updateNodeCallback())
        } else {
            if (node.url.isEmpty()) {
                return
            }

            // A silent reload (force false) clears the flag, so onUpdateComplete does not call
            // hideLoading for it.
            updateWithOverlay = force
            NodeTask(this, mActivity as BaseActivity, node.url, null, force).execute()
        }
    }

    /** A node reloaded without a view update only replaces the node and restarts the timer. */
    private fun updateNodeCallback() = object : NodeManager.NodeCallback() {
        override fun gotNode(node: AFNode?) {
            if (node != null) {
                this@AFView.node = node
                setTimer()
            }
        }
    }

    /**
     * Looks up the child views on first use, optionally resets the layout state, and then shows
     * loading.
     */
    override suspend fun onUpdateBegin(reset: Boolean) {
        // Both are looked up only while neither has been found.
        if (this.mapWrapperLayout == null && this.pager == null) {
            this.mapWrapperLayout = this.findViewById(R.id.map_relative_layout)
            this.pager = this.findViewById(R.id.pager)
        }

        if (this.disableOverlay == null) {
            this.disableOverlay = this.findViewById(R.id.disableOverlay)
        }

        if (this.progress == null) {
            this.progress = this.findViewById(R.id.progress)
        }

        try {
            if (reset) {
                layouted = false
                isUpdateInProgress = true
                // Chained assignment that zeroes all four margins, because onBeforeUpdateComplete
                // adds to left, right and bottom instead of assigning them.
                marginBottom = 0
                marginRight = marginBottom
                marginLeft = marginRight
                marginTop = marginLeft
            }
            showLoading(null)
            updateWithOverlay = true
        } catch (e: Exception) {
            Logger.e(e, "onUpdateBegin")
        }
    }

    /**
     * Synchronized because this can be reached from the task callback and from checkForComplete or
     * updateNode, and the layouted check-and-set must not interleave.
     */
    @Synchronized
    override fun onBeforeUpdateComplete(node: AFNode, actionType: ActionType?) {
        try {
            val mos: Mos = mActivity.application as Mos
            // Records whether the incoming node equals the current one before the current node is
            // replaced below.
            sameNode = (node == this.node)

            // only apply changes to layout once
            if (layouted) {
                return
            }

            layouted = true
            val landscape = mos.isLandscape()
            val systemHelper = mActivity.systemHelper

            // Top is assigned and the other three are added to the current values. For example,
            // after a reset, a scaled left margin of 16 makes marginLeft 16, while a leftover
            // value of 16 would make it 32.
            marginTop = systemHelper?.toScaledPx(StyleHelper.getContentMarginTop(mActivity, style, landscape)
                ?: 0.toDouble())?.toInt() ?: 0
            marginLeft += systemHelper?.toScaledPx(StyleHelper.getContentMarginLeft(mActivity, style, landscape)
                ?: 0.toDouble())?.toInt() ?: 0
            marginRight += systemHelper?.toScaledPx(StyleHelper.getContentMarginRight(mActivity, style, landscape)
                ?: 0.toDouble())?.toInt() ?: 0
            marginBottom += systemHelper?.toScaledPx(StyleHelper.getContentMarginBottom(mActivity, style, landscape)
                ?: 0.toDouble())?.toInt() ?: 0

            if (style.getContentNavbarDisabled(landscape) == true) {
                hideNavbar()
            }

            // The node is replaced, and a fresh style is built by merging the current style and
            // then the node's own style, in that order.
            this.node = node
            val newStyle = AFStyle()
            newStyle.merge(style)
            newStyle.merge(this.node.style)
            this.style = newStyle

            // Navbar and layout changes touch views, so they are launched on the main dispatcher.
            mActivity.coroutineScope.launch(Dispatchers.Main) {
                setupNavbar()
                setupLayout()
            }
        } catch(e: Exception) {
            Logger.e(e, "onBeforeUpdateComplete")
        }
    }

    /**
     * Hides loading, applies the node, and then runs finishUpdateComplete. That last step is
     * skipped when no backend service exists or applyNodeUpdate returns false, but it still runs
     * after an exception caught here.
     */
    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {
        try {
            val mos: Mos = mActivity.application as Mos
            // When no backend service is available, a lambda is passed that relaunches
            // onUpdateComplete with the same arguments, and this call returns.
            val bas = mos.getBackendService { mActivity.coroutineScope.launch { onUpdateComplete(node, actionType) } } ?: return
            // Tells the parent (for example a tab or stack container) that this child finished
            // updating.
            afParent?.childUpdateComplete(this)
            if (updateWithOverlay) {
                hideLoading(null)
            }

            if (!applyNodeUpdate(node, actionType, mos, bas)) {
                return
            }
        } catch (e: Exception) {
            Logger.e(e, "onUpdateComplete")
        }
        finishUpdateComplete(node, actionType)
    }

    /**
     * Returns true when the caller should continue with finishUpdateComplete. The full path runs
     * when an update is in progress or the node changed. It returns false for a null node there,
     * and always false for an unchanged node outside an update.
     */
    private suspend fun applyNodeUpdate(node: AFNode?, type: ActionType?, mos: Mos, bas: BackendService): Boolean {
        try {
            if (isUpdateInProgress || this.node != node) {
                isUpdateInProgress = false
                if (node == null) {
                    return false
                }
                this.node = node

                val newStyle = AFStyle()
                newStyle.merge(this.style)
                newStyle.merge(this.node.style)
                this.style = newStyle

                val content = node.extras.dataContent
                if (content != null) {
                    val data = this.mData
                    // Node-supplied data content is merged into the existing data object in place.
                    data.merge(content)
                }
                // For a showLayout action the merged style is discarded and the node's style is
                // used as it is.
                if (type == ActionType.showLayout) {
                    this.style = node.style
                }

                AFEventManager.registerEventsOfNode(this.node)

                // Drops any messages still queued on the shared handler under the "afView" token
                // before the reload policy is read again.
                if (reloadTimer != null) {
                    reloadTimer.removeCallbacksAndMessages("afView")
                }
                // Reload policy comes from the node's caching extras, falling back to the standard
                // mode from StyleHelper.
                reloadMode = node.extras.cachingReloadMode ?: StyleHelper.getStandardReloadMode(mActivity)
                reloadWithoutViewUpdate = node.extras.cachingReloadWithoutViewUpdate == true
                // Only nodes flagged cachingClearOnDeleted listen for disk-cache deletions, which
                // reach onDelete.
                if (node.extras.cachingClearOnDeleted == true) {
                    bas.diskCache?.registerOnDeleteListener(this)
                } else {
                    bas.diskCache?.removeOnDeleteListener(this)
                }
                setTimer()

                mos.trackScreenView(this.node)

                mHideBackButton = this.node.extras.hideBackButton == true

                // onResume sets this while an update is still running, so the shown events fire
                // once, here, after the update lands.
                if (shouldFireNodeShown) {
                    shouldFireNodeShown = false

                    val appStart = shouldFireAppStart
                    shouldFireAppStart = false

                    val t = this
                    mActivity.coroutineScope.launch {
                        AFViewFireShownEvents(t, appStart)()
                    }
                }
            } else {
                // Same-node path: only the style and reload policy are refreshed, with no data
                // merge, event registration, screen tracking or shown events, and false is
                // returned so pending intents wait.
                this.node = node
                val newStyle = AFStyle()
                newStyle.merge(this.style)
                newStyle.merge(this.node.style)
                this.style = newStyle

                if (reloadTimer != null) {
                    reloadTimer.removeCallbacksAndMessages("afView")
                }
                reloadMode = node.extras.cachingReloadMode ?: StyleHelper.getStandardReloadMode(mActivity)
                reloadWithoutViewUpdate = node.extras.cachingReloadWithoutViewUpdate == true
                if (node.extras.cachingClearOnDeleted == true) {
                    bas.diskCache?.registerOnDeleteListener(this)
                } else {
                    bas.diskCache?.removeOnDeleteListener(this)
                }
                setTimer()
                return false
            }
        } catch (e: Exception) {
            Logger.e(e, "onUpdateComplete")
        }

        return true
    }

    private suspend fun finishUpdateComplete(node: AFNode?, type: ActionType?) {
        val requiredTables = this.requiredTables
        // Cleared before the loop so the tables are requested only once, even if another update
        // completes.
        this.requiredTables = null
        if (requiredTables != null && requiredTables.isNotEmpty()) {
            val context = mActivity.applicationContext
            // A safe cast is used, so nothing is updated when the application context is not a
            // Mos.
            val mos = context as? Mos
            for (table in requiredTables) {
                mos?.backendService?.database?.updateTable(table, false, null)
            }
        }

        val action = this.intentAction
        if (action != null) {
            action.callback = this
            action.ctx = mActivity
            this.intentAction = null
            // A LayeredView defers the action to onViewFinished; other views handle it right away
            // in a coroutine.
            if (this is LayeredView) {
                this.onViewFinished = { mActivity.coroutineScope.launch { AFViewHandleDeferredIntentAction(this@AFView, action)() } }
            } else {
                mActivity.coroutineScope.launch {
                    AFViewHandleIntentAction(action)()
                }
            }
        }
    }

    /**
     * The shared Handler is only used to remove "afView" messages; the actual reload is scheduled
     * by reloadJob.
     */
    private val reloadTimer: Handler?
    private var reloadJob: Job? = null
    /**
     * Cancels any pending reload and, only in the foreground with ReloadMode.auto and an expiry
     * time, schedules updateNode(false, false). The wait is at least 1000 ms: an expiry 300 ms
     * ahead, or one already past, both give a delay of 1000.
     */
    private fun setTimer() {
        reloadJob?.cancel()
        reloadJob = null
        if (!isInBackground && reloadMode == ReloadMode.auto) {
            val expires = node.extras.cachingExpires
            if (expires != null) {
                var delta = expires.time - Date().time
                if (delta < 1000) {
                    Logger.w("Update time is less than 1 second.")
                    delta = 1000
                }

                val t = this
                reloadJob = mActivity.coroutineScope.launch {
                    delay(delta)
                    // Cleared before reloading, so a setTimer call reached while this job still
                    // runs does not cancel the running job itself.
                    reloadJob = null
                    t.updateNode(false, false)
                }
            }
        }
    }

    /**
     * Acts only while an update is in progress: it hides loading, shows the error page for the
     * node URL, clears the flag and writes a Crashlytics log line.
     */
    override suspend fun onUpdateFailed() {
        try {
            if (!isUpdateInProgress) {
                return
            }
            hideLoading(null)
            val currentUrl = node.url
            val mos: Mos = mActivity.application as Mos
            mos.showErrorPage(this, mActivity.getString(R.string.errorDataLoading), true, currentUrl, 1)
            isUpdateInProgress = false
            FirebaseCrashlytics.getInstance().log("View update node error for URL: $currentUrl")
        } catch (e: Exception) {
            Logger.e(e, "onUpdateFailed")
        }
    }

    open fun load() {
        isLoaded = true
    }

    override val activity: BaseActivity?
        get() = mActivity as BaseActivity


    /**
     * Runs on the main dispatcher and does nothing while the overlay is already visible. It tints
     * the spinner only when the style gives a color, passing a fallback color to parseColor.
     */
    internal suspend fun showLoadingIndicator() {
        withContext(Dispatchers.Main) {
            if (overlayVisible) {
                return@withContext
            }

            overlayVisible = true

            this@AFView.showDisableOverlay()

            if (this@AFView.progress != null) {
                val mos = mActivity.application as Mos
                val color = this@AFView.style.getContentLoadingSpinnerColor(mos.isLandscape())

                if (color != null) {
                    // From API 29 the BlendModeColorFilter form is used, because setColorFilter
                    // with a PorterDuff mode is deprecated there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        this@AFView.progress?.indeterminateDrawable?.colorFilter = BlendModeColorFilter(SystemHelper.parseColor(color, "#333333"), BlendMode.SRC_ATOP)
                    } else {
                        this@AFView.progress?.indeterminateDrawable?.setColorFilter(SystemHelper.parseColor(color, "#333333"), PorterDuff.Mode.SRC_ATOP)
                    }
                }

                this@AFView.progress?.visibility = ProgressBar.VISIBLE
            }
        }
    }

    /**
     * Making the overlay clickable makes it consume touches, so the content below cannot be used
     * while loading.
     */
    private fun showDisableOverlay() {
        if (this.disableOverlay != null) {
            this.isDisabled = true
            this.disableOverlay?.setBackgroundColor(SystemHelper.parseColor("#00000033", "#00000033"))
            this.disableOverlay?.isClickable = true
            this.disableOverlay?.visibility = View.VISIBLE
        }
    }

    /**
     * Also calls hideLoading, so hiding the overlay ends the loading state too.
     */
    open suspend fun hideDisableOverlay() {
        if (this.disableOverlay != null) {
            this.isDisabled = false
            this.disableOverlay?.visibility = View.GONE
            hideLoading(null)
        }
    }

    /**
     * The navbar is found once and registered as the support action bar, and that action bar is
     * then hidden. The navbar is hidden when requested or when the parent is a TabView or
     * ViewStack; otherwise it is shown and set up. A TabView itself skips both the status bar
     * color and the navbar setup.
     */
    internal open suspend fun setupNavbar() {
        if (this.navbar == null) {
            try {
                this.navbar = this.findViewById(R.id.navbar)
                this.mActivity.setSupportActionBar(this.navbar)
                this.mActivity.supportActionBar?.hide()
            } catch (e: Exception) {
                Logger.e(e, "Error during setup navbar")
            }
        }
        val parent = this.afParent

        if (this.mHideNavbar || parent is TabView || parent is ViewStack) {
            this.navbar?.hide()

            if (this !is TabView) {
                this.navbar?.setStatusbarColor(this.mActivity, this.style)
            }
        } else {
            this.navbar?.show()

            if (this !is TabView) {
                this.navbar?.setup(this.mActivity, this.node, this.style, this.mData, this, this as? LayeredView);
            }
        }
    }

    /**
     * The margins go to the pager if it exists, otherwise to the map wrapper, and only when they
     * differ. The layoutParams are reassigned on the main dispatcher so the new margins take
     * effect.
     */
    internal suspend fun setupLayout() {
        if (this.pager != null) {
            val lp = this.pager?.layoutParams as? ConstraintLayout.LayoutParams ?: return
            if (lp.leftMargin != marginLeft || lp.topMargin != marginTop || lp.rightMargin != marginRight || lp.bottomMargin != marginBottom) {
                // setMargins changes the existing params object before the main-thread
                // reassignment.
                lp.setMargins(marginLeft, marginTop, marginRight, marginBottom)
                withContext(Dispatchers.Main) {
                    this@AFView.pager?.layoutParams = lp
                }
            }
        } else if (this.mapWrapperLayout != null) {
            val lp = this.mapWrapperLayout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
            if (lp.leftMargin != marginLeft || lp.topMargin != marginTop || lp.rightMargin != marginRight || lp.bottomMargin != marginBottom) {
                lp.setMargins(marginLeft, marginTop, marginRight, marginBottom)
                withContext(Dispatchers.Main) {
                    this@AFView.mapWrapperLayout?.layoutParams = lp
                }
            }
        }
    }

    /**
     * In the background the refresh is deferred to onResume; otherwise it runs once until
     * finishRefresh, starting the navbar refresh and a forced reload.
     */
    open suspend fun startRefresh() {
        if (this.isInBackground) {
            this.shouldRefresh = true
            return
        }

        if (this.isRefreshing) {
            return
        }

        this.isRefreshing = true
        this.navbar?.startRefresh()

        updateNode(true, false)
    }

    internal fun finishRefresh() {
        this.isRefreshing = false
    }

    /**
     * Restores the orientation, then picks one reload action in priority order: a pending refresh,
     * a reload for ReloadMode.onFocus, or else rescheduling the timer.
     */
    override suspend fun onResume() {
        this.isInBackground = false

        val mos = mActivity.application as Mos
        val orientation = StyleHelper.getOrientation(mActivity, style, mos.orientation)
        mActivity.requestedOrientation = orientation
        mos.currentOrientation = orientation

        if (firstShown) {
            firstShown = false
        }

        if (shouldRefresh) {
            shouldRefresh = false
            startRefresh()
        } else if (reloadMode == ReloadMode.onFocus) {
            mActivity.coroutineScope.launch {
                updateNode(false, false)
            }
        } else {
            setTimer()
        }

        hideLoading(null)
        AFEventManager.registerEventsOfNode(node)

        // Shown events fire now when no update is running; otherwise they are deferred to
        // applyNodeUpdate through shouldFireNodeShown.
        if (!isUpdateInProgress) {
            shouldFireNodeShown = false

            val appStart = shouldFireAppStart
            shouldFireAppStart = false

            mActivity.coroutineScope.launch {
                AFViewFireShownEvents(this@AFView, appStart)()
            }
        } else {
            shouldFireNodeShown = true
        }

        Logger.i("OnResume: View: %s", AFNode.getTitle(node))
        // Menus are closed without animation each time the view resumes.
        this.hideMenus(false)

        // resume geo update
        GeoHelper.resumeView(this)

        // add log listener
        logListener?.let {
            val mos2 = mActivity.application as? Mos
            mos2?.registerLogListener(it)
        }
    }

    /**
     * Marks the view as in the background so setTimer and startRefresh hold off, and cancels both
     * the handler messages and the reload job.
     */
    override suspend fun onPause() {
        this.isInBackground = true

        mActivity.coroutineScope.launch {
            onPauseEvents(this@AFView)
        }

        if (reloadTimer != null) {
            reloadTimer.removeCallbacksAndMessages("afView")
        }
        reloadJob?.cancel()
        reloadJob = null
        Logger.i("OnPause: View: %s", AFNode.getTitle(node))

        // pause geo update
        GeoHelper.pauseView(this)

        // remove log listener
        logListener?.let {
            (mActivity.application as? Mos)?.unregisterLogListener(it)
        }
    }

    /**
     * The node is captured before it is reset, so the destroy coroutine and internalIdentifier
     * still see the original title. When no backend service is returned, the method stops before
     * clearing the parent node, navbar and cache listener.
     */
    override suspend fun onDestroy() {
        val n: AFNode = node
        mActivity.coroutineScope.launch {
            onDestroyNode(this@AFView, n)
        }

        Logger.i("OnDestroy: View: %s", AFNode.getTitle(n))

        internalIdentifier = AFNode.getTitle(n)

        val mos: Mos = mActivity.application as Mos
        val bas = mos.getBackendService { onDestroyBackendService(this@AFView)() } ?: return
        this.parentNode = null
        this.navbar?.onDestroy()
        this.navbar = null
        this.node = AFNode("")
        bas.diskCache?.removeOnDeleteListener(this)
    }

    fun unload() {
        isLoaded = false
    }

    // Events

    open suspend fun onBackPressed(): Boolean {
        // Returns true when a menu was hidden or the back button is hidden for this node.
        var r = this.hideMenus(true)

        if (this.mHideBackButton) {
            r = true
        }

        return r
    }
    // Navbar

    open fun hideNavbar() {
        this.mHideNavbar = true
    }
    // Interface

    override val container: MergeContainer
        get() {
            val style = mActivity.restoreStyle ?: this.style
            val data = JSON(emptyMap<String, Any?>())

            return MergeContainer(style, data)
        }

    /**
     * Runs on the main dispatcher. Each hide call comes before the || so both menus are hidden
     * even when the first returns true. The menu getters create the menus, so both null checks
     * pass.
     */
    suspend fun hideMenus(animation: Boolean): Boolean {
        return withContext(Dispatchers.Main) {
            var r = false
            if (this@AFView.menuLeft != null)
                r = (this@AFView.menuLeft?.hide(animation) ?: false) || r
            if (this@AFView.menuRight != null)
                r = (this@AFView.menuRight?.hide(animation) ?: false) || r
            r
        }
    }

    override fun resetFirstShown() {
        this.firstShown = true
    }

    /**
     * Loading is passed up the afParent chain, so only the root view shows the indicator.
     */
    override suspend fun showLoading(caller: AFView?) {
        if (this.afParent != null) {
            afParent!!.showLoading(this)
        } else {
            showLoadingIndicator()
        }
    }

    /**
     * Mirrors showLoading: a child defers to its parent, and the root hides on the main
     * dispatcher.
     */
    override suspend fun hideLoading(caller: AFView?) {
        if (this.afParent != null) {
            afParent!!.hideLoading(this)
        } else {
            withContext(Dispatchers.Main) {
                de.syreren.views.hideLoading(this@AFView)
            }
        }
    }

    /** Starts a root view in its activity (see OnCreateStartup). */
    suspend fun start(mos: Mos) {
        OnCreateStartup(mActivity, mos).run()
    }

    /** Destroys a root view on the main thread (see OnDestroyRootView). */
    suspend fun destroy() {
        OnDestroyRootView(Ref.ObjectRef<AFView>().also { it.element = this }).run()
    }

    /**
     * Marks the next shown-events run as an app start; the flag is consumed and cleared when those
     * events fire.
     */
    fun appStart() {
        this.shouldFireAppStart = true
    }

    open fun setIsInMenu() {
        this.isInMenu = true
    }

    var isInMenu = false
        protected set

    /**
     * Stores the menu this view sits in, so closeMenu can hide it with animation.
     */
    fun setMenu(menu: MenuView) {
        this.thisMenu = menu
    }

    suspend fun closeMenu() {
        if (this.thisMenu != null) {
            this.thisMenu?.hide(true)
        }
    }

    open suspend fun filter(filter: Array<String>) {}

    override val data: JSON
        get() = this.mData

    /**
     * A null argument is ignored and keeps the current data.
     */
    override suspend fun setData(data: JSON?) {
        if (data != null) {
            this.mData = data
        }
    }

    internal open fun clearView() {}
    /**
     * Clears the view only for nodes flagged cachingClearOnDeleted and only when the deleted URL
     * equals this node's prepared URL.
     */
    override suspend fun onDelete(url: String) {
        val bool = this.node.extras.cachingClearOnDeleted
        if (bool == true) {
            val sUrl = mActivity.systemHelper?.prepareUrl(mActivity, this.node.url)

            if (sUrl == url) {
                Logger.d("View cleared")
                withContext(Dispatchers.Main) {
                    clearView()
                }
            }
        }
    }

    /**
     * Set in onBeforeUpdateComplete to whether the incoming node equals the one already shown.
     */
    protected var sameNode = false
    /**
     * Unlike onBeforeUpdateComplete, this assigns all four margins outright. It updates the
     * navbar-hidden flag only when neither this view nor its parent is a TabView, then sets up the
     * navbar without applying the margins.
     */
    suspend fun orientationChangedWithoutUpdateLayout(isLandscape: Boolean) {
        val systemHelper = mActivity.systemHelper

        marginTop = systemHelper?.toScaledPx(StyleHelper.getContentMarginTop(mActivity, style, isLandscape) ?: 0.0)?.toInt() ?: 0
        marginLeft = systemHelper?.toScaledPx(StyleHelper.getContentMarginLeft(mActivity, style, isLandscape) ?: 0.0)?.toInt() ?: 0
        marginRight = systemHelper?.toScaledPx(StyleHelper.getContentMarginRight(mActivity, style, isLandscape) ?: 0.0)?.toInt() ?: 0
        marginBottom = systemHelper?.toScaledPx(StyleHelper.getContentMarginBottom(mActivity, style, isLandscape) ?: 0.0)?.toInt() ?: 0

        if ((this !is TabView) && (this.afParent == null || this.afParent !is TabView)) {
            mHideNavbar = (style.getContentNavbarDisabled(isLandscape) == true)
        }

        setupNavbar()
    }
    protected var shouldFireNodeShown = false
    /**
     * Recomputes margins and navbar for the new orientation and then applies the margins through
     * setupLayout.
     */
    open suspend fun orientationChanged(isLandscape: Boolean) {
        orientationChangedWithoutUpdateLayout(isLandscape)
        setupLayout()
    }

    //region onViewFinished Listener
    /**
     * Register a listener that is informed by [informOnViewFinishListeners].
     */
    fun registerOnViewFinishListener(listener: OnViewFinishListener) {
        onViewFinishListeners.add(listener)
    }

    /**
     * Called by subclasses; each registered listener is awaited in turn.
     */
    protected suspend fun informOnViewFinishListeners() {
        for (item in onViewFinishListeners) {
            item.viewFinished()
        }
    }

    interface OnViewFinishListener {
        suspend fun viewFinished()
    }
    //endregion

    open suspend fun resetData() {
        // resetData swaps in a new empty object, while resetForm resets the existing one in place,
        // so other holders of it see the change.
        this.mData = JSON("{}")
    }

    open suspend fun resetForm() {
        this.mData.reset()
    }

    override suspend fun submitForm(params: String?): Unit {}

    open fun childUpdateComplete(child: AFView) {}

    companion object {
        /**
         * Only tabView and layered node types produce a view; any other type logs an error and
         * returns null. The new view is stored on the context and gets the node's view type.
         */
        fun getView(context: AppContext): AFView? {
            val node = context.node

            val view = when(node.viewType) {
                AFViewType.tabView -> {
                    TabView(context)
                }

                AFViewType.layered -> {
                    LayeredView(context)
                }

                else -> {
                    Logger.e("Unimplemented AFViewType: %s", node.viewType)
                    null
                }
            }

            if (view != null) {
                context.view = view
                view.viewType = node.viewType
            }

            return view
        }

        /**
         * A null on either side returns the other unchanged; otherwise a new style merges prior
         * and then next, and neither input is modified.
         */
        fun mergeStyles(prior: AFStyle?, next: AFStyle?): AFStyle? {
            if (prior == null) {
                return next
            }
            if (next == null) {
                return prior
            }

            val style = AFStyle()
            style.merge(prior)
            style.merge(next)

            return style
        }
    }
    /**
     * Default implementations: no focus handling and no preloaded nodes.
     */
    open fun gotFocus(): Boolean { return false }
    override fun getPreloadedNode(url: String): AFNode? { return null }
    override fun hasPreloadedNode(url: String): Boolean { return false }
}
