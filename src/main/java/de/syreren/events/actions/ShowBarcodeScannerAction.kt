/*
 * Starts a barcode scanner screen for an event action and fires the action's success or error
 * event when the scan returns. perform reads the onSuccess and onError names from a JSON
 * parameter. If the camera permission is missing, it queues the context in waitingForPermission
 * and asks for it; otherwise it stores weak references under a fresh request code and starts
 * BarcodeScannerActivity. Once the permission is granted, the listener re-runs perform for the
 * queued contexts. onActivityResult must receive the activity's results so it can find the entry
 * by request code and launch the event on the application's eventsScope.
 */
package de.syreren.events.actions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import de.syreren.BarcodeScannerActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.launch

class ShowBarcodeScannerAction: Action {
    companion object {
        fun init(action: ShowBarcodeScannerAction) {
            AFEventHandling.registerAction(ActionType.showBarcodeScanner, action)
        }

        /**
         * Offsets the counter by 2048, so id 3 gives request code 2051.
         */
        fun getRequestCode(id: Int): Int {
            return id + 2048
        }
    }

    private var requestId = 0
    /**
     * Each entry is removed when its result arrives, so a request code is handled at most once.
     */
    private var waitingForResult = mapOf<Int, WaitingForResult>()
    internal var waitingForPermission = listOf<EventContext>()

    override suspend fun perform(context: EventContext) {
        val activity = context.ctx as? Activity ?: return
        val parameter = context.parameter ?: return

        var successEvent: String? = null
        var errorEvent: String? = null
        if (parameter.startsWith("{")) {
            val json = JSON(parameter)
            successEvent = json.getString("onSuccess")
            errorEvent = json.getString("onError")
        }

        // Without an onSuccess name, including any parameter not starting with "{", the action
        // does nothing.
        if (successEvent == null) return

        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Every call made while the permission is missing queues its context and shows the
            // permission request again.
            waitingForPermission += context
            askForPermission(activity)
            return
        }

        // Post-increment makes the first request use id 0, giving code 2048.
        val requestCode = getRequestCode(requestId++)
        // Weak references leave the activity, callback, node and layer view collectable while
        // scanning, so any of them may be null when the result comes back.
        waitingForResult += requestCode to WaitingForResult(
            activity = WeakReference(activity),
            callback = WeakReference(context.callback),
            node = WeakReference(context.node),
            layerView = WeakReference(context.layerView),
            successEvent = successEvent,
            errorEvent = errorEvent,
        )
        val galleryIntent = Intent(activity, BarcodeScannerActivity::class.java)
        activity.startActivityForResult(galleryIntent, requestCode)
    }

    /**
     * The queue is emptied before the result is checked, so a denial or an empty result array
     * drops the queued contexts without firing any event.
     */
    private val listener = { _: Array<String>, result: IntArray ->
        val eventContexts = waitingForPermission
        this.waitingForPermission = listOf()
        if (result.isNotEmpty() && result[0] == PackageManager.PERMISSION_GRANTED) {
            if (eventContexts.isNotEmpty()) {
                val context = eventContexts.first().ctx.applicationContext
                // The scope comes from the first queued context; if its application context is not
                // Mos, nothing is re-run.
                val scope = (context as? Mos)?.eventsScope
                scope?.launch {
                    // perform now finds the permission granted and starts the scanner for each
                    // queued context.
                    eventContexts.forEach { this@ShowBarcodeScannerAction.perform(it) }
                }
            }
        }
    }

    private fun askForPermission(activity: Activity) {
        // Masking keeps only the low eight bits, giving an id from 0 to 255.
        val requestId = Random().nextInt() and 0xff
        SystemHelper.registerPermissionRequestCallback(requestId, WeakReference(listener))
        val text = activity.getString(R.string.scanPermissionQuestion)
        PermissionHelper.askForPermission(activity, arrayOf(Manifest.permission.CAMERA), requestId, text)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes not stored here return at once, so other results pass through untouched.
        val waitingForResult = waitingForResult[requestCode] ?: return
        this.waitingForResult -= requestCode
        // The entry is already removed, so if the activity is gone the result is dropped for good.
        val activity = waitingForResult.activity.get() ?: return

        when (resultCode) {
            Activity.RESULT_OK -> {
                // The barcode value is null when the result intent lacks the extra.
                val json = JSON(mapOf(
                    "barcode" to data?.getStringExtra("barcode")
                ))
                val scope = (activity.application as? Mos)?.eventsScope
                scope?.launch {
                    AFEventManager.fireEvent(
                        waitingForResult.successEvent,
                        activity,
                        waitingForResult.callback.get(),
                        waitingForResult.node.get(),
                        null,
                        json,
                        waitingForResult.layerView.get(),
                        true
                    )
                }
            }
            // A cancelled scan fires no event
            Activity.RESULT_CANCELED -> Unit
            else -> {
                // Any other result code fires the error event, but only if onError was given.
                waitingForResult.errorEvent?.let { errorEvent ->
                    val scope = (activity.application as? Mos)?.eventsScope
                    scope?.launch {
                        AFEventManager.fireEvent(
                            errorEvent,
                            activity,
                            waitingForResult.callback.get(),
                            waitingForResult.node.get(),
                            null,
                            null,
                            waitingForResult.layerView.get(),
                            true
                        )
                    }
                }
            }
        }
    }
}
