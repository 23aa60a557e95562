/*
 * Holds app-wide state and connects the app's parts. onCreate sets up logging to logcat, to an
 * in-memory warning list and to CSV files, fills the action registry and binds the backend
 * service; callers can queue work until that service connects. After an activity calls init and
 * the root node loads, initAfterRootNode configures the service's managers, push, sounds, beacons,
 * tracking and kiosk mode from the node's context, then marks the app initialized. Beacon,
 * geofence, location and NFC input is matched against registered events or actions and passed to
 * the event handling on eventsScope, while messages, queued callbacks and the kiosk loop run on
 * the main thread. Settings and named-form listeners are held weakly and dropped once they are
 * collected or answer false.
 */
package de.syreren

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import de.syreren.Action
import de.syreren.enums.ActionType
import de.syreren.enums.Orientation
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.events.actions.*
import de.syreren.net.FileWrapper
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.BeaconManager
import de.syreren.utils.Connectivity
import de.syreren.utils.CustomTypefaceSpan
import de.syreren.utils.DevFlags
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.IntentContainer
import de.syreren.utils.LocationActionManager
import de.syreren.utils.MosDiskLogStrategy
import de.syreren.utils.Quuppa
import de.syreren.utils.FCMService
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.layer.form.FormLayerView
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As the Application subclass it outlives every activity, so its state survives screen changes but
 * not process death; after process death handler is null and initialized is false again.
 */
open class Mos : Application(), LowMemoryApplication, LocationActionManager {
  /** A beacon as its events are registered: a null major or minor stands for any. */
  data class BeaconIdentifier(val uuid: String, val major: Int?, val minor: Int?)

  /**
   * Each value maps to an event type name in fireBeaconEvents (enterBeacon, exitBeacon,
   * nearBeacon) and selects which showOnce wait mayShow applies.
   */
  enum class BeaconEvent { ENTER, EXIT, NEAR }

  /** Runs events, actions and listeners off the main thread. */
  val eventsScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  /**
   * Used for UI work: the queued service callbacks, toasts and the kiosk loop. SupervisorJob keeps
   * one failing child from cancelling the others.
   */
  private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  /** Made by init; null means the app was not set up in this process yet (after process death). */
  var handler: Handler? = null
  /**
   * Created in onCreate, unlike handler, so it exists before any activity has called init.
   */
  var uiHandler: Handler? = null

  /**
   * Set only by the service connection once it is bound, and cleared on disconnect; go through
   * getBackendService to queue work until then.
   */
  var backendService: BackendService? = null
  /**
   * Callbacks queued by getBackendService while the service is unbound; both places that touch the
   * list synchronize on it.
   */
  private val backendServiceCallbacks = mutableListOf<suspend () -> Any?>()
  var systemHelper: SystemHelper? = null
  /**
   * Assigned in onCreate, so it may only be read after the application has been created.
   */
  lateinit var beaconManager: BeaconManager
  var geofenceClient: GeofencingClient? = null

  /** True once the root node has been applied (initAfterRootNode). */
  var initialized = false
  /**
   * Set together with initialized at the end of initAfterRootNode and cleared by the first read of
   * isAppStart.
   */
  private var appStartPending = false
  /** True for the first reader after the root node was applied: that screen is the app's start. */
  val isAppStart: Boolean
    get() = appStartPending.also { appStartPending = false }

  /** The app's orientation from the root node's style. */
  var orientation: Orientation? = null
  var currentOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
  fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

  /**
   * Held weakly so the application does not keep a finished activity alive; currentActivity
   * returns null once it is collected.
   */
  private var currentActivityRef: WeakReference<NodeActivity>? = null
  var currentActivity: NodeActivity?
    get() = currentActivityRef?.get()
    set(value) { currentActivityRef = value?.let { WeakReference(it) } }

  /**
   * The kiosk loop only acts while this is true.
   */
  private var foreground = false
  val isForeground: Boolean
    get() = foreground
  fun setForeground(foreground: Boolean) { this.foreground = foreground }

  /**
   * Reported through LowMemoryApplication and changed only through setInnerLowMemory.
   */
  private var innerLowMemory = false
  override val lowMemory: Boolean
    get() = innerLowMemory
  fun setInnerLowMemory(lowMemory: Boolean) { innerLowMemory = lowMemory }
  private var innerMemoryCritical = false
  val memoryCritical: Boolean
    get() = innerMemoryCritical
  fun setMemoryCritical(critical: Boolean) { innerMemoryCritical = critical }

  /**
   * IntentContainers stored under int ids so that only the id has to travel. An entry stays until
   * clearContainer is called; ids start at 1 and are not reused within a process.
   */
  private val containers = ConcurrentHashMap<Int, IntentContainer>()
  private val nextContainerId = AtomicInteger(1)

