/*
 * Base activity for the app's screens. It routes a node to the place it should appear, keeps each
 * screen's entry in the backend's activity map, and offers sensor, NFC, permission and Custom Tabs
 * services to subclasses. showNode prepares the container data. It then either resolves a node
 * without a view through its events, or hands the node to fireIntent. fireIntent first loads an
 * incomplete node, then turns the target view into a show type and a destination. From there it
 * either starts a new NodeActivity carrying an application-held IntentContainer id, or defers to
 * subclass hooks for menus and tabs. onCreate registers the screen and a "pop" receiver, and
 * onDestroy undoes them. The SensorManager exists only while a listener list needs it, and onPause
 * and onResume unregister and re-register it.
 */
package de.syreren

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.MapsInitializer
import com.orhanobut.logger.Logger
import de.syreren.debug.DebugActivity
import de.syreren.enums.AFViewType
import de.syreren.enums.BeaconMode
import de.syreren.enums.TargetView
import de.syreren.events.AFEventManager
import de.syreren.events.OnActivityResultHandler
import de.syreren.net.NetworkOptions
import de.syreren.net.NodeManager
import de.syreren.utils.BarcodeReceiver
import de.syreren.utils.IntentContainer
import de.syreren.utils.MergeContainer
import de.syreren.utils.NFCService
import de.syreren.utils.NotificationHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.ShowNodeContext
import de.syreren.views.AFView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses override the open hooks to place nodes in their own layout. The base menu hooks do
 * nothing, and showNotOnTab answers true, so here a tab target always becomes a new activity.
 */
open class BaseActivity : AppCompatActivity(), SensorEventListener {
    /**
     * Copied from the MergeContainer in fireIntent. While it is false, onResume resets the
     * application's error state.
     */
    private var fromError: Boolean = false
    /**
     * Key of this screen in the backend activity map. It is -1 when the map is missing, and stays
     * 0 when no backend service exists in onCreate. It is saved in onSaveInstanceState so a
     * recreated activity keeps its map entry.
     */
    var activityId: Int = 0
        protected set
    /**
     * Set as a side effect of getCustomTabsPackages in onCreate. It is true when at least one
     * installed web handler also resolves the Custom Tabs connection service.
     */
    var supportCustomTabs = false
    var width: Int = 0
        protected set
    var height: Int = 0
        protected set
    /**
     * Anchor view for showMessage. While it is null, the NFC messages are skipped, and back at the
     * task root skips the two-press check.
     */
    var rootView: AFView? = null
    private var receiver: BroadcastReceiver? = null

    private var customTabsConnection: CustomTabsServiceConnection? = null
    /**
     * Filled by the service connection callback. It is cleared on disconnect and in onDestroy, and
     * stays null until the service binds.
     */
    var customTabsClient: CustomTabsClient? = null

    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null
    /**
     * Remembers that startForegroundDispatch was requested, so onResume enables dispatch again
     * after a pause. stopForegroundDispatch clears it.
     */
    private var enableForegroundDispatch: Boolean = false

    // last raw acceleration values and update time, used for shake detection
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var lastZ: Float = 0.toFloat()
    /**
     * Starts at 0, so on the first sample diffTime is the whole epoch time in milliseconds and the
     * computed speed is close to zero.
     */
    private var lastUpdate: Long = 0

    private var sensorManager: SensorManager? = null
    private var accelerationSensor: Sensor? = null
    private var orientationSensor: Sensor? = null
    private var magneticFieldSensor: Sensor? = null
    /**
     * onSensorChanged iterates these lists while the synchronized add and remove methods may
     * change them. Copy-on-write lists hand each iteration a snapshot, so no
     * ConcurrentModificationException occurs.
     */
    private val accelerationListeners = CopyOnWriteArrayList<AccelerationListener>()
    private val orientationListeners = CopyOnWriteArrayList<OrientationListener>()

    // smoothing factor of the low-pass filter applied to the acceleration values
    private val ALPHA = 0.2f


    /**
     * Every registered handler receives every activity result, unfiltered by request code, before
     * super runs.
     */
    private var onActivityResultHandlers = ArrayList<OnActivityResultHandler>()

    /**
     * Calibration baselines subtracted from the filtered values. They are read from shared
     * preferences (default 0) only when accelerationSensorNeeded creates the SensorManager, and
     * are written by calibrateAcceleration.
     */
    private var accelerationDX: Float = 0.toFloat()
    private var accelerationDY: Float = 0.toFloat()
    private var accelerationDZ: Float = 0.toFloat()
    /**
     * Low-pass filtered acceleration, starting at 0. With a steady input of 10 it reads 2, then
     * 3.6, then 4.88, approaching 10.
     */
    private var accelerationX: Float = 0.toFloat()
    private var accelerationY: Float = 0.toFloat()
    private var accelerationZ: Float = 0.toFloat()

