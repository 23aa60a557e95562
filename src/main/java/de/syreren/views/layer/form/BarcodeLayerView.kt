/*
 * A form field view that scans a barcode with the camera and stores the result as its value.
 * Tapping the overlay or receiving a "default" layer action checks the CAMERA permission and
 * either asks for it or starts BarcodeScannerActivity. The activity request code is built from the
 * node URL plus the field name (name, else formDataKey), so onActivityResult can tell this view's
 * scan from other results. init copies the success and error action lists from the BarcodeLayer;
 * it runs both in initJob and on update, and a result that arrives before it has run triggers no
 * follow-up actions.
 */
package de.syreren.views.layer.form

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.view.View
import de.syreren.BarcodeScannerActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.BarcodeLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BarcodeLayerView(context: LayerContext, layer: BarcodeLayer) : FormLayerView(context, layer) {

    private var successActions: List<Action>? = null
    private var errorActions: List<Action>? = null

    /**
     * If the activity reference is already cleared, the permission check is not GRANTED, so
     * control goes to askForPermission rather than captureBarcode.
     */
    private fun captureBarcodeChecked() {
        val activity = activity.get()
        if (activity?.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            captureBarcode()
        } else {
            askForPermission()
        }
    }

    private fun captureBarcode() {
        val activity = activity.get() ?: return
        val intent = Intent(activity, BarcodeScannerActivity::class.java)
        val name = name ?: formDataKey
        // When neither name nor formDataKey is set, no scanner is started, because
        // onActivityResult could not build a matching request code either.
        if (name != null) {
            activity.startActivityForResult(intent, SystemHelper.getRequestCode("${node.url}${name}", CAPTURE_BARCODE_ACTIVITY_REQUEST_CODE))
        }
    }

    private fun askForPermission() {
        // Masking keeps the code in 0..255; for example, a random value of -1 becomes 255.
        val requestCode = Random().nextInt() and 0xFF
        // The callback is registered before the activity null check. Only a WeakReference is
        // passed, so the listener field keeps the lambda reachable for as long as this view
        // exists.
        SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
        val activity = activity.get() ?: return
        PermissionHelper.askForPermission(activity, arrayOf(Manifest.permission.CAMERA), requestCode, activity.getString(R.string.scanPermissionQuestion))
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        // An unchanged layer skips both the base update and init.
        if (layer == oldLayer) return
        super.update(context, layer)
        if (layer is BarcodeLayer) {
            init(layer)
        }
    }

    /**
     * Only the first grant result is checked, which matches the single CAMERA permission that
     * askForPermission requests.
     */
    private val listener: (permissions: Array<out String>, grantResults: IntArray) -> Unit = { _, grantResults ->
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            captureBarcode()
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val name = name ?: formDataKey ?: return
        if (requestCode == SystemHelper.getRequestCode("${node.url}${name}", CAPTURE_BARCODE_ACTIVITY_REQUEST_CODE)) {
            if (resultCode == Activity.RESULT_OK) {
                // The runnable is built only when successActions is non-null; otherwise putData
                // receives a null event. When it runs, it reads the activity and the action list
                // again, inside the application's events scope.
                val event: Runnable? = successActions?.let {
                    Runnable {
                        ((activity.get() as NodeActivity?)?.application as? Mos)?.eventsScope?.launch {
                            val activity = activity.get() as NodeActivity? ?: return@launch
                            val successActions: List<Action> = successActions ?: return@launch
                            for (action in successActions) {
                                val context = EventContext(
                                    action.actionType,
                                    action.param,
                                    activity,
                                    this@BarcodeLayerView.parentView as NodeTaskHandler?,
                                    node,
                                    null
                                )
                                AFEventHandling.handleAction(context)
                            }
                        }
                    }
                }

                // The scanned text is read from the "barcode" extra; a null Intent gives a null
                // value.
                val extra = data?.getStringExtra("barcode")
                putData(extra, event)
            } else if (resultCode != Activity.RESULT_CANCELED && errorActions != null) {
                ((activity.get() as NodeActivity?)?.application as? Mos)?.eventsScope?.launch {
                    // Error actions run after 100 ms and only if the NodeActivity still exists.
                    // RESULT_CANCELED runs neither success nor error actions.
                    delay(100)
                    val activity = activity.get() as NodeActivity? ?: return@launch
                    val errorActions: List<Action> = errorActions ?: return@launch
                    for (action in errorActions) {
                        val context = EventContext(
                            action.actionType,
                            action.param,
                            activity,
                            this@BarcodeLayerView.parentView as NodeTaskHandler?,
                            node,
                            null
                        )
                        AFEventHandling.handleAction(context)
                    }
                }
            }
        }
    }

    /**
     * Each access creates a new blank View, while the overlay (overlayViewNeeded) carries the
     * feedback and the click handling.
     */
    override val innerView: View
        get() = View(activity.get() as Context?)

    override val overlayViewNeeded: Boolean
        get() = true

    /**
     * This is null when no NodeActivity is available. Otherwise it runs in this order: base init,
     * wait for baseInitJob, this view's init, afterInit, then checkData.
     */
    override val initJob: Deferred<Unit>? = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        super@BarcodeLayerView.init(layer)
        baseInitJob?.await()
        init(layer)
        afterInit(layer)
        checkData(context)
    }

    private fun init(layer: BarcodeLayer) {
        successActions = layer.successActions
        errorActions = layer.errorActions
        // A single default Action lets the overlay report hasActions. Each tap starts the scan
        // flow and also dispatches these actions, with this view as the source and parentNode used
        // when present, else node.
        setActions(listOf(Action()))
        overlayViewModel.feedbackEnabled.set(true)
        overlayViewModel.hasActions.set(true)
        overlayViewModel.clickCallback.set {
            captureBarcodeChecked()
            ((activity.get() as NodeActivity?)?.application as? Mos)?.eventsScope?.launch {
                val activity = activity.get() as NodeActivity? ?: return@launch
                for (action in actions) {
                    val context = EventContext(
                        action.actionType,
                        action.param,
                        activity,
                        this@BarcodeLayerView.parentView as NodeTaskHandler?,
                        parentNode ?: this@BarcodeLayerView.node,
                        this@BarcodeLayerView
                    )
                    AFEventHandling.handleAction(context)
                }
            }
        }
    }

    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        // Every entry whose "type" (or, failing that, "action") is "default" starts a
        // permission-checked scan. The full parameter is then passed to the base class anyway.
        val listJSON = parameter.toListJSON()
        for (jsonToEnhance: JSON in listJSON) {
            val type = jsonToEnhance.getString("type") ?: jsonToEnhance.getString("action")
            when (type) {
                "default" -> {
                    captureBarcodeChecked()
                }
            }
        }
        super@BarcodeLayerView.layerAction(parameter)
    }

    override fun disableActions(): Boolean {
        // This always returns true, with no condition.
        return true
    }

    companion object {
        /**
         * This value is combined with the node URL and field name by SystemHelper.getRequestCode
         * in both captureBarcode and onActivityResult.
         */
        private const val CAPTURE_BARCODE_ACTIVITY_REQUEST_CODE = 3
    }
}
