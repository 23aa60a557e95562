/*
 * Handles the getLocation action by reading the device position and firing the event named in its
 * JSON parameter. If neither location permission is held, perform saves the event's pieces in
 * instance fields, registers the listener under a request code and asks the user. After a grant,
 * the listener rebuilds the EventContext and calls perform again. With permission, getLocation
 * asks GeoHelper for a position, can reverse-geocode it, and fires onSuccess with a result JSON or
 * onError.
 */
package de.syreren.events.actions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.GeoHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetLocationAction : Action {

    override suspend fun perform(context : EventContext) {
        val ctx = context.ctx
        val parameter = context.parameter
        val callback = context.callback

        // Any missing piece, or a callback that is not an AFView, ends the action without firing
        // an event.
        if(ctx == null || parameter == null || callback == null || callback !is AFView)
            return

        val activity = ctx as? NodeActivity ?: return

        if(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Masking with 255 keeps the request code in 0..255.
            val requestCode = Random().nextInt().and(255)
            // The pending request is kept in fields of this one registered instance, so a second
            // request before the user answers replaces the first.
            lastAction = context.action
            lastParameter = context.parameter
            lastNode = context.node
            lastData = context.data
            lastEventParameter = context.eventParameter
            systemContext = WeakReference<Context>(ctx)
            this.callback = WeakReference<NodeTaskHandler>(callback)
            layerView = context.layerView?.let { WeakReference<LayerView>(it) }
            // Only a weak reference goes to SystemHelper; the listener field keeps the lambda
            // alive.
            SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference<(Array<String>, IntArray) -> Unit>(listener))

            PermissionHelper.askForPermission(ctx as Activity, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requestCode, ctx.getString(R.string.startLocationTrackingPermissionQuestion))
            return
        }

        val json = JSON(parameter)
        val getAddress = json.getBoolean("getAddress") ?: false

        // Without an onSuccess event there is nothing to report, so the action stops here.
        val onSuccess = json.getString("onSuccess") ?: return
        val onError = json.getString("onError")
        val async = json.getBoolean("async") ?: false

        // maxAge and timeOut are read as seconds; getLocation multiplies both by 1000.
        val maxAge = json.getLong("maxAge")

        val timeOut = json.getLong("timeOut") ?: 60L

        // In async mode perform returns at once; otherwise it suspends until an event has fired.
        if(async) {
            activity.coroutineScope.launch { getLocation(context, getAddress, onSuccess, onError, maxAge, timeOut) }
        } else {
            getLocation(context, getAddress, onSuccess, onError, maxAge, timeOut)
        }
    }

    // Re-runs the stored action once one of the location permissions has been granted
    private val listener = { permissions: Array<String>, grantResults: IntArray ->

        val ctx = systemContext?.get()

        val callback = callback?.get()

        val action = lastAction
        val p = lastParameter
        val n = lastNode
        val d = lastData
        val ep = lastEventParameter


        if(ctx != null && ctx is BaseActivity && callback != null && n != null && grantResults.size == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            // The listener only acts when the callback has two results and either permission was
            // granted; otherwise the saved fields stay as they are.
            val context = EventContext(action, p, ctx, callback, n, layerView?.get(), d, ep)

            // The fields are cleared before relaunching, so a repeated answer finds no node and
            // does nothing.
            lastAction = null
            lastParameter = null
            lastNode = null
            lastData = null
            lastEventParameter = null
            systemContext = null

            this@GetLocationAction.callback = null
            layerView = null

            ctx.coroutineScope.launch {
                // perform checks the permission again before reading the location.
                perform(context)
            }
        }
    }

    private var lastAction: ActionType? = null
    private var lastParameter: String? = null
    private var lastNode: AFNode? = null
    private var lastData: JSON? = null
    private var lastEventParameter: JSON? = null

    private var systemContext: WeakReference<Context>? = null
    private var callback: WeakReference<NodeTaskHandler>? = null
    private var layerView : WeakReference<LayerView>? = null

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.getLocation, GetLocationAction())
        }

        /**
         * A null event name, such as an absent onError, is skipped.
         */
        private suspend fun fireEvent(context: EventContext, event: String?, parameter: JSON? = null) {
            if(event == null)
                return

            AFEventManager.fireEvent(event, context.ctx, context.callback, context.node, null, parameter, context.layerView)
        }

        private suspend fun getLocation(context : EventContext, getAddress : Boolean, onSuccess : String, onError : String?, maxAge : Long?, timeOut : Long) {

            // For example, maxAge 30 becomes 30000 ms, and the default timeOut of 60 becomes 60000
            // ms.
            val maxAgeMs = maxAge?.let { it * 1000 }
            val locationResult = GeoHelper.getLocation(context.ctx!!, "medium", timeOut * 1000L, maxAgeMs)

            val location = locationResult.location
            if(location == null) {
                fireEvent(context, onError)
                return
            }

            val result = JSON(mapOf("latitude" to location.latitude, "longitude" to location.longitude))

            if(getAddress) {
                val geocoder = Geocoder(context.ctx!!)

                // Geocoding runs on the IO dispatcher; an IOException fires onError and drops the
                // coordinates.
                val addresses = try {
                    withContext(Dispatchers.IO) {
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    }
                } catch (e: IOException) {
                    fireEvent(context, onError)
                    return
                }

                // A null or empty address list still leads to onSuccess with only latitude and
                // longitude.
                if(addresses?.isNotEmpty() == true) {
                    val address = addresses[0]!!

                    // Each available part is stored on its own and appended to the combined address line
                    val street = address.thoroughfare?.let { result.put(it, "street"); it }
                    // JSON.put takes the value first and the key second. For example, Main St, 5,
                    // 12345, Town, DE becomes "Main St 5 12345, Town DE". A missing part is left
                    // out, and the next part starts the line.
                    val houseNumber = address.subThoroughfare?.let { result.put(it, "houseNumber"); street?.let { s -> "$s $it" } ?: it } ?: street
                    val postCode = address.postalCode?.let { result.put(it, "zip"); houseNumber?.let { h -> "$h $it" } ?: it } ?: houseNumber
                    val locality = address.locality?.let { result.put(it, "city"); postCode?.let { pc -> "$pc, $it" } ?: it } ?: postCode
                    val fullAddress = address.countryCode?.let { result.put(it, "country"); locality?.let { l -> "$l $it" } ?: it } ?: locality

                    // An address line is written only when at least one part was found.
                    if(fullAddress != null)
                        result.put(fullAddress, "address")
                }
            }

            fireEvent(context, onSuccess, result)
        }
    }
}