  /**
   * Held weakly so a dismissed dialog can be collected.
   */
  var lastPopup: WeakReference<Dialog>? = null
  /**
   * The bar last shown by showErrorPage, kept so that resetError can dismiss it.
   */
  private var errorBar: WeakReference<Snackbar>? = null

  /** Shows the last warnings and errors over the screens (AFView). */
  var displayLog = false
  /**
   * At most the last 20 warning and error lines, each prefixed W or E. Each log call replaces the
   * whole list, so readers always hold a list that will not change under them.
   */
  var logs: List<String> = emptyList()
  var logListeners: List<(List<String>) -> Unit> = emptyList()

  /**
   * For each setting key, a set of weakly held listeners. A set is replaced as a whole and never
   * changed in place.
   */
  private val settingsListeners = ConcurrentHashMap<String, Set<WeakReference<suspend () -> Boolean>>>()
  private var darkModeListeners: List<WeakReference<suspend () -> Boolean>> = emptyList()
  var locationListeners: List<WeakReference<suspend () -> Boolean>> = emptyList()
  val namedFormListener: MutableMap<String, Set<WeakReference<suspend () -> Boolean>>> = ConcurrentHashMap()
  /**
   * Form values shared across screens by name; nothing here removes an entry.
   */
  private val forms = ConcurrentHashMap<String, JSON>()
  /**
   * The file-picker views that joined each form, held weakly; collected views are pruned whenever
   * a new view is added.
   */
  private val formFiles = ConcurrentHashMap<String, List<WeakReference<FormLayerView>>>()

  private var trackingUrl: String? = null
  private var trackingId: Int? = null

  /**
   * Replaced as a whole by registerBeaconEvents. A key may leave major or minor null to match any
   * value.
   */
  private var beaconEvents: Map<BeaconIdentifier, List<AFEvent>> = emptyMap()
  /** The registered beacons' configs, for their showOnceInSeconds waits, and when each of their events last showed. */
  var beaconConfigs: Map<BeaconIdentifier, BeaconConfig> = emptyMap()
  /**
   * The wall-clock time in milliseconds at which mayShow last let each (beacon, event) pair
   * through.
   */
  private val beaconShown = ConcurrentHashMap<Pair<BeaconIdentifier, BeaconEvent>, Long>()
  private var locationActions: List<Action> = emptyList()
  private var nfcActions: List<Action> = emptyList()

  /**
   * True only when the root node supplied both a kiosk URL and a kiosk interval; initKioskMode
   * also returns early if either is missing.
   */
  var instansiateKioskMode = false
  private var kioskModeUrl: String? = null
  private var kioskModeInterval: Int? = null
  /**
   * Elapsed-realtime milliseconds of the last user activity, so changes to the wall clock do not
   * affect the kiosk wait.
   */
  private var lastActive = SystemClock.elapsedRealtime()
  private var kioskJob: Job? = null

  /**
   * A single instance: it is registered in initActions and receives activity results through
   * onActivityResult, so results reach the registered object.
   */
  private val barcodeScannerAction = ShowBarcodeScannerAction()

