/*
 * Hosts one node as an Android activity: it builds a root view for the node, passes lifecycle
 * events on to that view, and routes show-node, menu, tab and back requests through it. On a first
 * start the node, parent, container and query data come from a container the application holds
 * under the "containerId" extra. On a restored start they come from the saved bundle, and the
 * saved URLs go to mos.initialize or mos.setupNodes. Work that needs the backend service waits in
 * serviceConnectedThread until backendServiceConnected launches it. Actions and activity results
 * that arrive while the activity is paused are stored, and resume() replays them.
 */
package de.syreren

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger
import de.syreren.enums.ActionType
import de.syreren.enums.Orientation
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.tasks.ShowNodeTaskHandler
import de.syreren.utils.LocationChangedListener
import de.syreren.utils.MergeContainer
import de.syreren.utils.PermissionHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.ShowNodeContext
import de.syreren.views.AFView
import de.syreren.views.MenuView
import de.syreren.views.SplashView
import de.syreren.views.TabView
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Many callbacks below check rootView first and skip their view work when it is null.
 */
class NodeActivity : BaseActivity() {

    /**
     * The node shown here. onSaveInstanceState saves it by URL, or as its full JSON when the URL
     * is empty.
     */
    var mNode: AFNode? = null
    var mParentNode: AFNode? = null
    /**
     * Set to true inside the resume() coroutine and back to false at the start of onPause. It
     * decides whether actions and activity results run at once or are stored for resume().
     */
    var resumed: Boolean = false
        private set
    /**
     * Its style sets the requested orientation in onCreate and startFromSave. It is parcelled into
     * the saved state.
     */
    var container: MergeContainer? = null

    /** Callback if after pausing a new intent comes in  */
    private var actionContext: EventContext? = null

    /**
     * While true, the next resume() clears it and returns early, and onPause skips the root view's
     * onPause.
     */
    private var permissionRequested = false

    /**
     * These three hold an activity result that arrived while paused. resume() delivers them and
     * sets all three back to null.
     */
    private var requestCode: Int? = null
    private var resultCode: Int? = null
    private var intentResultData: Intent? = null

    private var templateIsNode: Boolean = false

    /**
     * Maps an event name to the Runnables that fireEvent runs for it, in the order they were
     * registered.
     */
    private val eventCallbacks: HashMap<String, List<Runnable>> = HashMap()

    /**
     * Holds at most one pending countdown. inactivityEvent and inactivityTime (in seconds) are set
     * by checkForInactivity.
     */
    private var inactivityTimer: Timer? = null
    private var inactivityEvent: String? = null
    private var inactivityTime: Int? = null

    /**
     * Registered for local "permissionRequest" broadcasts in resume() and unregistered in onPause.
     */
    private val mBroadcastReceiver = MyBroadcastReceiver()
    private val locationChangedListener = LocationChangedListener()

    /**
     * A read-only list that is replaced on each change. onDestroy dismisses every dialog still in
     * it.
     */
    private var dialogs: List<Dialog> = listOf()

    /**
     * A suspend block waiting for the backend service. backendServiceConnected launches it but
     * does not clear it, so a block that must run only once sets this to null itself.
     */
    var serviceConnectedThread: (suspend () -> Unit)? = null

    /**
     * table, query, queryParams, template and templateIsNode are copied from the container handed
     * over and are kept across saved state.
     */
    private var table: String? = null
    private var query: String? = null
    private var queryParams: List<String>? = null
    private var template: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val mos = application as Mos
        setContentView(R.layout.activity_node)

