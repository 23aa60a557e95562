/*
 * Runs the requestPermission action. perform maps the named permission groups in the event
 * parameter to Android permissions and keeps only groups that have nothing granted yet. It stores
 * the pending request's targets and its success and error action names in fields. It then
 * registers listener with SystemHelper under a random request code. Next it either asks the system
 * for the permissions or fires onSuccess at once when nothing is left to ask. When the result
 * arrives, listener clears that state and fires onSuccess or onError. The state lives in the
 * instance, so only the latest request's targets are kept.
 */
package de.syreren.events.actions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.LayerView
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.launch

class RequestPermission : Action {

    // Consumes the pending request state and fires onSuccess or onError depending on the grant results.
    private val listener: ((Array<String>, IntArray) -> Unit) = { _, grantResults ->
        val askingPermissions = this.askingPermissions
        val activity = this.activity?.get()
        val onSuccess = this.onSuccess
        val onError = this.onError
        val callback = this.callback?.get()

        val node = this.node?.get()
        val layerView = this.layerView?.get()

        this.askingPermissions = null
        this.activity = null
        this.onSuccess = null
        this.onError = null
        this.callback = null
        this.node = null
        this.layerView = null

        if (askingPermissions != null && activity != null) {
            // Success needs one result per requested permission, all granted; a count mismatch,
            // such as an empty result array, goes to onError.
            if (grantResults.size == askingPermissions.size &&
                    grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onSuccess?.let { action ->
                    activity.coroutineScope.launch {
                        AFEventManager.fireEvent(action, activity, callback, node, null, null, layerView)
                    }
                }
            } else {
                onError?.let { action ->
                    activity.coroutineScope.launch {
                        AFEventManager.fireEvent(action, activity, callback, node, null, null, layerView)
                    }
                }
            }
        }
    }
    /**
     * Non-null only while a request is pending; listener does nothing when this or the activity is
     * null.
     */
    private var askingPermissions: Array<String>? = null
    /**
     * Weak references keep the pending request from holding the activity, callback, node or layer
     * view alive.
     */
    private var activity: WeakReference<BaseActivity>? = null
    private var onSuccess: String? = null
    private var onError: String? = null
    private var callback: WeakReference<NodeTaskHandler>? = null

    private var node: WeakReference<AFNode>? = null
    private var layerView: WeakReference<LayerView>? = null

    /**
     * "location" and "locationBackground" map to the same two permissions here.
     */
    private val permissionData = mapOf(
            "location" to arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            "locationBackground" to arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            "camera" to arrayOf(Manifest.permission.CAMERA),
            "photoLibrary" to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            "audio" to arrayOf(Manifest.permission.RECORD_AUDIO),
            "writeStorage" to arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "readStorage" to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    )

    override suspend fun perform(context: EventContext) {
        // A context that is not an Activity ends the action without firing either event.
        val activity = context.ctx as? Activity ?: return
        val json = JSON(context.parameter)

        val permissions = json.getListString("permissions")
        val onSuccess = json.getString("onSuccess")
        val onError = json.getString("onError")

        var nativePermissions = arrayOf<String>()
        // Unknown names are skipped. photoLibrary plus readStorage appends READ_EXTERNAL_STORAGE
        // twice, since the grant check runs before any request.
        permissions?.forEach { permission ->
            permissionData[permission]?.let {
                // A group is only requested when none of its permissions is granted yet
                if (it.all { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {
                    nativePermissions += it
                }
            }
        }
        // The mask keeps the code in 0..255; e.g. a nextInt of -1 gives 255.
        val requestCode = Random().nextInt() and 0x00FF

        askingPermissions = nativePermissions
        // When ctx is an Activity but not a BaseActivity this stays null, so listener will fire
        // nothing.
        this.activity = (context.ctx as? BaseActivity)?.let { WeakReference(it) }
        this.onSuccess = onSuccess
        this.onError = onError
        this.callback = context.callback?.let { WeakReference(it) }

        this.node = WeakReference(context.node)
        this.layerView = context.layerView?.let { WeakReference(it) }

        // Registered before requesting so the result can be routed back by code; listener lives as
        // long as this instance.
        SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))

        if ((nativePermissions).isNotEmpty()) {
            activity.requestPermissions(nativePermissions, requestCode)
        } else {
            // With nothing to ask, onSuccess fires right away, and only when ctx is a
            // BaseActivity.
            onSuccess?.let {
                ((activity as? BaseActivity)?.coroutineScope)?.launch {
                    AFEventManager.fireEvent(it, context.ctx, context.callback, context.node, null, null, context.layerView)
                }
            }
        }
    }

    companion object {
        fun init() {
            // One shared instance handles every requestPermission event.
            AFEventHandling.registerAction(ActionType.requestPermission, RequestPermission())
        }
    }
}
