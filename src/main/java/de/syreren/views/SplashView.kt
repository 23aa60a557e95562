/*
 * Shows a splash screen while the app's root node is resolved and loaded, then hands that node to
 * the activity through showNode with a full replace. The constructor builds the splash UI, starts
 * the status bar colour job kept in initJob, shows any cached splash image and records blockUntil.
 * If the node already has a URL, the constructor loads and shows the node directly. Otherwise
 * getRootNode picks a URL through getRootNodeUrl and runs a NodeTask. onUpdateComplete holds the
 * splash for the configured minimum time, initializes the app with progress feedback and shows the
 * node, while onUpdateFailed retries once or shows an error page.
 */
package de.syreren.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.ShowNodeType
import de.syreren.enums.ActionType
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTask
import de.syreren.utils.ImageHelper
import de.syreren.utils.MergeContainer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.ShowNodeContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class SplashView : AFView {
    /**
     * Status bar colour job started by the constructor. onUpdateComplete awaits it so the colour
     * is applied before the splash hands over. It stays null when no inflater was found, and the
     * safe call then skips the wait.
     */
    private var initJob: Deferred<Unit>? = null
    /**
     * Time in milliseconds when the splash was set up. The minimum display time in
     * onUpdateComplete is counted from here. It stays 0 without an inflater, which makes the
     * computed wait negative, so there is no delay.
     */
    private var blockUntil: Long = 0
    /**
     * Set by getRootNode to true when the URL came from a custom setting. onUpdateFailed uses it
     * for a single retry with start_url and clears it first, so a second failure shows the error
     * page.
     */
    private var tryAgain: Boolean = false
    constructor(ctx: Context) : super(ctx) {}
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {}
    constructor(ctx: Context, set: AttributeSet, defStyle: Int) : super(ctx, set, defStyle) {}

    /**
     * Runs app init before any UI work, then builds the splash only if the inflater service can be
     * cast to LayoutInflater.
     */
    constructor(context: AppContext) : super(context) {
        val mos = mActivity.application as Mos
        mos.init(mActivity)

        val layoutInflater: LayoutInflater? = mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

        if (layoutInflater != null) {
            val splashFit = resources.getString(R.string.splash_fit)
            // The flag is compared case-insensitively, so "TRUE" also selects the fitted layout,
            // and any other value falls back to the default layout.
            if (splashFit.equals("true", true)) {
                layoutInflater.inflate(R.layout.view_splash_fit, this, true)
            } else {
                layoutInflater.inflate(R.layout.view_splash, this, true)
            }

            val colorString = mActivity.getString(R.string.navbarColor)
            // The fallback string is fully transparent. Whenever the parsed result equals
            // Color.TRANSPARENT, the branch below uses notificationColor instead.
            val statusBarColor = SystemHelper.parseColor(colorString, "#00000000")
            initJob = mActivity.coroutineScope.async {
                if (statusBarColor != Color.TRANSPARENT) {
                    SystemHelper.setStatusBarColor(
                            mActivity,
                            SystemHelper.alterColor(statusBarColor)
                    )
                } else {
                    SystemHelper.setStatusBarColor(
                            mActivity,
                            SystemHelper.alterColor(mActivity.resources.getColor(R.color.notificationColor))
                    )
                }
            }

            // The image URL was stored by an earlier onUpdateComplete, so a later start can show
            // the last known splash image at once.
            val splashScreenUrl = SystemHelper.getSharedPrefString(mActivity, "afSplashScreenUrl", null)
            // Starts the minimum-display clock. The time spent loading the node counts toward the
            // wait.
            blockUntil = Date().time
            if (splashScreenUrl != null) {
                val img = findViewById<ImageView>(R.id.image)
                mActivity.systemHelper?.let { ImageHelper.setImage(img, splashScreenUrl, mActivity, it, null, null, true) }
            }

            // Only the exact values small, medium and large, after lowercasing, turn a spinner
            // visible here. Any other value makes none of them visible.
            val progressSize = resources.getString(R.string.splash_spinner_size).lowercase(Locale.UK)
            if ("small" == progressSize) {
                findViewById<ProgressBar>(R.id.progressBarSmall).visibility = View.VISIBLE
            }
            if ("medium" == progressSize) {
                findViewById<ProgressBar>(R.id.progressBarMedium).visibility = View.VISIBLE
            }
            if ("large" == progressSize) {
                findViewById<ProgressBar>(R.id.progressBarLarge).visibility = View.VISIBLE
            }

            if (mActivity.resources.getBoolean(R.bool.splashFullscreen)) {
                // Sticky immersive mode.
                val decorView = mActivity.window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
                // Cutout mode needs API 28 (P). It lets the fullscreen splash draw into the
                // short-edge display cutout area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mActivity.window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            val nodeUrl = node.url
            // A blank URL skips this path, and loading then depends on a getRootNode call.
            if (nodeUrl.isNotBlank()) {
                mActivity.coroutineScope.launch {
                    val app = mActivity.application as? Mos
                    val service = app?.getBackendService { null }
                    val rootNode = service?.nodeManager?.getNodeSync(NetworkOptions(nodeUrl))
                    val tables = requiredTables
                    // The list is taken and the field cleared before updating, so the same tables
                    // are not updated again if the other load path also reads requiredTables.
                    requiredTables = null
                    // This check rules out null, so the following !! does not throw.
                    if (tables.isNullOrEmpty().not()) {
                        for (table in tables!!) {
                            service?.database?.updateTable(table, false, null)
                        }
                    }
                    // Passes this view and intentAction, which holds any deep link set through
                    // setDeepLinkUrl, and replaces all shown nodes. A null root node shows
                    // nothing.
                    if(rootNode != null) mActivity.showNode(ShowNodeContext(rootNode, null, this@SplashView, MergeContainer(style, JSON(emptyMap<String, Any?>())), false, ShowNodeType.replaceAll, null, null, null, intentAction, false, null, null))
                }
            }
        }
    }



    override suspend fun onUpdateComplete(rootNode: AFNode?, actionType:ActionType?) {
        try {
            initJob?.await()
            val app = mActivity.application as Mos
            // A missing value becomes -1. That -1 is stored as-is and counts as zero seconds in
            // the wait below.
            val minSeconds = rootNode?.extras?.context?.splashMinSeconds ?: -1
            SystemHelper.putSharedPrefLong(mActivity, "afSplashScreenMinSeconds", minSeconds.toLong())
            val splashImageUrl = rootNode?.style?.getContentSplashScreenImage(false)
            if (splashImageUrl != null) {
                SystemHelper.putSharedPref(mActivity, "afSplashScreenUrl", splashImageUrl)
                (mActivity.applicationContext as? Mos)?.informSettingsListener("afSplashScreenUrl")
            }
            // Remaining wait equals the minimum time minus the time already elapsed. For example,
            // 3 seconds with blockUntil 10000 and now 11200 gives 3000 + 10000 - 11200 = 1800 ms.
            // A negative minSeconds counts as 0, which leaves ms at zero or below, so there is no
            // delay.
            val ms = (1000L * (if (minSeconds < 0) 0 else minSeconds) + blockUntil - Date().time)
            if (ms > 0) {
                // A new splash image from this update replaces the cached one on the main
                // dispatcher, so it is visible during the wait.
                if (splashImageUrl != null) {
                    withContext(Dispatchers.Main) {
                        val img = findViewById<ImageView>(R.id.image)
                        mActivity.systemHelper?.let { ImageHelper.setImage(img, splashImageUrl, mActivity, it, null, null, true) }
                    }
                }
                try {
                    delay(ms)
                } catch (ex: Exception) {
                    //Ignore
                }
            }
            // A null node still stores the splash settings and waits, but it neither initializes
            // nor shows anything.
            if (rootNode == null) {
                return
            }


            // Reports overall progress as current of total. current2 is a fraction for the second
            // bar, scaled to percent: 0.425 becomes 43. A null current2 hides that bar. Each
            // report is posted to the main dispatcher because it touches views.
            val callback: (Int, Int, Float?) -> Unit = { current, total, current2 ->
                mActivity.coroutineScope.launch(Dispatchers.Main) {
                    val progressText = findViewById<TextView>(R.id.progressText)
                    if (progressText != null) progressText.text = String.format("%s (%d %s %d)", resources.getString(R.string.load_data), current, resources.getString(R.string.till), total)
                    val progressBar1 = findViewById<ProgressBar>(R.id.progressBarHorizontal)
                    if (progressBar1 != null) progressBar1.visibility = View.VISIBLE
                    if (progressBar1 != null) progressBar1.max = total
                    if (progressBar1 != null) progressBar1.progress = current
                    val progressBar2 = findViewById<ProgressBar>(R.id.progressBarHorizontal2)
                    if (progressBar2 != null) progressBar2.visibility = if (current2 == null) (View.GONE) else (View.VISIBLE)
                    if (progressBar2 != null) progressBar2.max = 100
                    if (progressBar2 != null && current2 != null) progressBar2.progress = (100 * current2).roundToInt()
                }
            }
            mActivity.coroutineScope.launch {
                // If app initialization reports false, the node is not shown, and the pending
                // tables stay queued.
                if(app.initAfterRootNode(rootNode, callback).not()) return@launch
                val tables = requiredTables
                requiredTables = null
                if (tables.isNullOrEmpty().not()) {
                    for (table in tables!!) {
                        app.getBackendService()?.database?.updateTable(table, false, null)
                    }
                }
                mActivity.showNode(ShowNodeContext(rootNode, null, this@SplashView, MergeContainer(style, JSON(emptyMap<String, Any?>())), false, ShowNodeType.replaceAll, null, null, null, intentAction, false, null, null))
            }
        } catch (ex: Exception) {
            // Any exception in the steps above ends in the no-connection error page for the
            // current root URL, followed by logging.
            mActivity.coroutineScope.launch {
                (mActivity.application as Mos).showErrorPage(this@SplashView, mActivity.getString(R.string.noNetworkConnection), false, getRootNodeUrl(mActivity).first, 4)
            }
            Logger.e(ex, "Error in On Update Complete")
            try {
                // A Crashlytics failure is swallowed so error handling cannot itself throw.
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e2: Exception) {}
        }
    }

    /**
     * The first failure of a custom root URL falls back to the built-in start_url, resetting node
     * to match before running a new task.
     */
    override suspend fun onUpdateFailed() {
        if (tryAgain) {
            tryAgain = false
            node = AFNode(resources.getString(R.string.start_url))
            NodeTask(this, mActivity, resources.getString(R.string.start_url), null, false).execute()
        } else {
            // With no retry left, shows the error page and logs the failing URL to Crashlytics.
            mActivity.coroutineScope.launch {
                (mActivity.application as Mos).showErrorPage(this@SplashView, mActivity.getString(R.string.noNetworkConnection), false, getRootNodeUrl(mActivity).first, 4)
                try {
                    FirebaseCrashlytics.getInstance().log("Node update failed for Root-URL: ${getRootNodeUrl(mActivity).first}")
                } catch (e2: Exception) {
                    // Ignore
                }
            }
            Logger.e("On Update Failed")
        }
    }

    override suspend fun submitForm(params: String?) {
    }

    /**
     * Does nothing when the resolved URL is blank, which getRootNodeUrl returns when no backend
     * service exists during a reset, or when systemHelper is null. The node gets the prepared URL,
     * or the raw one if preparing yields null, while the task receives the raw URL.
     */
    suspend fun getRootNode() {
        val rootNodeUrl = getRootNodeUrl(mActivity)
        tryAgain = rootNodeUrl.second
        val dataCopier = mActivity.systemHelper
        if (rootNodeUrl.first.isNotBlank() && dataCopier != null) {
            val prefTimeout = mActivity.getSharedPreferences("STATE", Context.MODE_PRIVATE).getInt("START_TIMEOUT", -1)
            node = AFNode(dataCopier.prepareUrl(mActivity, rootNodeUrl.first)?: rootNodeUrl.first)
            val task = NodeTask(this, mActivity, rootNodeUrl.first, null, false)
            // Only a positive stored START_TIMEOUT overrides the task's timeout. The default -1
            // keeps the task's own value.
            if (prefTimeout > 0) {
                task.timeout = prefTimeout
            }
            task.execute()
        }
    }

    override suspend fun dataUpdated() {
    }

    /**
     * A null link leaves any earlier intentAction in place. Call this before a load completes,
     * since showNode reads intentAction at that point.
     */
    fun setDeepLinkUrl(deepLink: String?) {
        if (deepLink != null) {
            intentAction = EventContext(ActionType.showNode, deepLink, mActivity, this@SplashView, node, null)
        }
    }

    /**
     * Reapplies the same immersive flags as the constructor. Returns true only when fullscreen
     * splash is configured.
     */
    override fun gotFocus(): Boolean {
        if (mActivity.resources.getBoolean(R.bool.splashFullscreen)) {
            // Sticky immersive mode.
            val decorView = mActivity.window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mActivity.window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            return true
        }
        return false
    }



    companion object {
        /**
         * Returns the URL to load and whether it is a custom one. The current start_url is stored
         * as the default at once, so the next call compares against it.
         */
        suspend fun getRootNodeUrl(activity: NodeActivity): Pair<String, Boolean> {
            var rootNodeUrl = SystemHelper.getSharedPrefString(activity, "defaultRootNodeUrl", null) ?:  activity.resources.getString(R.string.emptyRootNodeAs)
            val newRootNodeUrl = activity.resources.getString(R.string.start_url)
            SystemHelper.putSharedPref(activity, "defaultRootNodeUrl", newRootNodeUrl)
            (activity.applicationContext as? Mos)?.informSettingsListener("defaultRootNodeUrl")
            // Resetting requires a non-blank previously stored default that differs from
            // start_url, plus the reset flag. For example, stored "a" with start_url "b" clears
            // cached state and returns ("b", false).
            if (rootNodeUrl.isNotBlank() && rootNodeUrl != newRootNodeUrl && activity.resources.getBoolean(R.bool.resetOnNewRootNode)) {
                val prefs = activity.getSharedPreferences("STATE", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.remove("UPDATE_URL")
                editor.apply()
                SystemHelper.removeSharedPref(activity, "customRootNodeUrl")
                SystemHelper.removeSharedPref(activity, "AFCustomRootUrl") // Deprecated
                val app = activity.application as? Mos
                // Without a backend service, the reset cannot finish. Appending "#" keeps the
                // stored value different from start_url, so the next call attempts the reset
                // again. The empty result makes getRootNode do nothing.
                val service = app?.getBackendService { null } ?: run {
                    SystemHelper.putSharedPref(activity, "defaultRootNodeUrl", "$newRootNodeUrl#")
                    (activity.applicationContext as? Mos)?.informSettingsListener("defaultRootNodeUrl")
                    return Pair("", false)
                }
                val database = service.database
                // Clears list hashes 0 through 5 so the list data is reloaded after the root node
                // changes.
                database?.removeListHash(0)
                database?.removeListHash(1)
                database?.removeListHash(2)
                database?.removeListHash(3)
                database?.removeListHash(4)
                database?.removeListHash(5)
                
                service.listManager?.resetFirstNode()
                rootNodeUrl = newRootNodeUrl
                return Pair(rootNodeUrl, false)
            }
            // With no reset, a custom URL takes priority. A value under the legacy key is moved to
            // the current key once and then used.
            rootNodeUrl = SystemHelper.getSharedPrefString(activity, "customRootNodeUrl", null) ?: ""
            if (rootNodeUrl.isEmpty()) {
                val legacyUrl = SystemHelper.getSharedPrefString(activity, "AFCustomRootUrl", null) // Deprecated
                if (legacyUrl != null) {
                    SystemHelper.putSharedPref(activity, "customRootNodeUrl", legacyUrl)
                    SystemHelper.removeSharedPref(activity, "AFCustomRootUrl")
                    (activity.applicationContext as? Mos)?.informSettingsListener("customRootNodeUrl")
                    rootNodeUrl = legacyUrl
                }
            }
            // A non-blank custom URL is flagged true, which enables the single start_url retry in
            // onUpdateFailed.
            return if (rootNodeUrl.isNotBlank()) {
                Pair(rootNodeUrl, true)
            } else {
                Pair(newRootNodeUrl, false)
            }
        }
    }

}