        val dlDrawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // Locked closed, the drawer cannot be opened by a swipe.
        dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // SAVED_BOOLEAN is set only by onSaveInstanceState, so this branch runs only for a
        // restored activity.
        if (bundle != null && bundle.getBoolean(SAVED_BOOLEAN, false)) {

            val nodeUrl = bundle.getString(NODE)
            val parentNodeUrl = bundle.getString(PARENT_NODE)
            // A node with an empty URL cannot be looked up again by URL, so it is rebuilt from the
            // full JSON that onSaveInstanceState stored for exactly this case.
            if (nodeUrl == "") {
                val nC: JSON? = bundle.getParcelable(NODE_COMPLETE)
                if (nC != null) {
                    mNode = AFNode(nC)
                }
            }
            this.container = bundle.getParcelable(CONTAINER)
            this.table = bundle.getString(TABLE)
            this.query = bundle.getString(QUERY)
            this.queryParams = bundle.getStringArray(QUERY_PARAMS)?.asList()
            this.template = bundle.getString(TEMPLATE)
            this.templateIsNode = bundle.getBoolean(TEMPLATE_IS_NODE)

            // When the application's handler is null, the application is initialized with the
            // saved URLs. Otherwise the nodes are set up again, now or once the service connects.
            if (mos.handler == null) {
                initMos(mos, nodeUrl, parentNodeUrl)
            } else {
                startFromSave(mos, nodeUrl, parentNodeUrl)
            }
        } else {

            val intent = intent
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    // getInt returns 0 when the extra is missing. The container is cleared from
                    // the application right after it is read, so a container is handed over only
                    // once.
                    val containerId = bundle.getInt("containerId")
                    val container = mos.getContainer(containerId)
                    mos.clearContainer(containerId)
                    if (container != null) {
                        this.mNode = container.node
                        this.mParentNode = container.parentNode
                        this.container = container.container
                        this.table = container.table
                        this.query = container.query
                        this.queryParams = container.queryParams
                        this.template = container.template
                        this.templateIsNode = container.templateIsNode
                    }
                    if (this.container?.style != null ) {
                        // The orientation is requested from the container style and also recorded
                        // on the application as its current orientation.
                        val orientation = StyleHelper.getOrientation(this, this.container?.style, mos.orientation)
                        this.setRequestedOrientation(orientation)
                        mos.currentOrientation = orientation
                    }
                    val tempNode = mNode
                    val tempCont = this.container
                    if (tempNode != null && tempCont != null) {
                        // A missing style or missing data falls back to an empty AFStyle or JSON,
                        // so the view always gets both.
                        val context = AppContext(this, tempNode, mParentNode, tempCont.style
                                ?: AFStyle(), tempCont.data ?: JSON())
                        rootView = AFView.getView(context)
                        if (rootView != null) {
                            // The root view's start runs in a coroutine, after onCreate has
                            // attached the view below.
                            val thread = ::onCreateCoroutine
                            coroutineScope.launch {
                                thread(mos)
                            }
                        }
                    } else {
                        // With no node or no container handed over, the start is treated as a deep
                        // link or a cold start.
                        showDeepLinkOrSplash(mos, intent)
                    }
                } else {
                    showDeepLinkOrSplash(mos, intent)
                }
            }
            val tempRootView = rootView
            // The view is attached to R.id.content only on this first, non-restored start. An intent
            // action it already has (a deep link's showNode) is kept.
            if (tempRootView != null && intent != null) {
                if (tempRootView.intentAction == null) tempRootView.intentAction = getIntentAction(intent)
                // This is null when the extra is absent.
                val requiredTables = intent.getStringArrayExtra("requiredTables")?.asList()
                tempRootView.requiredTables = requiredTables
                val newView = findViewById<FrameLayout>(R.id.content)
                newView.addView(tempRootView)

                val checkTouchView = findViewById<View>(R.id.checkTouchView)
                // The listener returns false, so each touch still reaches the views beneath and
                // only restarts the inactivity countdown.
                checkTouchView?.setOnTouchListener { _, _ ->
                    this.restartInactivityTimer()
                    false
                }
            }
        }
    }

    /**
     * If the app is already initialized, a deep-link URL is stored as the first node to show, and
     * this activity finishes. resume() in a NodeActivity that has a node and a container picks the
     * URL up. Removing the replace flag makes it show with ShowNodeType.show. Otherwise a
     * SplashView carries the URL and loads the root node once the service is ready.
     */
    private fun showDeepLinkOrSplash(mos: Mos, intent: Intent) {
        val url = getDeepLinkUrl(intent)
        if (url != null && mos.initialized) {
            SystemHelper.putSharedPref(this, "AF_SETTING_FIRSTSHOWNNODE", url)
            SystemHelper.removeSharedPref(this, "AF_SETTING_FIRSTSHOWNNODE_REPLACE")
            finish()
        } else {
            rootView = SplashView(AppContext(this, AFNode(""), mParentNode, AFStyle(), JSON("{}"))).apply { this.setDeepLinkUrl(url) }
            // At most one pending block is set. The block clears the field before it runs, so a
            // later service connection does not run it again.
            if (serviceConnectedThread == null) {
                val thread: suspend () -> Unit = {
                    serviceConnectedThread = null
                    (rootView)?.let { (it as SplashView).getRootNode() }
                }
                serviceConnectedThread = thread
                // A non-null service means it is already connected, so the block runs now.
                // Otherwise backendServiceConnected launches it.
                if (mos.getBackendService(null) != null) {
                    coroutineScope.launch {
                        thread()
                    }
                }
            }
        }
    }

    private suspend fun onCreateCoroutine(mos: Mos) {
        // This does nothing when there is no root view.
        rootView?.start(mos) ?: return
    }

    fun initMos(mos: Mos, nodeUrl: String?, parentNodeUrl: String?) {
        // The launch returns at once. Initialization goes on in the coroutine after onCreate.
        coroutineScope.launch { initMosCoroutine(mos, nodeUrl, parentNodeUrl) }
    }

    private suspend fun initMosCoroutine(mos: Mos, nodeUrl: String?, parentNodeUrl: String?) {
        mos.initialize(this, nodeUrl, parentNodeUrl)
    }

    /**
     * The orientation handling matches the first start in onCreate. The node setup runs now if the
     * backend service exists, or is parked until backendServiceConnected.
     */
    fun startFromSave(mos: Mos, nodeUrl: String?, parentNodeUrl: String?) {
        if (this.container?.style != null ) {
            val orientation = StyleHelper.getOrientation(this, this.container?.style, mos.orientation)
            this.setRequestedOrientation(orientation)
            mos.currentOrientation = orientation
        }
        val s: suspend () -> Unit = { setupThread(mos, parentNodeUrl, nodeUrl) }
        if (mos.getBackendService(null) != null) {
            coroutineScope.launch {
                s()
            }
        } else {
            this.serviceConnectedThread = s
        }
    }

    private suspend fun setupThread(mos: Mos, parentNodeUrl: String?, nodeUrl: String?) {
        mos.setupNodes(this, parentNodeUrl, nodeUrl)
    }

    /**
     * Extract the url of a deep link
     */
    private fun getDeepLinkUrl(intent: Intent): String? {
        var url: String? = null
        val urlData = intent.data
        if (urlData != null) {
            val baseUrl = getString(R.string.deepLinkBaseUrl)
            val customProtocol = getString(R.string.customProtocol)
            val data = urlData.toString()
            // The base URL is tried before the custom protocol, and an empty resource turns its
            // branch off. For example, base B with data B+"path/1" gives "path/1". Data that
            // matches neither gives null.
            if (baseUrl.isNotEmpty() && data.startsWith(baseUrl)) {
                url = data.substring(baseUrl.length)
            } else if (customProtocol.isNotEmpty() && data.startsWith(customProtocol)) {
                url = data.substring(customProtocol.length)
            }
        }
        return url
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The handling of the new intent is passed to OnNewIntentHandler in a coroutine, so this
        // returns before it runs.
        val standard: suspend () -> Unit = { OnNewIntentHandler(this, intent).run() }
        coroutineScope.launch {
            standard()
        }
    }

    private fun getIntentAction(intent: Intent): EventContext? {
        // actionType must be exactly the name of an ActionType. An unknown name makes valueOf
        // throw, and the method then returns null. A missing mNode is replaced by an empty-URL
        // node.
        val strAType = intent.getStringExtra("actionType")
        if (strAType != null) {
            try {
                val aType = ActionType.valueOf(strAType)
                return EventContext(aType, intent.getStringExtra("actionParams"), this, rootView as NodeTaskHandler?, this.mNode
                        ?: AFNode(""), null)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
        return null
    }

    /**
     * The action runs at once while resumed. Otherwise it is stored for resume() and replaces any
     * earlier stored action. Nothing happens when there is no root view or no valid action.
     */
    suspend fun handleActions(intent: Intent) {
        val actionContext = getIntentAction(intent)
        if (actionContext != null && rootView != null) {
            if (resumed) {
                AFEventHandling.handleAction(actionContext)
            } else {
                this.actionContext = actionContext
            }
        }
    }

    override fun onBackPressed() {
        val tempRootView = rootView
        if (tempRootView == null) {
            super.onBackPressed()
        } else {
            // With a root view, the root view handles back first; the default runs when it does not.
            coroutineScope.launch { backPressedCoroutine() }
        }
    }

    private suspend fun backPressedCoroutine() {
        handleBackPressedAsync()
    }

    /** The default back handling, for when the root view does not take the back press. */
    fun handleBackPressed() {
        super.onBackPressed()
    }

    /**
     * When the service is not ready, a callback that runs this check again is handed over and the
     * method returns. A filter is cleared in the map before it is applied, so it is applied once.
     * A pop calls finish() but does not stop the filter step.
     */
    suspend fun checkActivityMap() {
        val backendService = (application as Mos).getBackendService {
            coroutineScope.launch { this@NodeActivity.checkActivityMap() }
        } ?: return
        val activityMap = backendService.activityMap
        if (activityMap != null && activityMap.shouldPop(activityId)) {
            finish()
        }
        val filter = activityMap?.shouldFilter(activityId)
        if (filter != null) {
            activityMap.setFilter(activityId, null)
            this.rootView?.filter(filter)
        }
    }

    suspend fun resume() {
        val application: Mos = application as Mos
        application.currentActivity = this
        // This is set inside the coroutine, so until it runs, onActivityResult still sees the
        // activity as not resumed.
        this.resumed = true
        if (this.rootView != null) {
            if (permissionRequested) {
                permissionRequested = false
                // This early return also skips the activity-map check, the receivers, the
                // foreground web sockets and any stored action.
                return
            } else {
                this.rootView?.onResume()
            }
            this.checkActivityMap()
            val tempNode = mNode
            val tempContainer = container

            if (tempNode != null && tempContainer != null) {
                //Check if ShowNode was called during onPause()
                val url = SystemHelper.getSharedPrefString(this, "AF_SETTING_FIRSTSHOWNNODE", null)
                if (url != null) {
                    var type = ShowNodeType.show
                    // A stored replace flag turns a plain show into replaceAll.
                    if (SystemHelper.getSharedPrefString(this, "AF_SETTING_FIRSTSHOWNNODE_REPLACE", null) != null) {
                        type = ShowNodeType.replaceAll
                        SystemHelper.removeSharedPref(this, "AF_SETTING_FIRSTSHOWNNODE_REPLACE") //Otherwise it would be played every time the activity comes to the foreground
                    }

                    Logger.d("Url for background show node: %s", url)
                    // The URL is removed before it is handled, so a background show-node runs only
                    // once.
                    SystemHelper.removeSharedPref(this, "AF_SETTING_FIRSTSHOWNNODE")
                    val t = ShowNodeTaskHandler(this, null, tempNode, url, tempContainer, type)
                    t.handle()
                }
            }

            val tempReqCode = requestCode
            val tempResCode = resultCode
            // The stored result goes to both the root view and the application, like a live
            // result, but without super.onActivityResult. It is then cleared.
            if (tempResCode != null && tempReqCode != null) {
                this.rootView?.onActivityResult(tempReqCode, tempResCode, intentResultData)
                val mos = applicationContext as? Mos
                mos?.onActivityResult(tempReqCode, tempResCode, intentResultData)
                this.requestCode = null
                this.resultCode = null
                intentResultData = null
            }
        }

        val mFilter = IntentFilter("permissionRequest")
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, mFilter)
        // MODE_CHANGED_ACTION exists from API 28. Older versions listen for provider changes
        // instead.
        if (Build.VERSION.SDK_INT >= 28) {
            this.registerReceiver(locationChangedListener, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        } else {
            this.registerReceiver(locationChangedListener, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }

        this.changeForegroundWebSockets(true)

        val aContext = actionContext
        if (aContext != null) {
            // The field is cleared before the launch, so a later resume() does not replay the
            // action.
            this.actionContext = null
            coroutineScope.launch {
                AFEventHandling.handleAction(aContext)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        coroutineScope.launch { resume() }
    }

    override fun onPause() {
        // This is cleared at once, not in a coroutine, so activity results that arrive from now on
        // are stored and restartInactivityTimer stops scheduling.
        this.resumed = false
        val tempRootView = rootView
        if (tempRootView != null && !permissionRequested) {
            coroutineScope.launch { tempRootView.onPause() }
        }
        val t = inactivityTimer
        if (t != null) {
            t.cancel()
            inactivityTimer = null
        }
        // unregisterReceiver throws when the receiver is not registered, for example after
        // resume() returned early. That exception is ignored.
        try {
            this.unregisterReceiver(locationChangedListener)
        } catch (e: Exception) { }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
        this.changeForegroundWebSockets(false)
        super.onPause()
    }

    override fun onDestroy() {
        val tempRootView = rootView
        if (tempRootView != null) {
            coroutineScope.launch { tempRootView.destroy() }
        }
        val mos = application as Mos
        // The application's current activity is cleared only if it is still this one, so a newer
        // activity's entry is kept.
        if (mos.currentActivity == this) {
            mos.currentActivity = null
        }
        for (d: Dialog in dialogs) {
            try {
                d.dismiss()
            } catch (e: Exception) { }
        }
        dialogs = listOf()
        super.onDestroy()
    }

    /**
     * While paused, only the latest result is kept, and resume() replays it. When resumed, the
     * root view, the application and the default handling each get it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!resumed) {
            this.requestCode = requestCode
            this.resultCode = resultCode
            intentResultData = data
            return
        }
        this.rootView?.onActivityResult(requestCode, resultCode, data)
        (applicationContext as? Mos)?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun changeForegroundWebSockets(open: Boolean) {
        val mos = applicationContext as? Mos
        if (mos != null) {
            // If the service is not ready, the callback applies the same open or close once the
            // service is available.
            val backendService = mos.getBackendService{ changeForegroundWebSockets(open) }
            if (backendService != null) {
                if (open) {
                    backendService.webSocketManager?.openForegroundWebSockets()
                } else {
                    backendService.webSocketManager?.closeForegroundWebSockets()
                }
            }
        }
    }

    suspend fun reload() {
        this.rootView?.startRefresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_BOOLEAN, true)
        outState.putString(NODE, this.mNode?.url)
        outState.putString(PARENT_NODE, if (this.mParentNode != null) this.mParentNode?.url else null)
        outState.putParcelable(CONTAINER, this.container)
        val tempO = this.mNode
        // This matches onCreate: only a node with an empty URL is saved in full.
        if (tempO != null && tempO.url == "") {
            outState.putParcelable(NODE_COMPLETE, tempO.orig)
        }
        outState.putString(TABLE, this.table)
        outState.putString(QUERY, this.query)
        outState.putStringArray(QUERY_PARAMS, this.queryParams?.toTypedArray())
        outState.putString(TEMPLATE, this.template)
        outState.putBoolean(TEMPLATE_IS_NODE, this.templateIsNode)
    }

    /**
     * Nothing happens when the root view has no left menu. showOnMenuRight works the same way for
     * the right menu.
     */
    override suspend fun showOnMenuLeft(node: AFNode, parentNode: AFNode?, container: MergeContainer?) {
        val menuLeft = this.rootView?.menuLeft
        if (menuLeft != null) {
            showOnMenu(menuLeft, node, parentNode, container)
        }
    }

    override suspend fun showOnMenuRight(node: AFNode, parentNode: AFNode?, container: MergeContainer?) {
        val menuRight = this.rootView?.menuRight
        if (menuRight != null) {
            showOnMenu(menuRight, node, parentNode, container)
        }
    }

    /**
     * true means the node was not shown here. It is returned when the root view is not a TabView,
     * when the tab index is at least 0 but has no stack, or when tabView.showNode returns false. A
     * negative tab shows the node on the current tab.
     */
    override suspend fun showNotOnTab(tab: Int, context: ShowNodeContext, explicit: Boolean, replace: Boolean): Boolean {
        val tabView = this.rootView
        if (tabView != null && tabView is TabView) {
            val viewStack = tabView.getViewStack(tab)
            if (tab < 0 || viewStack != null) { //If this activity turns out to be a tab activity do a pop on navigationStack viewStack
                if (tab >= 0) {
                    tabView.switchTab(tab)
                }
                val limit = context.navigationDepthLimit
                // The stack is trimmed to the depth limit. For example, a limit of 2 on a stack of
                // 5 pops 3 entries. A null or negative limit leaves the stack as it is.
                if (viewStack != null && limit != null && limit >= 0) {
                    while (limit < viewStack.size) {
                        viewStack.pop()
                    }
                }
                return !tabView.showNode(context, replace, explicit)
            }
        } else {
            return true
        }
        return true
    }

    /**
     * The loading indicator is hidden after the menu gets its node.
     */
    suspend fun showOnMenu(menu: MenuView, node: AFNode?, parentNode: AFNode?, container: MergeContainer?) {
        menu.setNode(node, parentNode, container)
        (rootView as NodeTaskHandler?)?.hideLoading()
    }

    override fun showNoContentError(type: ShowNodeType) {
        val tempRootView = rootView
        if (tempRootView != null) {
            val url = mNode?.url
            (application as Mos).showErrorPage(tempRootView, getString(R.string.errorLoadingContent),
                    true, url, when (type) {
                        ShowNodeType.replace -> 1
                        ShowNodeType.replaceAll -> 2
                        else -> 0
                    })
            try {
                // Logging failures are ignored so that showing the error page is never
                // interrupted.
                FirebaseCrashlytics.getInstance().log("No content for URL: $url")
            } catch (e: Exception) { }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each dark-mode listener is notified in its own coroutine, for both night and day modes.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                for (callbackReference in (application as Mos).getDarkModeListeners()) {
                    coroutineScope.launch { darkModeEnabled(callbackReference) }
                }
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                for (callbackReference in (application as Mos).getDarkModeListeners()) {
                    coroutineScope.launch { darkModeChanged(callbackReference) }
                }
            }
        }
        if (this.rootView != null) {
            coroutineScope.launch {
                // The root view gets orientation changes only when the application allows all
                // orientations. The argument is true for landscape.
                if ((application as Mos).orientation == Orientation.all) {
                    this@NodeActivity.rootView?.orientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                }
            }
        }
    }

    private suspend fun darkModeChanged(callbackReference: WeakReference<suspend () -> Boolean>) {
        // Both dark-mode helpers pass the weak callback reference to the same notification.
        notifyConfigurationChangedSecondary(callbackReference)
    }

    private suspend fun darkModeEnabled(callbackReference: WeakReference<suspend () -> Boolean>) {
        notifyConfigurationChangedSecondary(callbackReference)
    }

    override fun backendServiceConnected() {
        super.backendServiceConnected()
        // The pending block is launched after the base class handles the connection.
        serviceConnectedThread?.let { coroutineScope.launch { it() } }
    }

    fun registerEventCallback(event: String, callback: Runnable) {
        // Lists stored here are never mutated; each change stores a new list, so fireEvent can
        // run a list it read under the lock after releasing it. A callback already registered for the event is not
        // added twice.
        synchronized(eventCallbacks) {
            // This makes sure a list exists, so the let below can add the first callback.
            if (!eventCallbacks.containsKey(event)) {
                eventCallbacks[event] = ArrayList()
            }
            eventCallbacks[event]?.let {
                if (!it.contains(callback)) {
                    eventCallbacks[event] = it.plus(callback)
                }
            }
        }
    }

    fun fireEvent(event: String) {
        // The list is read under the lock but run outside it, so a callback may register or
        // unregister without blocking. An unknown event does nothing.
        synchronized(eventCallbacks) { eventCallbacks[event] }?.toMutableList()?.forEach { it.run() }
    }

    fun unregisterEventCallback(event: String, callback: Runnable) {
        synchronized(eventCallbacks) {
            // Nothing happens for an unknown event. minus removes one occurrence, and an empty
            // list stays in the map.
            eventCallbacks.takeIf { it.containsKey(event) }?.let {
                it[event] = it[event]?.minus(callback) ?: emptyList()
            }
        }
    }

    /**
     * It is synchronized on the activity, so the touch listener and the timer thread cannot
     * replace the timer at the same time. Each call cancels the old countdown. A new one is
     * scheduled only while resumed and after checkForInactivity. A timeout of 30 gives 30000 ms.
     */
    @Synchronized
    fun restartInactivityTimer() {
        inactivityTimer?.cancel()
        (application as? Mos)?.isActive()
        val event = inactivityEvent
        val timeout = inactivityTime
        if (resumed && event != null && timeout != null) {
            inactivityTimer = Timer()
            inactivityTimer?.schedule(inactivityTask(event), (timeout * 1000).toLong())
        }
    }

    /**
     * It runs once, on the Timer's own thread. It runs the local callbacks first, then fires the
     * event through AFEventManager in a coroutine with the root view and its node.
     */
    private fun inactivityTask(event: String) = object : TimerTask() {
        override fun run() {
            this@NodeActivity.fireEvent(event)
            rootView?.let { v -> coroutineScope.launch { de.syreren.events.AFEventManager.fireEvent(event, this@NodeActivity, v, v.node, null) } }
        }
    }

    /**
     * A later call replaces the event and the timeout and starts the countdown again.
     */
    fun checkForInactivity(event: String, timeout: Int) {
        this.inactivityEvent = event
        this.inactivityTime = timeout
        restartInactivityTimer()
    }

    fun registerDialog(dialog: Dialog) {
        // The check stops a dialog from being added twice.
        if (!dialogs.contains(dialog)) {
            dialogs += dialog
        }
    }

    fun unregisterDialog(dialog: Dialog) {
        dialogs -= dialog
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The root view is told only when the window gains focus, not when it loses it.
        if (hasFocus) {
            rootView?.gotFocus()
        }
    }

    @Suppress("IfThenToElvis")
    override suspend fun showNode(context: ShowNodeContext) {
        val container = context.container
        val fullScreen1 = container?.style?.getContentFullScreen((application as Mos).isLandscape())
        val fullScreen2 = context.node?.style?.getContentFullScreen((application as Mos).isLandscape())
        // The node's style wins over the container's style. For example, a node false and a
        // container true give false. When both are null, isFullScreen is left unchanged.
        val fullScreen = if (fullScreen2 != null) fullScreen2 else fullScreen1
        if (fullScreen != null) {
            context.isFullScreen = fullScreen
        }
        super.showNode(context)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Check the request code matches the requested code
        when (requestCode) {
            // Only this request code is handled. A broadcast is sent only when the first result is
            // granted, and a denial sends nothing.
            FINE_LOCATION_REQUEST_CODE -> {
                // Check if the only required permission has been granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent().setAction("permissionGranted"))
                }
            }
        }
    }

    val restoreStyle: AFStyle?
        get() = this.container?.restoreStyle

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            // The moderate, low and critical running levels and the background, moderate and
            // complete levels all free backend memory and set every low-memory flag. UI_HIDDEN
            // does nothing. Any other level only frees backend memory.
            TRIM_MEMORY_RUNNING_MODERATE, TRIM_MEMORY_RUNNING_LOW, TRIM_MEMORY_RUNNING_CRITICAL -> {
                (application as? Mos)?.let {
                    it.getBackendService()?.freeMemory()
                    systemHelper?.lowMemory = true
                    it.setInnerLowMemory(true)
                    it.setMemoryCritical(true)
                }
            }
            TRIM_MEMORY_UI_HIDDEN -> {}
            TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_MODERATE, TRIM_MEMORY_COMPLETE -> {
                (application as? Mos)?.let {
                    it.getBackendService()?.freeMemory()
                    systemHelper?.lowMemory = true
                    it.setInnerLowMemory(true)
                    it.setMemoryCritical(true)
                }
            }
            else -> {
                (application as? Mos)?.getBackendService()?.freeMemory()
            }
        }
    }

    /**
     * Every "permissionRequest" broadcast asks for fine location. onRequestPermissionsResult
     * matches the answer by FINE_LOCATION_REQUEST_CODE.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PermissionHelper.askForPermission(this@NodeActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), FINE_LOCATION_REQUEST_CODE, getString(R.string.beaconsPermissionQuestion))
        }
    }

    companion object {
        /**
         * These keys are used both when saving the state and when reading it in onCreate, so they
         * must stay the same on both sides.
         */
        private const val SAVED_BOOLEAN = "nodeactivity_savedBoolean"
        private const val NODE = "nodeactivity_node"
        private const val PARENT_NODE = "nodeactivity_parentNode"
        private const val NODE_COMPLETE = "nodeactivity_node_complete"
        private const val CONTAINER = "nodeactivity_container"
        private const val TABLE = "nodeactivity_table"
        private const val QUERY = "nodeactivity_query"
        private const val QUERY_PARAMS = "nodeactivity_query_params"
        private const val TEMPLATE = "nodeactivity_template"
        private const val TEMPLATE_IS_NODE = "nodeactivity_template_is_node"
        private const val FINE_LOCATION_REQUEST_CODE = 42
    }
}
