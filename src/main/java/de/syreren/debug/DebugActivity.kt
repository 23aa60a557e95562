/*
 * Shows a debug screen with a header and a list of entries. The header holds the app name, version
 * and version code, device id, the built-in root URL and any custom root URL. Each tapped list
 * position either opens another debug screen or runs a maintenance action. Actions that need
 * backend data get a BackendService from the application, run in its eventsScope coroutine scope
 * when they suspend or refetch, and then show a confirmation on main_view. Reload actions set a
 * shouldAppend flag on the list manager before forcing an update, so the flag must be set before
 * updateRunnable runs.
 */
package de.syreren.debug

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.logger.Logger
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.R
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.launch

class DebugActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_debug)

        val resources = this.getResources()

        //Get app version
        var version: String? = null
        // Stays 0 if the package lookup fails; it is only printed when version was found, so a 0
        // never shows up on its own.
        var versionCode: Long = 0

        try {
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            // From API 28 the full long version code is read; older platforms only offer the int
            // field, widened here to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                versionCode = packageInfo.versionCode.toLong()
            }
            // versionName itself may be null, in which case the header shows only the app name and
            // skips the version part.
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup is only printed, not rethrown, so the screen still opens with a
            // shorter header.
            e.printStackTrace()
        }

        //Build app info string
        val appInfoTextView = findViewById<TextView>(R.id.appInfo)
        var appInfoStr = resources.getString(R.string.app_name)
        // With version "1.2" and code 42 this appends " 1.2 (42)" to the app name.
        if (version != null) appInfoStr += " $version ($versionCode)"
        //Add the device id
        appInfoStr += "\n" + SystemHelper.getDeviceID(this)
        //Add the root url
        appInfoStr += "\nRoot URL:" + this.getResources().getString(R.string.start_url)
        // Prefers customRootNodeUrl; only when that lookup yields null does it fall back to
        // AFCustomRootUrl, which defaults to empty. So this line always appears, even when no
        // custom URL is set.
        appInfoStr += "\n Custom Root URL:" + (SystemHelper.getSharedPrefString(this, "customRootNodeUrl", null) ?: SystemHelper.getSharedPrefString(this, "AFCustomRootUrl", ""))

        appInfoTextView.text = appInfoStr

        //Setup the list:

        val listView = this.findViewById<ListView>(R.id.listView)
        // Positions 0 to 10 open other debug screens and 11 to 20 run actions here. Any other
        // position does nothing, so the order of the list's items must match these numbers.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                when (i) {
                    0 -> this.startActivity(
                        Intent(
                            this,
                            DebugLogActivity::class.java
                        )
                    )
                    1 -> this.startActivity(
                        Intent(
                            this,
                            DebugNodeActivity::class.java
                        )
                    )
                    2 -> this.startActivity(
                        Intent(
                            this,
                            DebugLayoutActivity::class.java
                        )
                    )
                    3 -> this.startActivity(
                        Intent(
                            this,
                            DebugSettingsActivity::class.java
                        )
                    )
                    4 -> this.startActivity(
                        Intent(
                            this,
                            DebugUserSettingsActivity::class.java
                        )
                    )
                    5 -> this.startActivity(
                        Intent(
                            this,
                            DebugTablesActivity::class.java
                        )
                    )
                    6 -> this.startActivity(
                        Intent(
                            this,
                            DebugBeaconsActivity::class.java
                        )
                    )
                    7 -> this.startActivity(
                        Intent(
                            this,
                            DebugEventsActivity::class.java
                        )
                    )
                    8 -> this.startActivity(
                        Intent(
                            this,
                            DebugLayerStylesActivity::class.java
                        )
                    )
                    9 -> this.startActivity(
                        Intent(
                            this,
                            DebugLayerStyleConditionsActivity::class.java
                        )
                    )
                    10 -> this.startActivity(
                        Intent(
                            this,
                            DebugRequestLogActivity::class.java
                        )
                    )
                    11 -> {
                        clearCacheWithMessage()
                    }
                    12 -> {
                        clearDatabaseWithMessage()
                    }
                    // Unlike the other actions, this one needs no BackendService and runs at once
                    // on the UI thread.
                    13 -> {
                        clearCustomRootNode()
                    }
                    14 -> {
                        clearAllButRootNode()
                    }
                    15 -> {
                        reloadLayouts()
                    }
                    16 -> {
                        reloadClientTemplates()
                    }
                    17 -> {
                        reloadLayerStyles()
                    }
                    18 -> {
                        reloadLayerStyleConditions()
                    }
                    19 -> {
                        reloadBeacons()
                    }
                    20 -> {
                        reloadTranslations()
                    }
                    else -> {
                    }
                }
            }
        //Log the firebase push token
        val sharedPref = this.getSharedPreferences("fcmPrefs", MODE_PRIVATE)
        val firebaseToken = sharedPref.getString("token", null)
        // Only a non-blank stored token is logged, at error level so it stands out in the log.
        if (firebaseToken != null && !firebaseToken.isBlank()) Logger.e("PUSH TOKEN: $firebaseToken")
    }

    /**
     * A lambda that calls this method again is passed along with the request for the service. The
     * clear and the message only run when a non-null service comes back from this call.
     */
    private fun clearCacheWithMessage() {
        (application as? Mos)?.getBackendService({
            clearCacheWithMessage()
        })?.also { backendService ->
            clearCache(backendService)
            (application as? Mos)?.showMessage(
                this,
                findViewById(R.id.main_view),
                "Cache cleared",
                null,
                "check"
            )
        }
    }

    /**
     * Runs synchronously on the calling thread. If diskCache is null nothing is cleared, but the
     * caller still shows "Cache cleared".
     */
    private fun clearCache(backendService: BackendService) {
        backendService.diskCache?.clear()
    }

    /**
     * The clear suspends, so it runs in eventsScope. If the application is not Mos or eventsScope
     * is null, nothing is cleared and no message appears.
     */
    private fun clearDatabaseWithMessage() {
        (application as? Mos)?.getBackendService({
            clearDatabaseWithMessage()
        })?.also { backendService ->
            (application as? Mos)?.eventsScope?.launch {
                // The message is shown only after clearDatabase has returned, so it follows the
                // finished clear.
                clearDatabase(backendService)
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Database cleared",
                    null,
                    "check"
                )
            }
        }
    }

    private suspend fun clearDatabase(backendService: BackendService) {
        // clear suspends until the tables are dropped, so callers can rely on the clear being
        // finished when this returns. (Its callback reports the reload's progress: it may never
        // come, or come many times.)
        backendService.database?.clear(true, true, true)
    }

    /**
     * Both keys are removed because the header reads customRootNodeUrl with AFCustomRootUrl as its
     * fallback; removing just one could leave the other in use. The header itself is only built in
     * onCreate, so it keeps the old URL until the screen is created again.
     */
    private fun clearCustomRootNode() {
        SystemHelper.removeSharedPref(this, "AFCustomRootUrl")
        SystemHelper.removeSharedPref(this, "customRootNodeUrl")
        (application as? Mos)?.showMessage(
            this,
            findViewById(R.id.main_view),
            "Custom root node cleared",
            null,
            "check"
        )
    }

    /**
     * Steps run in order inside one coroutine: cache, then database, then all six shouldAppend
     * flags, then a single forced update. This way the update starts from emptied storage.
     */
    private fun clearAllButRootNode() {
        (application as? Mos)?.getBackendService({
            clearAllButRootNode()
        })?.also { backendService ->
            (application as? Mos)?.eventsScope?.launch {
                clearCache(backendService)
                clearDatabase(backendService)
                // If listManager is null, the flags and the update are skipped, yet "All cleared"
                // is still shown.
                val listManager = backendService.listManager
                listManager?.shouldAppendLayout = true
                listManager?.shouldAppendTemplate = true
                listManager?.shouldAppendLayerStyles = true
                listManager?.shouldAppendLayerStyleConditions = true
                listManager?.shouldAppendBeacon = true
                listManager?.shouldAppendTranslations = true

                // updateRunnable returns a callable that is invoked right away. With every flag
                // set above, one run covers each kind of data at once instead of six separate
                // runs.
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "All cleared",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * The layout flag is set before launching and outside the coroutine. If eventsScope is null,
     * the flag stays set but no update runs and no message appears.
     */
    private fun reloadLayouts() {
        (application as? Mos)?.getBackendService({
            reloadLayouts()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendLayout = true
            (application as? Mos)?.eventsScope?.launch {
                // The message is shown after the forced update callable returns. If listManager is
                // null, only the message runs.
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Layouts updated",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * Same pattern as reloadLayouts, using the template flag. Only that flag is set, so the forced
     * update is marked for templates alone.
     */
    private fun reloadClientTemplates() {
        (application as? Mos)?.getBackendService({
            reloadClientTemplates()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendTemplate = true
            (application as? Mos)?.eventsScope?.launch {
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Client Templates updated",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * Same pattern as reloadLayouts, using the layer styles flag. It is set before the launch and
     * stays set even if no coroutine starts.
     */
    private fun reloadLayerStyles() {
        (application as? Mos)?.getBackendService({
            reloadLayerStyles()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendLayerStyles = true
            (application as? Mos)?.eventsScope?.launch {
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Layer Styles updated",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * Same pattern as reloadLayouts, using the layer style conditions flag. The message follows
     * the forced update in the same coroutine.
     */
    private fun reloadLayerStyleConditions() {
        (application as? Mos)?.getBackendService({
            reloadLayerStyleConditions()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendLayerStyleConditions = true
            (application as? Mos)?.eventsScope?.launch {
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Layer Style Conditions updated",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * Same pattern as reloadLayouts, using the translations flag. The service request again
     * re-calls this method through its lambda.
     */
    private fun reloadTranslations() {
        (application as? Mos)?.getBackendService({
            reloadTranslations()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendTranslations = true
            (application as? Mos)?.eventsScope?.launch {
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Translations updated",
                    null,
                    "check"
                )
            }
        }
    }

    /**
     * Same pattern as reloadLayouts, using the beacon flag. It is the last reload entry, reached
     * from list position 19.
     */
    private fun reloadBeacons() {
        (application as? Mos)?.getBackendService({
            reloadBeacons()
        })?.also { backendService ->
            val listManager = backendService.listManager
            listManager?.shouldAppendBeacon = true
            (application as? Mos)?.eventsScope?.launch {
                listManager?.updateRunnable(forceUpdate = true)?.invoke()
                (application as? Mos)?.showMessage(
                    this@DebugActivity,
                    findViewById(R.id.main_view),
                    "Beacons updated",
                    null,
                    "check"
                )
            }
        }
    }
}