    private var barcodeReceiver: BarcodeReceiver? = null

    /**
     * The base version ignores the node, so a node aimed at the left menu appears only if a
     * subclass overrides this.
     */
    open suspend fun showOnMenuLeft(node: AFNode, parentNode: AFNode?, container: MergeContainer?) {

    }

    open suspend fun showOnMenuRight(node: AFNode, parentNode: AFNode?, container: MergeContainer?) {

    }

    /**
     * tab is 0 to 4, or -1 for the active tab. Returning true means the node was not shown on a
     * tab, and fireIntent then opens it as a new NodeActivity instead.
     */
    open suspend fun showNotOnTab(tab: Int, context: ShowNodeContext, explicit: Boolean, replace: Boolean): Boolean {
        return true
    }

    /**
     * Returns whether the start succeeded. Any exception is logged and yields false, so a replace
     * does not finish the current screen when nothing new opened.
     */
    private fun shouldStartActivity(intent: Intent, options: Bundle?): Boolean {
        try {
            startActivity(intent, options)
            return true
        } catch (e: Exception) {
            Logger.e(e, "Error during start activity")
        }
        return false
    }

    /**
     * Resolves where a node goes and shows it there. It recurses once after a node load (with
     * first false) and once after a tab hook declines.
     */
    internal suspend fun fireIntent(context: ShowNodeContext,
                                    first: Boolean = true) {
        val node = context.node
        // A missing node goes to the error hook, using the context's show type or plain show.
        if (node == null) {
            showNoContentError(context.showType ?: ShowNodeType.show)
            return
        }

        val mos = this.application as Mos
        val backendService = mos.getBackendService(null)
        // An incomplete node is loaded once at high priority. The callback swaps in the loaded
        // node and re-enters with first false, so a node still incomplete is not loaded again. If
        // the load returns null or there is no node manager, nothing is shown.
        if (!node.isComplete && first && backendService != null) {
            Logger.d("Load node first: " + node.url)
            val nodeManager = backendService.nodeManager
            if (nodeManager != null) {
                val request = NetworkOptions(node.url)
                request.highPriority = true
                nodeManager.getNode(request, object : NodeManager.NodeCallback() {
                    override fun gotNode(loadedNode: AFNode?) {
                        if (loadedNode != null) {
                            context.node = loadedNode
                            coroutineScope.launch {
                                fireIntent(context, false)
                            }
                        }
                    }
                })
            }
            return
        }

        // A target set on the context wins over the node's own extras target.
        val explicitTargetView = context.targetView ?: node.extras.target
        var targetView = explicitTargetView
        var showType = context.showType
        // replaceAll always opens a new activity as a view, whatever target was requested, because
        // the mapping below leaves view unchanged.
        if (showType == ShowNodeType.replaceAll) {
            targetView = TargetView.view
        }
        // Each replace variant splits into the replace show type plus a plain target; for example,
        // replaceTab2 becomes replace with tab2. replaceCurrent clears the target so the fallback
        // decides, and root becomes replaceAll on a new view.
        when (targetView) {
            TargetView.replaceCurrent -> {
                showType = ShowNodeType.replace
                targetView = null
            }
            TargetView.replaceView -> {
                showType = ShowNodeType.replace
                targetView = TargetView.view
            }
            TargetView.replaceTab0 -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tab0
            }
            TargetView.replaceTab1 -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tab1
            }
            TargetView.replaceTab2 -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tab2
            }
            TargetView.replaceTab3 -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tab3
            }
            TargetView.replaceTab4 -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tab4
            }
            TargetView.replaceTabActive -> {
                showType = ShowNodeType.replace
                targetView = TargetView.tabActive
            }
            TargetView.root -> {
                showType = ShowNodeType.replaceAll
                targetView = TargetView.view
            }
            else -> {
            }
        }

        // Records whether a destination was named before the fallback applies. It is passed to
        // showNotOnTab as explicit.
        val hasTargetView = targetView != null

        // Falls back to the context's fallback target, then to the active tab. The result is
        // written back to the context before the container check.
        targetView = targetView ?: context.fallbackTargetView ?: TargetView.tabActive
        context.targetView = targetView
        // Without a container nothing is shown, although context.targetView has already been
        // updated.
        var container: MergeContainer = context.container ?: return

        this.fromError = container.fromError
        val data = container.data
        val dataContent = node.extras.dataContent
        // The node's extras dataContent is merged into the container data only when both exist.
        if (dataContent != null && data != null) {
            data.merge(dataContent)
        }

        // Unless the context says it is already merged, the container styles and the node styles
        // are combined into a new container, which replaces the one stored in the context.
        if (!context.isMerged) {
            val newStyles = AFView.mergeStyles(container.style, node.style)
            container = MergeContainer(newStyles, data)
            context.container = container
        }

        val navigationDepthLimit = context.navigationDepthLimit

        when (targetView) {
            TargetView.view -> {
                val intent = Intent(this@BaseActivity, NodeActivity::class.java)
                // With these flags the current task is cleared, so the new NodeActivity becomes
                // its only screen.
                if (showType == ShowNodeType.replaceAll) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                try {
                    // The container is held by the application and only its id travels in the
                    // intent; onCreate of the new screen reads it by "containerId". If building it
                    // throws, the trace is printed and the intent goes out without that id.
                    val parentNode = context.parentNode?.toNodeWithoutChildren()
                    val intentContainer = IntentContainer(node, parentNode, activityId, container, 
                        context.table, context.query, context.queryParams, context.template,
                        templateIsNode = context.templateIsNode)
                    if (showType == ShowNodeType.replace) {
                        intentContainer.replace = true
                    }
                    val id = (this@BaseActivity.application as Mos).putIntentContainer(intentContainer)
                    intent.putExtra("containerId", id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The action type goes as its string form and its parameter as a separate extra;
                // both are read elsewhere by the same keys.
                val intentAction = context.intentAction
                if (intentAction != null) {
                    intent.putExtra("actionType", intentAction.action.toString())
                    intent.putExtra("actionParams", intentAction.parameter)
                }
                // Sent before the new activity starts. Every BaseActivity whose depth in the
                // activity map exceeds the limit finishes itself, this one included.
                navigationDepthLimit?.let { limit ->
                    val popIntent = Intent("pop")
                    popIntent.putExtra("navigationDepthLimit", limit)
                    this@BaseActivity.sendBroadcast(popIntent)
                }

                // Forwarded so the next screen's onCreate copies it into systemHelper.
                intent.putExtra("baseUrl", systemHelper?.baseUrl)
                intent.putExtra("fullScreen", context.isFullScreen)

                var options: ActivityOptionsCompat? = null

                // Transitions and context views are paired by index. Transition i takes view i and
                // its "endName", and transitions without a matching view are skipped.
                val transitions = context.transitions
                val views = ArrayList<Pair<View, String?>>()
                if (transitions != null && transitions.isNotEmpty()) {
                    if (context.views?.isNotEmpty() == true) {
                        transitions.forEachIndexed { i, transition ->
                            context.views?.getOrNull(i)?.let {
                                views.add(Pair(it.view, transition?.get("endName")))
                            }
                        }
                    }
                }

                // The start runs on the main thread. A shared-element animation is built only when
                // some pair exists, and the current screen finishes only for replace, after a
                // successful start.
                withContext(Dispatchers.Main) {
                    if (views.isNotEmpty()) {
                        options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@BaseActivity, *views.toTypedArray())
                    }
                    if (shouldStartActivity(intent, options?.toBundle()) && showType == ShowNodeType.replace) {
                        finish()
                    }
                }
            }
            // Both menu hooks receive the container from the context, which by now holds the
            // merged styles.
            TargetView.menuLeft -> showOnMenuLeft(node, context.parentNode, context.container)
            TargetView.menuRight -> showOnMenuRight(node, context.parentNode, context.container)
            // If the hook declines (returns true), the target is rewritten to view and fireIntent
            // runs again, which on that pass starts a new NodeActivity. The other tab branches
            // work the same way.
            TargetView.tab0 -> {
                if (showNotOnTab(0, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            TargetView.tab1 -> {
                if (showNotOnTab(1, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            TargetView.tab2 -> {
                if (showNotOnTab(2, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            TargetView.tab3 -> {
                if (showNotOnTab(3, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            TargetView.tab4 -> {
                if (showNotOnTab(4, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            // -1 tells the hook to use whichever tab is active.
            TargetView.tabActive -> {
                if (showNotOnTab(-1, context, hasTargetView, showType == ShowNodeType.replace)) {
                    context.targetView = TargetView.view
                    fireIntent(context, first)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called by fireIntent when the context holds no node; the base version does nothing.
     */
    protected open fun showNoContentError(type: ShowNodeType) {

    }

    /**
     * Entry point for showing a node. It resets and starts the callback's loading state, then
     * either resolves a node without a view through its events or passes it to fireIntent.
     */
    open suspend fun showNode(context: ShowNodeContext) {
        val callback = context.callback
        callback?.resetFirstShown()
        callback?.showLoading()
        val mc = context.container
        if (mc != null) {
            val data = mc.data
            // The container data is wrapped in a new JSON object, or an empty one when the data is
            // null, before any routing.
            mc.data = if (data != null) JSON(data) else JSON(emptyMap<String, Any>())
        }

        Logger.d("Show Node: time: " + Date().time)

        val node = context.node ?: return
        val parentNode = context.parentNode
        // A node without a view is not shown itself. Its event actions are searched, in order, for
        // a URL the callback already has preloaded.
        if (node.viewType == AFViewType.noView) {
            val events = AFEvent.getByType(node)
            for (event in events) {
                for (action in event.getActionsByType()) {
                    var url: String? = action.params
                    // Params starting with "{" are parsed as JSON and their "url" field used,
                    // keeping the raw params when that field is absent. For example, {"url":"a"}
                    // yields "a", while a plain "a" stays "a".
                    if (url?.startsWith("{") == true) {
                        url = JSON(url).getString("url") ?: url
                    }
                    // The first preloaded match replaces the node and is routed at once. Without a
                    // callback, no match is possible.
                    if (url != null && callback?.hasPreloadedNode(url) == true) {
                        context.node = callback.getPreloadedNode(url)
                        fireIntent(context)
                        return
                    }
                }
            }

            // Otherwise the node's "onPreviewTouched" events are fired. Loading is hidden only
            // when something fired; otherwise the loading state stays as it is.
            val fired = AFEventManager.fireEvent("onPreviewTouched",
                    this, callback,
                    parentNode, node.events)
            if (fired) {
                callback?.hideLoading()
            }
        } else {
            fireIntent(context)
        }
    }

    /**
     * Left empty without calling super, so the framework's saved view state is not applied here.
     * activityId is read back in onCreate instead.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * Armed by the first back press at the task root and cleared 2000 ms later. It is read and
     * written under this activity's monitor.
     */
    private var doubleBackToExitPressedOnce: Boolean = false

    /**
     * Called once the backend service is available; subclasses may override it.
     */
    protected open fun backendServiceConnected() {

    }

    /**
     * Order matters: the window flags and intent extras are applied first, then the screen
     * registers in the activity map, then the "pop" receiver and the backend hook are set up,
     * followed by the optional sensor, NFC, permission and Custom Tabs setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mos = this.application as Mos
        if (resources.getBoolean(R.bool.hideStatusBar)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        // Registered only when the resource flag is set; onDestroy unregisters it when present.
        if (resources.getBoolean(R.bool.registerBarcode)) {
            barcodeReceiver = BarcodeReceiver()
            val filter = IntentFilter("com.SiteKiosk.Devices.BarcodeScanner.VALUECHANGED")

            // From API 33 a receiver names whether other apps may reach it: SiteKiosk is another app.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(barcodeReceiver, filter, Context.RECEIVER_EXPORTED)
            else registerReceiver(barcodeReceiver, filter)
        }

        if (resources.getBoolean(R.bool.keep_awake)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // A missing Play Services install is logged and does not stop the screen.
        try {
            MapsInitializer.initialize(this.applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger.e(e, "Error initializing map")
        }

        // It stays -1 without extras or a stored container. A missing "containerId" reads as 0
        // from the bundle.
        var parentActivityId = -1
        if (savedInstanceState == null) {
            val intent = intent
            val b = intent?.extras
            if (b != null) {
                val container = mos.getContainer(b.getInt("containerId"))
                parentActivityId = container?.parentActivity ?: -1
                var baseUrl: String? = b.getString("baseUrl")
                if (baseUrl != null) {
                    systemHelper?.baseUrl = baseUrl
                }
                // The content is laid out under the system bars, with status and navigation bars
                // hidden in sticky immersive mode. From Android P, the content also extends into
                // short-edge cutouts.
                if (b.getBoolean("fullScreen")) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
            }

            val backendService = mos.getBackendService(null)
            if (backendService != null) {
                activityId = backendService.activityMap?.addActivity(parentActivityId) ?: -1
            }

        } else {
            // A recreated screen reuses its saved id instead of adding a new map entry.
            activityId = savedInstanceState.getInt("activityId")
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra gives -1, which never finishes the screen. With limit 2, a
                // screen at depth 3 finishes, but one at depth 2 stays. Without a service or map
                // the receiver does nothing.
                val navigationDepthLimit = intent.getIntExtra("navigationDepthLimit", -1)
                val depth = mos.getBackendService(null)?.activityMap?.getDepth(activityId) ?: return
                if (navigationDepthLimit in 0 until depth) {
                    finish()
                }
            }
        }
        // "pop" comes from this app only.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, IntentFilter("pop"), Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, IntentFilter("pop"))

        // The lambda is given to getBackendService, and the hook is also called at once when a
        // service is already returned.
        val backendService = mos.getBackendService { backendServiceConnected() }
        if (backendService != null) {
            backendServiceConnected()
        }

        // Shake detection uses the raw X values at most every 100 ms. For example, a change of 12
        // over 101 ms gives about 1188, above the threshold of 1000, and opens DebugActivity; a
        // change of 9.8 over 200 ms gives 490 and does nothing.
        if (resources.getBoolean(R.bool.shake_to_debug)) {
            accelerationSensorNeeded(object : AccelerationListener {
                override fun accelerationChanged(x: Float, y: Float, z: Float, rawX: Float, rawY: Float, rawZ: Float) {
                    val curTime = System.currentTimeMillis()
                    // only allow one update every 100ms.
                    if (curTime - this@BaseActivity.lastUpdate > 100) {
                        val diffTime = curTime - this@BaseActivity.lastUpdate
                        this@BaseActivity.lastUpdate = curTime

                        val speed = Math.abs(rawX - this@BaseActivity.lastX) / diffTime * 10000

                        if (speed > SHAKE_THRESHOLD) {
                            val intent = Intent(this@BaseActivity, DebugActivity::class.java)
                            this@BaseActivity.startActivity(intent)
                        }

                        this@BaseActivity.lastX = rawX
                        this@BaseActivity.lastY = rawY
                        this@BaseActivity.lastZ = rawZ
                    }
                }
            })
        }

        // Without an adapter, no pending intent is made, and startForegroundDispatch reports that
        // NFC is missing.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter != null) {
            // From API 31 the mutability must be named; the system fills the tag into this intent.
            pendingIntent = PendingIntent.getBroadcast(this, 0,
                    Intent(this, NFCService::class.java), if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
        }

        // Asked at most once per app while the beacon mode is always. The request fires when
        // beacons are stored but fine location is missing, or, from API 29, when background
        // location is missing.
        if (mos.beaconManager.beaconMode == BeaconMode.always && !mos.beaconManager.permissionRequested) {
            coroutineScope.launch {
                val beacons = backendService?.beaconStore?.getAllBeacons()
                val doRequest = (beacons != null && beacons.isNotEmpty() && mos.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                        ((Build.VERSION.SDK_INT >= 29) && (mos.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED))
                if (doRequest) {
                    // The request code falls in 0 to 255. The callback is stored by code under a
                    // weak reference to the listener property, so it lives only as long as this
                    // activity holds it.
                    val requestCode = Random().nextInt() and 0xff
                    SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(this@BaseActivity.locationListener))
                    val permissions =
                            if (Build.VERSION.SDK_INT >= 29) {
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            } else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    PermissionHelper.askForPermission(this@BaseActivity,
                            permissions,
                            requestCode,
                            getString(R.string.startLocationTrackingPermissionQuestion))
                }
            }
        }

        // Kiosk mode starts at once when the camera permission is granted. Otherwise it starts in
        // kioskListener after the answer, whatever that answer is.
        if (mos.instansiateKioskMode) {
            if (mos.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mos.initKioskMode()
            } else {
                val requestCode = Random().nextInt() and 0xff
                SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(this@BaseActivity.kioskListener))
                val permissions = arrayOf(Manifest.permission.CAMERA)
                requestPermissions(permissions, requestCode)
            }
        }

        // Only the first package that supports Custom Tabs is bound. The connection holds the
        // activity weakly so a bound service does not keep it alive.
        val packageNames = getCustomTabsPackages()
        packageNames.firstOrNull()?.let { packageName ->
            val reference = WeakReference(this@BaseActivity)
            val connection = object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    reference.get()?.customTabsClient = client
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    reference.get()?.customTabsClient = null
                }
            }
            customTabsConnection = connection
            CustomTabsClient.bindCustomTabsService(this, packageName, connection)
        }
    }

    /**
     * Resolves every handler of a plain web VIEW intent and keeps those whose package also
     * resolves the Custom Tabs connection service. Updates supportCustomTabs as it goes.
     */
    private fun getCustomTabsPackages(): List<String> {
        val packageName = "http://www.example.com"
        val pm = applicationContext.packageManager
        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(packageName))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        supportCustomTabs = !packagesSupportingCustomTabs.isEmpty()

        return packagesSupportingCustomTabs
    }

    /**
     * Beacons load when fine or coarse location is granted and, from API 29, the third
     * (background) result is granted too. For example, [granted, denied, granted] on API 30 loads
     * them. permissionRequested is set in every case.
     */
    private val locationListener: (Array<String>, IntArray) -> Unit = { _, grantResults ->
        val mos = this.applicationContext as? Mos
        if (grantResults.size >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT < 29 || grantResults.size > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) && mos != null) {
            mos.beaconManager?.loadBeaconsWithPermission()
        }
        mos?.beaconManager?.permissionRequested = true
    }

    /**
     * Ignores the results, so kiosk mode is initialized even when the camera is denied.
     */
    private val kioskListener: (Array<String>, IntArray) -> Unit = { _, _ ->
        val mos = this.applicationContext as? Mos
        mos?.initKioskMode()
    }

    /**
     * When the application has no helper yet, it is initialized with this activity first. The
     * result can still be null.
     */
    val systemHelper: SystemHelper?
        get() {
            var systemHelper = (this.application as Mos).systemHelper
            if (systemHelper != null) return systemHelper
            (this.application as Mos).init(this)
            systemHelper = (this.application as Mos).systemHelper
            return systemHelper
        }

    /**
     * The flag is set only when the adapter is enabled. Otherwise a message explains that NFC is
     * off or missing, shown only while rootView is set.
     */
    fun startForegroundDispatch() {
        val nfcAdapter = this.nfcAdapter
        if (nfcAdapter != null) {
            if (nfcAdapter.isEnabled) {
                enableForegroundDispatch = true
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null)
            } else {
                rootView?.let {
                    (application as Mos).showMessage(this, it, null, getString(R.string.noNFCEnabled), null, true, false, null, null)
                }
            }
        } else {
            rootView?.let {
                (application as Mos).showMessage(this, it, null, getString(R.string.noNFC), null, true, false, null, null)
            }
        }
    }

    fun stopForegroundDispatch() {
        enableForegroundDispatch = false
        nfcAdapter?.disableForegroundDispatch(this)
    }

    /**
     * Undoes onCreate: drops the map entry, unregisters the "pop" receiver (always set by
     * onCreate), the sensors and the barcode receiver, then unbinds Custom Tabs.
     */
    override fun onDestroy() {
        val mos = this.application as Mos
        val backendService = mos.getBackendService(null)
        if (backendService != null) {
            backendService.activityMap?.removeActivity(this.activityId)
        }

        this.unregisterReceiver(receiver)

        if (this.sensorManager != null) {
            this.sensorManager!!.unregisterListener(this)
            this.accelerationSensor = null
            this.sensorManager = null
        }

        if (barcodeReceiver != null) {
            unregisterReceiver(barcodeReceiver)
        }

        // The fields are cleared before unbinding, so callbacks through the weak reference see no
        // client afterwards.
        val connection = customTabsConnection
        customTabsConnection = null
        customTabsClient = null

        // Unbind whenever a connection was bound, whether or not the service connected.
        if (connection != null) {
            try {
                unbindService(connection)
            } catch (e: Exception) {
                // ignore
            }

        }

        super.onDestroy()
    }

    /**
     * isActive is set before super. Sensors come back only if some listener created the manager,
     * and all three stored sensors are registered again.
     */
    override fun onResume() {
        isActive = true
        super.onResume()
        NotificationHelper.resetLists(this)
        (this.application as Mos).setForeground(true)

        if (this.sensorManager != null) {
            sensorManager!!.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_UI)
            sensorManager!!.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_UI)
            sensorManager!!.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI)
        }

        // Screens opened from an error container keep the application's error state.
        if (!this.fromError) {
            (this.application as? Mos)?.resetError()
        }

        if (enableForegroundDispatch) {
            nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
        }
    }

    /**
     * Sensor events stop while paused and resume in onResume. Foreground NFC dispatch is not
     * turned off here.
     */
    @Synchronized
    override fun onPause() {
        isActive = false
        super.onPause()
        (this.application as Mos).setForeground(false)

        if (this.sensorManager != null) {
            this.sensorManager!!.unregisterListener(this)
        }
    }

    /**
     * At the task root with a rootView, the first press only shows a message and arms the flag; a
     * second press within 2000 ms, or the message's action, exits. Without a handler the flag
     * stays armed.
     */
    @Synchronized
    override fun onBackPressed() {
        if (this.isTaskRoot && rootView != null) {
            if (doubleBackToExitPressedOnce) {
                // This runs through the coroutine scope, which uses a pool thread, so it switches
                // to the main thread before calling super.
                coroutineScope.launch {
                    withContext(Dispatchers.Main) {
                        super@BaseActivity.onBackPressed()
                    }
                }
            } else {
                doubleBackToExitPressedOnce = true
                
                (this.application as Mos).showMessage(this, rootView!!, null, 
                    getString(R.string.back_to_exit), null, true, false, 
                    getString(R.string.back_to_exit_action), 
                    View.OnClickListener { super@BaseActivity.onBackPressed() })
                
                val handler = (this.application as Mos).handler
                handler?.postDelayed({
                    synchronized(this@BaseActivity) {
                        doubleBackToExitPressedOnce = false
                    }
                }, 2000)
            }
        } else {
            // Away from the task root, back works only while resumed.
            if (isActive) super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (handler in onActivityResultHandlers) {
            handler.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Kept between events: a magnetic field event combines its reading with the latest
     * accelerometer copy.
     */
    private val mMagnetometerReading = FloatArray(3)
    private val mAccelerometerReading = FloatArray(3)

    private val mRotationMatrix = FloatArray(9)
    private val mOrientationAngles = FloatArray(3)

    /**
     * Created on first use: a single thread when the application reports low memory, otherwise a
     * work-stealing pool.
     */
    val coroutineScope by lazy {
        if ((application as? Mos)?.lowMemory == true) {
            CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
        } else {
            CoroutineScope(Executors.newWorkStealingPool().asCoroutineDispatcher())
        }
    }

    /**
     * Acceleration events are filtered, calibrated, mapped to screen axes and sent to acceleration
     * listeners. Magnetic field events produce orientation angles for orientation listeners.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        when (sensorEvent.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                val x = sensorEvent.values[0]
                val y = sensorEvent.values[1]
                val z = sensorEvent.values[2]

                accelerationX = (x - accelerationX) * ALPHA + accelerationX
                accelerationY = (y - accelerationY) * ALPHA + accelerationY
                accelerationZ = (z - accelerationZ) * ALPHA + accelerationZ

                // Deltas from the calibration baselines; after calibrateAcceleration, a device at
                // rest reads about 0.
                val dX = accelerationX - accelerationDX
                val dY = accelerationY - accelerationDY
                val dZ = accelerationZ - accelerationDZ

                val orientation = resources.configuration.orientation
                val display = windowManager.defaultDisplay
                val rotation = display.rotation

                // Portrait at rotation 0 or 90 keeps the axes, and portrait at 180 or 270 negates
                // them. Landscape at 0 or 90 gives x = -dY and y = dX, and every other case gives
                // x = dY and y = -dX. For example, in landscape at 90 with dX 1 and dY 2, x is -2
                // and y is 1.
                val portraitUpright = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) && orientation == Configuration.ORIENTATION_PORTRAIT
                val portraitUpsideDown = (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) && orientation == Configuration.ORIENTATION_PORTRAIT
                val landscape = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) && orientation == Configuration.ORIENTATION_LANDSCAPE

                // map the device axes to the screen axes
                val finalX = if (portraitUpright) dX else if (portraitUpsideDown) -dX else if (landscape) -dY else dY
                val finalY = if (portraitUpright) dY else if (portraitUpsideDown) -dY else if (landscape) dX else -dX

                // The raw values are kept for the rotation matrix built on magnetic field events.
                System.arraycopy(sensorEvent.values, 0, mAccelerometerReading,
                        0, mAccelerometerReading.size)

                accelerationListeners.forEach { accelerationListener ->
                    accelerationListener.accelerationChanged(finalX, finalY, dZ, x, y, z)
                }
            }
            // SensorManager.getOrientation writes azimuth, pitch and roll in radians. Every
            // listener receives the same array, which the next event overwrites, so a listener
            // must copy it to keep the values.
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(sensorEvent.values, 0, mMagnetometerReading,
                        0, mMagnetometerReading.size)

                SensorManager.getRotationMatrix(mRotationMatrix, null,
                        mAccelerometerReading, mMagnetometerReading)
                // "mRotationMatrix" now has up-to-date information.

                SensorManager.getOrientation(mRotationMatrix, mOrientationAngles)
                // "mOrientationAngles" now has up-to-date information.
                orientationListeners.forEach { orientationListener ->
                    orientationListener.orientationChanged(mOrientationAngles)
                }
            }
            // The results here stay local; no listener receives them.
            Sensor.TYPE_ROTATION_VECTOR -> {
                val rotationMatrix = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                val angles = floatArrayOf(0f, 0f, 0f)
                SensorManager.getQuaternionFromVector(rotationMatrix, sensorEvent.values)
                SensorManager.getOrientation(rotationMatrix, angles)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, i: Int) {

    }

    /**
     * The first call creates the manager, registers the accelerometer and loads the baselines.
     * Later calls only add the listener, and a duplicate is ignored.
     */
    @Synchronized
    fun accelerationSensorNeeded(listener: AccelerationListener) {
        if (this.sensorManager == null) {
            this.sensorManager = getSystemService(android.content.Context.SENSOR_SERVICE) as SensorManager
            accelerationSensor = this.sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            sensorManager!!.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_UI)

            accelerationDX = SystemHelper.getSharedPrefFloat(this, "accelerationDX", 0f)
            accelerationDY = SystemHelper.getSharedPrefFloat(this, "accelerationDY", 0f)
            accelerationDZ = SystemHelper.getSharedPrefFloat(this, "accelerationDZ", 0f)

        }
        if (!accelerationListeners.contains(listener)) {
            accelerationListeners.add(listener)
        }
    }

    /**
     * The accelerometer stops only when both listener lists are empty. The manager is dropped only
     * when no orientation sensor remains.
     */
    @Synchronized
    fun deregisterAccelerationListener(listener: AccelerationListener) {
        accelerationListeners.remove(listener)
        if (accelerationListeners.size == 0) {
            if (sensorManager != null && orientationListeners.isEmpty()) {
                sensorManager!!.unregisterListener(this, accelerationSensor)
                accelerationSensor = null
                if (orientationSensor == null) {
                    sensorManager = null
                }
            }
        }
    }

    /**
     * Each call registers the rotation vector, accelerometer and magnetic field sensors again, and
     * stores the defaults returned by the manager.
     */
    @Synchronized
    fun orientationSensorNeeded(listener: OrientationListener) {
        if (sensorManager == null) {
            this.sensorManager = getSystemService(android.content.Context.SENSOR_SERVICE) as SensorManager
        }
        if (sensorManager != null) {
            orientationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            sensorManager!!.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI)

            accelerationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            sensorManager!!.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_UI)

            magneticFieldSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            sensorManager!!.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_UI)
        }
        if (!orientationListeners.contains(listener)) {
            orientationListeners.add(listener)
        }
    }

    /**
     * When the last listener goes, the rotation vector and magnetic sensors stop. The
     * accelerometer stops only without acceleration listeners, and the manager is dropped when
     * neither sensor remains.
     */
    @Synchronized
    fun removeOrientationListener(listener: OrientationListener) {
        orientationListeners.remove(listener)
        if (orientationListeners.size == 0) {
            if (sensorManager != null) {
                sensorManager!!.unregisterListener(this, orientationSensor)
                orientationSensor = null

                if (accelerationListeners.isEmpty()) {
                    sensorManager!!.unregisterListener(this, accelerationSensor)
                    accelerationSensor = null
                }

                sensorManager!!.unregisterListener(this, magneticFieldSensor)
                magneticFieldSensor = null

                if (orientationSensor == null && accelerationSensor == null) {
                    sensorManager = null
                }
            }
        }
        if (orientationListeners.contains(listener)) {
            orientationListeners.remove(listener)
        }
    }

    /**
     * Stores the current filtered values as the new zero for the chosen axes and persists them.
     * For example, calibrating z at rest with a reading of 9.8 makes later dZ values close to 0.
     */
    fun calibrateAcceleration(dx: Boolean, dy: Boolean, dz: Boolean) {
        if (dx) {
            accelerationDX = accelerationX
            SystemHelper.putSharedPrefFloat(this, "accelerationDX", this.accelerationDX)
        }
        if (dy) {
            accelerationDY = accelerationY
            SystemHelper.putSharedPrefFloat(this, "accelerationDY", this.accelerationDY)
        }
        if (dz) {
            accelerationDZ = accelerationZ
            SystemHelper.putSharedPrefFloat(this, "accelerationDZ", this.accelerationDZ)
        }
    }

    /**
     * x and y are screen-mapped deltas from calibration, z is the calibrated delta, and the raw
     * values are the device readings of the event.
     */
    interface AccelerationListener {
        fun accelerationChanged(x: Float, y: Float, z: Float, rawX: Float, rawY: Float, rawZ: Float)
    }

    /**
     * Receives azimuth, pitch and roll in radians, in an array that is reused between calls.
     */
    interface OrientationListener {
        fun orientationChanged(orientationAngels: FloatArray)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when the activity is recreated.
        outState.putInt("activityId", this.activityId)
    }

    /**
     * True between onResume and onPause; it gates the back press away from the task root.
     */
    private var isActive: Boolean = false

    /**
     * Callbacks registered by request code run on the coroutine scope's pool, not on the main
     * thread.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        coroutineScope.launch {
            SystemHelper.callPermissionRequestCallback(requestCode, permissions, grantResults)
        }
    }


    companion object {
        /**
         * Compared with the shake speed formula: the change in X divided by the elapsed
         * milliseconds, times 10000.
         */
        private const val SHAKE_THRESHOLD = 1000
    }
}