  /**
   * A binder of any type other than BackendBinder leaves backendService unchanged and keeps the
   * queue waiting.
   */
  private val connection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
      backendService = (binder as? BackendService.BackendBinder)?.service ?: return
      // The callbacks that waited for the service run once, on the main thread.
      val waiting = synchronized(backendServiceCallbacks) {
        backendServiceCallbacks.toList().also { backendServiceCallbacks.clear() }
      }
      // All callbacks run in turn inside one coroutine; if one throws, the rest of this batch do
      // not run.
      mainScope.launch { waiting.forEach { it() } }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
      // The queue is not touched here; after a disconnect, callers get null and can queue again
      // until the service reconnects.
      backendService = null
    }
  }

  /**
   * Order matters: the log adapters are added first so that later setup is logged, and binding
   * comes last; until onServiceConnected, getBackendService returns null.
   */
  override fun onCreate() {
    super.onCreate()
    // Logcat output is limited to warnings and errors; the second adapter feeds the in-memory logs
    // list.
    Logger.addLogAdapter(OnCreateLogAdapter())
    Logger.addLogAdapter(OnCreateLogger())
    // Every log line also goes to files/logger/logs_N.csv (written on its own thread), which the
    // debug log screen reads.
    val logThread = HandlerThread("MosDiskLog").apply { start() }
    // 500 * 1024 = 512000 bytes is the size limit handed to the writer.
    val diskLog = MosDiskLogStrategy(MosDiskLogStrategy.WriteHandler(logThread.looper, "$filesDir${File.separatorChar}logger", 500 * 1024))
    Logger.addLogAdapter(DiskLogAdapter(CsvFormatStrategy.newBuilder().logStrategy(diskLog).build()))
    uiHandler = Handler(Looper.getMainLooper())
    beaconManager = BeaconManager(this)
    geofenceClient = LocationServices.getGeofencingClient(this)
    initActions()
    // BIND_AUTO_CREATE creates the service if it is not running; the service itself arrives
    // asynchronously through connection.
    bindService(Intent(this, BackendService::class.java), connection, Context.BIND_AUTO_CREATE)
  }

  /** Fills the action registry; every action is known from the start. */
  private fun initActions() {
    Actions.registerAll(Quuppa(), barcodeScannerAction)
  }

  /**
   * The backend service, or null while it is not bound yet; then [callback] runs once it is.
   */
  fun getBackendService(callback: (suspend () -> Any?)? = null): BackendService? {
    // When the service is already bound, the callback is ignored and never runs, so callers must
    // also use the returned value.
    backendService?.let { return it }
    // Queued callbacks run once, on the main thread, in the order they were added.
    if (callback != null) synchronized(backendServiceCallbacks) { backendServiceCallbacks.add(callback) }
    return null
  }

  /**
   * Each helper is made only once, from the first activity passed in; later calls keep the
   * existing helpers.
   */
  fun init(activity: Activity) {
    if (systemHelper == null) systemHelper = SystemHelper(activity)
    if (handler == null) handler = Handler(Looper.getMainLooper())
  }

  /** Sets the app up again after process death: root node first, then the saved screen. */
  suspend fun initialize(activity: NodeActivity, nodeUrl: String?, parentNodeUrl: String?) {
    init(activity)
    activity.initMosAsync(this, nodeUrl, parentNodeUrl)
  }

  /** Rebuilds the saved screen of [activity] from its node URLs. */
  suspend fun setupNodes(activity: NodeActivity, parentNodeUrl: String?, nodeUrl: String?) {
    // Nothing is rebuilt while the service is unbound, and the caller gets no signal of that.
    val nodeManager = getBackendService(null)?.nodeManager ?: return
    // Nodes are fetched on the calling coroutine's dispatcher before the switch to Main; a null
    // parent still lets the screen build.
    val parent = parentNodeUrl?.let { nodeManager.getNodeSync(NetworkOptions(it)) }
    // An mNode that is already set wins over nodeUrl; with neither, the method returns without
    // touching the screen.
    val node = activity.mNode ?: nodeUrl?.let { nodeManager.getNodeSync(NetworkOptions(it)) } ?: return
    withContext(Dispatchers.Main) {
      activity.mNode = node
      activity.mParentNode = parent
      val container = activity.container
      // Without a container on the activity, style and data fall back to an empty AFStyle and an
      // empty JSON.
      val view = AFView.getView(AppContext(activity, node, parent, container?.style ?: AFStyle(), container?.data ?: JSON()))
        ?: return@withContext
      activity.rootView = view
      // The view is added to the content frame first and only then started with this application.
      activity.findViewById<FrameLayout>(R.id.content).addView(view)
      view.start(this@Mos)
    }
  }

  /**
   * Applies the root node's context: tamper reaction, base URL, list updates (with [progress]),
   * uploads, sounds, beacons, fonts, tracking and kiosk mode. False when the app must not go on.
   */
  suspend fun initAfterRootNode(rootNode: AFNode, progress: (Int, Int, Float?) -> Unit): Boolean {
    // The root node cannot be applied without the bound service; false tells the caller not to go
    // on.
    val service = getBackendService(null) ?: return false
    val context = rootNode.extras.context
    // A missing reaction counts as 0, which skips the root check entirely.
    val reaction = context.tamperedReaction ?: 0
    // Example: with reaction 2 on a rooted device, a non-cancelable dialog is shown whose OK calls
    // finishAffinity, and the method returns false. With reaction 1, a dismissable dialog is shown
    // and setup continues. With no current activity no dialog is shown, but any reaction other
    // than 1 still returns false.
    if (reaction != 0 && CommonUtils.isRooted(this)) {
      val activity = currentActivity
      if (activity != null) withContext(Dispatchers.Main) {
        val builder = AlertDialog.Builder(activity).setTitle(context.tamperedTitle).setMessage(context.tamperedText)
        // Reaction 1 only tells the user; any other closes the app.
        if (reaction == 1) builder.setPositiveButton(android.R.string.ok, null)
        else builder.setCancelable(false).setPositiveButton(android.R.string.ok) { _, _ -> activity.finishAffinity() }
        showRootDialog(builder, activity)
      }
      if (reaction != 1) return false
    }
    // The base URL goes both to the service and to the helper that init created, if there is one.
    context.baseUrl?.let {
      service.setBaseUrl(it)
      systemHelper?.baseUrl = it
    }
    // The push service registers this device's token at the root node's push URL.
    val helper = service.systemHelper
    // Skipped when there is no push URL or the service has no helper; an unknown device id is sent
    // as an empty string.
    if (context.pushUrl != null && helper != null) FCMService.setUpFcmService(this, context.pushUrl!!, getString(R.string.gcm_defaultSenderId),
      getString(R.string.app_name), helper.getAppVersion(this).toString(), SystemHelper.getLanguage(this), Build.MODEL,
      Build.VERSION.RELEASE, helper.id ?: "", context.updateOnlyNewPushTokens == true)
    service.diskCache?.setCacheSize(context.jsonCacheSize, context.webCacheSize, context.imageCacheSize)
    context.cachedUrls?.let { SystemHelper.setUpWhiteList(it) }
    service.uploader?.setUp(context)
    // startCheckingForUpdates is called on IO and this coroutine waits for that call to return.
    // Null counts reach progress as 0, so (null, 10, 0.5f) is reported as (0, 10, 0.5f).
    service.listManager?.let { listManager ->
      context.updateInterval?.let { listManager.setUpdateInterval(it) }
      listManager.updateModeDirectly = context.updateModeDirectly == true
      context.updateUrl?.let {
        listManager.updateUrl = it
        withContext(Dispatchers.IO) { listManager.startCheckingForUpdates(true, context.updateTimeoutDuringStart) { c, t, c2 -> progress(c ?: 0, t ?: 0, c2) } }
      }
    }
    // The uploader is started after its setUp above and after the list-update call has returned.
    service.uploader?.start()
    context.notificationSounds?.let {
      initAfterRootNodeSounds(it, getSharedPreferences(getString(R.string.pref_name), 0))
    }
    // DevFlags.DISABLE_BEACON skips both the store update and the manager load.
    if (!DevFlags.DISABLE_BEACON) initAfterRootNodeBeacons {
      val beaconStore = service.beaconStore ?: return@initAfterRootNodeBeacons
      // The root node's beacons are added to the store, and the manager then loads every stored
      // beacon, not only the new ones.
      beaconStore.addBeacons(context.beacon)
      beaconManager.beaconMode = context.beaconMode
      beaconManager.loadBeacons(beaconStore.getAllBeacons().values.toList())
    }
    service.typefaceManager?.fontUrl = context.fontUrl
    trackingUrl = context.matomoTrackingUrl
    trackingId = context.matomoTrackingId
    kioskModeUrl = context.kioskModeUrl
    kioskModeInterval = context.kioskModeInterval
    instansiateKioskMode = kioskModeUrl != null && kioskModeInterval != null
    orientation = rootNode.style.contentOrientationDefault
    // These flags are set last, so an early false return above leaves initialized false and
    // isAppStart unset.
    initialized = true
    appStartPending = true
    return true
  }

  /**
   * getAndIncrement keeps ids unique even when callers run concurrently: the first call returns 1,
   * the next returns 2.
   */
  fun putIntentContainer(container: IntentContainer): Int =
    nextContainerId.getAndIncrement().also { containers[it] = container }

  fun getContainer(id: Int): IntentContainer? = containers[id]

  fun clearContainer(id: Int) {
    containers.remove(id)
  }

  /**
   * A bar at the bottom of [view] with title and text, or with [asBar] false a toast. [icon] is a
   * FontAwesome name drawn before the text; the action button shows when [actionText] is given.
   * Shown on the main thread; [shown] then gets the bar.
   */
  fun showMessage(
    activity: Activity,
    view: View?,
    title: String?,
    text: String?,
    icon: String? = null,
    asBar: Boolean = true,
    long: Boolean = false,
    actionText: String? = null,
    action: View.OnClickListener? = null,
    shown: ((Snackbar) -> Unit)? = null
  ) {
    // Null or empty parts are dropped: title "A" with text "" gives "A", and both set give "A\nB".
    val message = listOfNotNull(title?.takeIf { it.isNotEmpty() }, text?.takeIf { it.isNotEmpty() }).joinToString("\n")
    // The icon ("check", "warning", …) is drawn in the FontAwesome typeface, when it is there.
    val glyph = FontAwesomeHelper.getIcon("fa-$icon")
    val typeface = backendService?.typefaceManager?.getTypeface("FontAwesome")
    val full = SpannableStringBuilder(message)
    // The icon is prefixed only when its name resolves to a glyph and the FontAwesome typeface is
    // loaded; otherwise the plain message is shown. The span covers only the glyph, not the two
    // spaces after it.
    if (icon != null && glyph.isNotEmpty() && typeface != null) {
      full.insert(0, "$glyph  ")
      full.setSpan(CustomTypefaceSpan("FontAwesome", typeface), 0, glyph.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // The text is built on the calling thread and shown on the UI thread. The toast path ignores
    // actionText, action and shown.
    activity.runOnUiThread {
      if (!asBar || view == null) {
        Toast.makeText(activity, full, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
      } else {
        // An action button forces the long duration, leaving time to tap it.
        val bar = Snackbar.make(view, full, if (long || actionText != null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
        if (actionText != null) bar.setAction(actionText, action)
        bar.show()
        shown?.invoke(bar)
      }
    }
  }

  /**
   * Tells the user that loading [url] failed; with [retry] the bar offers to load again: another
   * node as [type] was to show it, the screen for its own node, else the app from its start.
   */
  fun showErrorPage(view: View?, text: String, retry: Boolean, url: String?, type: Int) {
    // The activity comes from the view's context when that is an activity, otherwise from the
    // current screen; with neither, nothing is shown.
    val activity = (view?.context as? Activity) ?: currentActivity ?: return
    Logger.w("Error page (%d) for %s: %s", type, url, text)
    val retryAction = if (retry) View.OnClickListener {
      val afView = view as? AFView
      // types 0, 1, 2: show, replace, replaceAll
      val showType = listOf(ActionType.showNode, ActionType.replaceNode, ActionType.replaceAllNodes).getOrNull(type)
      // Example: type 1 with a URL other than the view's own node replaces the node. The same URL,
      // or no URL, reloads the view's own node. If the view is not an AFView, NodeActivity
      // restarts in a cleared task.
      if (afView != null && url != null && url != afView.node.url && showType != null) eventsScope.launch {
        AFEventHandling.handleAction(EventContext(showType, url, activity, afView, afView.node, null))
      } else if (afView != null) eventsScope.launch { afView.updateNode(null) } else ShowErrorPageRunnable(activity).run()
    } else null
    val retryText = if (retry) getString(R.string.errorPageRetry) else null
    // The error bar is always long and is kept weakly in errorBar so resetError can dismiss it.
    showMessage(activity, view, null, text, "warning", true, true, retryText, retryAction) { errorBar = WeakReference(it) }
  }

  fun resetError() {
    errorBar?.get()?.dismiss()
    errorBar = null
  }

  /** A short note that the data can't be loaded yet. */
  fun showToast() {
    // Launched on mainScope, so it can be called from any thread.
    mainScope.launch { Toast.makeText(this@Mos, getString(R.string.errorDataLoading), Toast.LENGTH_SHORT).show() }
  }

  val isNetworkAvailable: Boolean
    get() = Connectivity.isConnected(this)

  /** True when the YouTube app is missing or switched off, so YouTube stays in the web view. */
  fun youtubeDisabled(): Boolean = try {
    !packageManager.getApplicationInfo("com.google.android.youtube", 0).enabled
  } catch (e: PackageManager.NameNotFoundException) {
    true
  }

  fun deviceIsTv(): Boolean =
    (getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

  fun registerLogListener(listener: (List<String>) -> Unit) {
    // A new list is assigned each time, so the log adapter iterates a list that will not change
    // under it. Removal compares function values, so the same instance must be passed to
    // unregister.
    logListeners = logListeners + listener
  }

  fun unregisterLogListener(listener: (List<String>) -> Unit) {
    logListeners = logListeners - listener
  }

  fun registerSettingsListener(key: String, listener: suspend () -> Boolean) {
    // Each call adds another weak reference, even for a listener already in the set. The caller
    // must keep the lambda strongly referenced elsewhere, or it can be collected and stop being
    // called.
    settingsListeners[key] = settingsListeners[key].orEmpty() + WeakReference(listener)
  }

  /** Runs the listeners of the user setting [key]; those that answer false are dropped. */
  fun informSettingsListener(key: String) {
    // A key with no registered listeners does nothing.
    val listeners = settingsListeners[key] ?: return
    // The listeners run one after another off the main thread, then the key's set is replaced by
    // those that returned true.
    eventsScope.launch { settingsListeners[key] = liveListeners(listeners) }
  }

  private suspend fun liveListeners(listeners: Set<WeakReference<suspend () -> Boolean>>) =
    listeners.filter { it.get()?.invoke() == true }.toSet()

  fun addDarkModeListener(listener: suspend () -> Boolean) {
    darkModeListeners = darkModeListeners + WeakReference(listener)
  }

  fun getDarkModeListeners(): List<WeakReference<suspend () -> Boolean>> = darkModeListeners

  fun addLocationListener(listener: suspend () -> Boolean) {
    locationListeners = locationListeners + WeakReference(listener)
  }

  /** The app-wide form [name], made empty on first use. */
  fun getForm(name: String): JSON = forms.getOrPut(name) { JSON() }

  fun addFormFiles(form: String, view: FormLayerView) {
    // Collected views are pruned before the new view is appended.
    formFiles[form] = formFiles[form].orEmpty().filter { it.get() != null } + WeakReference(view)
  }

  /** The files picked for [form], by form key and file name; null when no picker joined it. */
  suspend fun getFormFiles(form: String): Map<String, Map<String, FileWrapper>>? {
    // Null only when no view was ever added for form; if every view added has been collected, the
    // result is an empty map.
    val views = formFiles[form]?.mapNotNull { it.get() } ?: return null
    val files = mutableMapOf<String, MutableMap<String, FileWrapper>>()
    for (view in views) for ((key, list) in view.getFiles()) for (file in list.orEmpty().filterNotNull())
      // The file name falls back to the underlying file's name, then to the form key; a later file
      // with the same name replaces an earlier one under that key.
      files.getOrPut(key) { mutableMapOf() }[file.name ?: file.file?.name ?: key] = FileWrapper(file.file, file.fileDescriptor)
    return files
  }

  fun addNamedFormListener(name: String, listener: suspend () -> Boolean) {
    // As with settings listeners, the lambda must stay strongly referenced elsewhere to keep being
    // called.
    namedFormListener[name] = namedFormListener[name].orEmpty() + WeakReference(listener)
  }

  fun removeNamedFormListener(name: String, listener: suspend () -> Boolean) {
    // Also prunes collected references; the listener is matched by comparing function values.
    namedFormListener[name] = namedFormListener[name].orEmpty().filter { it.get().let { l -> l != null && l != listener } }.toSet()
  }

  /**
   * Runs on the caller's coroutine, unlike informSettingsListener, which launches on eventsScope.
   */
  suspend fun namedFormUpdated(name: String) = namedFormUpdated(namedFormListener[name].orEmpty(), name)

  fun disableTracking(disable: Boolean) {
    // Stored as the string "true" or "false"; track compares the stored value with "true".
    SystemHelper.putSharedPref(this, "AF_TRACKING_DISABLED", disable.toString())
  }

  fun trackScreenView(node: AFNode) {
    // A non-empty trackingKey is preferred over the title as the action name.
    track(mapOf("action_name" to (node.trackingKey?.takeIf { it.isNotEmpty() } ?: node.title), "url" to node.url))
  }

  fun trackEvent(category: String?, action: String?) {
    track(mapOf("e_c" to (category ?: ""), "e_a" to (action ?: "")))
  }

  /** Sends one hit to the Matomo tracking URL of the root node, unless tracking was disabled. */
  private fun track(params: Map<String, String>) {
    val url = trackingUrl ?: return
    val siteId = trackingId ?: return
    if (SystemHelper.getSharedPrefString(this, "AF_TRACKING_DISABLED", null) == "true") return
    // The caller's params come first in the merge, so idsite, rec and uid override any keys of the
    // same name. Every value is URL-encoded as UTF-8.
    val query = (params + mapOf("idsite" to siteId.toString(), "rec" to "1", "uid" to SystemHelper.getDeviceID(this)))
      .map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
    // Example: a URL ending in "p.php" with site id 3 gives
    // "p.php?action_name=…&url=…&idsite=3&rec=1&uid=…"; a URL that already contains "?" gets "&"
    // instead.
    val hit = url + (if (url.contains("?")) "&" else "?") + query
    // The response is ignored; the empty callback exists only to satisfy getData.
    eventsScope.launch {
      backendService?.networkManager?.getData(NetworkOptions(hit), object : NetworkManager.DataCallback() {
        override suspend fun gotData(data: ByteArray?, encoding: String?, mime: String?, expires: Date?, statusCode: Int, headers: Map<String, String>?, expiresIn: Long?) {}
      })
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Activities forward their results here so that the barcode action registered in initActions
    // receives them.
    barcodeScannerAction.onActivityResult(requestCode, resultCode, data)
  }

  fun registerBeaconEvents(events: Map<BeaconIdentifier, List<AFEvent>>) {
    beaconEvents = events
  }

  /** Fires the events of every registered beacon that [id] matches. */
  suspend fun fireBeaconEvents(id: BeaconIdentifier, event: BeaconEvent) {
    val eventType = when (event) {
      BeaconEvent.ENTER -> "enterBeacon"
      BeaconEvent.EXIT -> "exitBeacon"
      BeaconEvent.NEAR -> "nearBeacon"
    }
    val events = beaconEvents.filterKeys {
      // UUIDs match case-insensitively, and a null major or minor in a registration matches any
      // value. Example: a registration (u, 5, null) matches sightings (U, 5, 1) and (U, 5, 9) but
      // not (U, 6, 1). mayShow is checked last, so only keys that otherwise match update their
      // shown time.
      it.uuid.equals(id.uuid, true) && (it.major == null || it.major == id.major) && (it.minor == null || it.minor == id.minor) && mayShow(it, event)
    }.values.flatten()
    if (events.isNotEmpty()) fireBeaconEvents(eventType, events)
  }

  /**
   * Whether [event] of the beacon registered as [key] shows now: not when it was shown within its
   * config's showOnceInSeconds (near), showOnceInSecondsEnter or showOnceInSecondsExit; a shown event
   * counts from now.
   */
  internal fun mayShow(key: BeaconIdentifier, event: BeaconEvent): Boolean {
    val config = beaconConfigs[key]
    val wait = when (event) {
      BeaconEvent.ENTER -> config?.showOnceInSecondsEnter
      BeaconEvent.EXIT -> config?.showOnceInSecondsExit
      BeaconEvent.NEAR -> config?.showOnceInSeconds
    } ?: 0
    val now = System.currentTimeMillis()
    // Example: with a 60-second wait and a last showing at t, a sighting at t+30000 ms is refused
    // and does not reset the time; one at t+60000 ms passes and replaces t.
    if (beaconShown[key to event]?.let { now - it < wait * 1000L } == true) return false
    beaconShown[key to event] = now
    return true
  }

  fun fireGeofenceEvents(eventType: String, events: List<AFEvent>) {
    // Geofence events go through the same dispatch as beacon events, under the event type the
    // caller gives.
    eventsScope.launch { fireBeaconEvents(eventType, events) }
  }

  fun registerLocationActions(actions: List<Action>) {
    locationActions = actions
  }

  override fun executeLocationActions(location: Location) {
    val actions = locationActions
    // The list is read once before launching, so a re-registration during the run does not change
    // what runs; nothing is launched when the list is empty.
    if (actions.isNotEmpty()) eventsScope.launch { executeLocationActions(actions, location) }
  }

  fun registerNFCActions(actions: List<Action>) {
    nfcActions = actions
  }

  fun executeNFCActions(context: Context, data: JSON) {
    val actions = nfcActions
    // Unlike the location path, this launches even for an empty list.
    eventsScope.launch { executeNfcActions(actions, context, currentActivity, data) }
  }

  /** The user did something: the kiosk web app waits again. */
  fun isActive() {
    lastActive = SystemClock.elapsedRealtime()
  }

  /** Shows the kiosk web app whenever the user was idle for the kiosk interval. */
  fun initKioskMode() {
    val url = kioskModeUrl ?: return
    // The interval is in seconds and becomes milliseconds here: 120 becomes 120000.
    val interval = (kioskModeInterval ?: return) * 1000L
    // Cancelling first keeps at most one loop running when this is called again.
    kioskJob?.cancel()
    kioskJob = mainScope.launch {
      // The check runs once a second, so the kiosk screen appears up to about a second after the
      // interval ends.
      while (true) {
        delay(1000)
        val activity = currentActivity ?: continue
        // Skipped while in the background or without a live activity; idle time keeps counting
        // from lastActive.
        if (!foreground || SystemClock.elapsedRealtime() - lastActive < interval) continue
        // lastActive is reset before showing, so the next kiosk showing needs another full idle
        // interval.
        lastActive = SystemClock.elapsedRealtime()
        AFEventHandling.handleAction(EventContext(ActionType.showNode, url, activity, activity.rootView, activity.mNode ?: AFNode(""), null))
      }
    }
  }

  private fun showRootDialog(builder: AlertDialog.Builder, activity: NodeActivity) {
    val dialog = builder.create()
    activity.registerDialog(dialog)
    dialog.show()
  }

  private suspend fun executeLocationActions(actions: List<Action>, location: Location) {
    // The location reaches each action as data with latitude and longitude keys.
    val data = JSON(
      mapOf(
        "latitude" to location.latitude,
        "longitude" to location.longitude
      )
    )
    for (action in actions) {
      // Actions run in list order, each awaited before the next. Without an activity, the
      // application is the context and the node is AFNode("").
      AFEventHandling.handleAction(
        EventContext(
          action.type,
          action.params,
          currentActivity ?: this,
          currentActivity?.rootView as NodeTaskHandler?,
          currentActivity?.mNode ?: AFNode(""),
          null,
          null,
          data
        )
      )
    }
  }

  private suspend fun executeNfcActions(
    actions: List<Action>,
    innerContext: Context,
    activity: NodeActivity?,
    data: JSON
  ) {
    // Actions run in list order; the screen's data from rootView.mData is passed along with the
    // NFC data.
    for (action in actions) {
      AFEventHandling.handleAction(
        EventContext(
          action.type,
          action.params,
          innerContext,
          activity?.rootView as NodeTaskHandler?,
          activity?.mNode ?: AFNode(""),
          null,
          activity?.rootView?.mData,
          data
        )
      )
    }
  }

  private suspend fun fireBeaconEvents(eventType: String, events: List<Any>) {
    // Without an activity, the application is the context and the node is null.
    AFEventManager.fireEvent(
      eventType,
      currentActivity ?: this,
      currentActivity?.rootView as NodeTaskHandler?,
      currentActivity?.mNode,
      events
    )
  }

  private suspend fun initAfterRootNodeSounds(
    notificationSounds: Map<String, String>,
    prefs: SharedPreferences
  ) {
    // Each sound is requested separately; the key names both the file under sounds/ and its stored
    // header values.
    for ((key, url) in notificationSounds) {
      val request = NetworkOptions(url)
      // Conditional request based on the values stored with the last download
      request.headers = (request.headers?.toMutableMap() ?: mutableMapOf()).apply {
        put("If-Modified-Since", prefs.getString("modified_$key", "Thu, 01 01 1970 00:00:00 GMT") ?: "Thu, 01 01 1970 00:00:00 GMT")
        // Sent only with a stored tag: an If-None-Match header makes servers ignore If-Modified-Since.
        prefs.getString("eTag_$key", null)?.takeIf { it.isNotEmpty() }?.let { put("If-None-Match", it) }
      }
      backendService?.networkManager?.getData(request, SoundCallback(key, prefs))
    }
  }

  private suspend fun initAfterRootNodeBeacons(addBeacons: suspend () -> Unit) {
    // Runs the block inside initAfterRootNode's coroutine, so beacon setup finishes before the
    // method goes on.
    addBeacons()
  }

  /**
   * An inner class so that it can read filesDir from the application.
   */
  inner class SoundCallback(private val key: String, private val prefs: SharedPreferences) :
    NetworkManager.DataCallback() {
    override suspend fun gotData(
      data: ByteArray?,
      encoding: String?,
      mime: String?,
      expires: Date?,
      statusCode: Int,
      headers: Map<String, String>?,
      expiresIn: Long?
    ) {
      // A null or empty body, as a 304 answer has, writes nothing. The sounds directory is created
      // on first use, and if it cannot be made the write is skipped.
      if (data != null && data.isNotEmpty() && File("$filesDir/sounds").let { it.isDirectory || it.mkdir() }) {
        val soundFile = File("$filesDir/sounds/$key")
        withContext(Dispatchers.IO) {
          // A sound already on disk is overwritten only by a successful answer, and its stored
          // header values are replaced.
          if ((soundFile.exists() && statusCode in 200..299) || soundFile.createNewFile()) {
            val stream = FileOutputStream(soundFile)
            stream.write(data)
            stream.close()
            // Header names are matched case-insensitively. A missing header stores null, which
            // removes the earlier value, so the next request falls back to the default date and
            // sends no If-None-Match.
            prefs.edit().apply {
              putString("modified_$key", headers?.keys?.firstOrNull { it.lowercase(Locale.ENGLISH) == "last-modified" }?.let { headers[it] })
              putString("eTag_$key", headers?.keys?.firstOrNull { it.lowercase(Locale.ENGLISH) == "etag" }?.let { headers[it] })
              apply()
            }
          }
        }
      }
    }
  }

  /**
   * Listeners run in set order, each awaited; only those still referenced that return true make up
   * the new set.
   */
  open suspend fun namedFormUpdated(listeners: Set<WeakReference<suspend () -> Boolean>>, name: String) {
    val newListeners = mutableListOf<WeakReference<suspend () -> Boolean>>()
    for (listener in listeners) {
      val function = listener.get()
      if (function != null && function()) newListeners.add(listener)
    }
    namedFormListener[name] = newListeners.toSet()
  }

  private suspend fun handleErrorEvent(eventContext: EventContext) {
    AFEventHandling.handleAction(eventContext)
  }

  /**
   * Feeds logs and logListeners, with warnings and errors only.
   */
  private inner class OnCreateLogger : LogAdapter {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
      return priority == Log.WARN || priority == Log.ERROR
    }

    override fun log(priority: Int, tag: String?, message: String) {
      // Example: with 20 lines already held, a new error drops the oldest line and appends "E : "
      // followed by the message.
      logs = (logs + "${if (priority == Log.ERROR) "E" else "W"} : $message").takeLast(20)
      if (logListeners.isNotEmpty()) {
        // Listeners read logs when they run, so they may see lines logged after this call.
        eventsScope.launch {
          logListeners.forEach {
            it(logs)
          }
        }
      }
    }
  }

  /**
   * A logcat adapter that passes on only warnings and errors, and only when the base adapter also
   * allows them.
   */
  private class OnCreateLogAdapter : AndroidLogAdapter() {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
      return when (priority) {
        Log.WARN, Log.ERROR -> super.isLoggable(priority, tag)
        else -> false
      }
    }
  }

  /**
   * Restarts the app at NodeActivity: NEW_TASK allows a non-activity context to start it, and
   * CLEAR_TASK removes the screens already in the task.
   */
  class ShowErrorPageRunnable(private val context: Context?) : Runnable {
    override fun run() {
      // A null context does nothing.
      context?.let {
        it.startActivity(Intent(context, NodeActivity::class.java).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
      }
    }
  }
}
