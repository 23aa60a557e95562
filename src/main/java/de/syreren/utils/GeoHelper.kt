/*
 * Keeps one shared location-tracking session and hands each fix to callbacks registered per View
 * and per key triple. Tracking runs by broadcasting "start" and "stop" intents to GeoReceiver;
 * fixes come back through onLocation, which reverse-geocodes them and notifies the callbacks of
 * views marked running. The public startTracking, stopTracking, pauseView and resumeView edit the
 * shared maps and flags and decide when to send those broadcasts, while permission prompts go
 * through PermissionHelper with results routed back by SystemHelper. getLocation is a separate
 * one-shot suspend lookup on the fused location provider and touches none of the tracking state.
 */
package de.syreren.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.orhanobut.logger.Logger
import de.syreren.R
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Random
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Helper methods for GPS-tracking
 */
object GeoHelper{
    /**
     * Receives results of the shared tracking session; gotPosition fires for each fix, gotAddress
     * only when geocoding yielded a non-null address.
     */
    interface PositionCallback{
        fun gotPosition(latitude : Double, longitude : Double)
        fun gotAddress(address : String)
        fun locationDisabled()
    }

    /**
     * Compared by value so that stopTracking can build a new instance from the same three keys and
     * find the callback startTracking stored; registering the same triple twice on one view
     * replaces the earlier callback.
     */
    private class KeyTupel(internal var latKey : String?,
                           internal var lonKey : String?,
                           internal var addressKey : String?){
        /**
         * All three nullable keys must match; the javaClass check makes an instance of any other
         * class unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as KeyTupel

            if (latKey != other.latKey) return false
            if (lonKey != other.lonKey) return false
            if (addressKey != other.addressKey) return false

            return true
        }

        /**
         * Consistent with equals: a null key contributes 0 and each step multiplies by 31 before
         * adding the next key's hash.
         */
        override fun hashCode(): Int {
            var result = latKey?.hashCode() ?: 0
            result = 31 * result + (lonKey?.hashCode() ?: 0)
            result = 31 * result + (addressKey?.hashCode() ?: 0)
            return result
        }
    }

    private var geocoder : Geocoder? = null
    /**
     * 1000 * 60 * 5 = 300000 ms, the default freshness limit for getLocation's cached fix.
     */
    private const val MAX_AGE = 1000L * 60L * 5L
    /**
     * Set by a startTracking call with background true and cleared only by a stopTracking call
     * with background true; on Android Q and later it adds ACCESS_BACKGROUND_LOCATION to the
     * prompt, and it keeps pauseView from stopping the receiver.
     */
    private var background = false
    /**
     * Latest fix seen by onLocation; startTracking replays it so a new registration gets a
     * position without waiting.
     */
    private var lastLocation : Location? = null
    /**
     * True once a start broadcast was sent and false after the private stopTracking; pauseView
     * leaves it set so resumeView can restart the receiver.
     */
    private var running = false
    /**
     * Replaced with new maps rather than changed in place, so a callback that registers or
     * unregisters during onLocation does not disturb the loop over the old map.
     */
    private var callbacks : Map<View, Map<KeyTupel, PositionCallback>> = emptyMap()
    /**
     * False while a view is paused; onLocation skips views that are absent or false here.
     */
    private var viewRunning : Map<View, Boolean> = emptyMap()

    /**
     * Weak so the pending permission prompt does not keep the Activity alive; the callback below
     * reads it.
     */
    private var contextRef : WeakReference<Context>? = null

    /**
     * Strong reference to the pending getLocation permission callback, which SystemHelper holds
     * only weakly.
     */
    private var locationPermissionCallback : ((Array<String>, IntArray) -> Unit)? = null

    /**
     * Runs after the tracking permission dialog; does nothing if the Activity behind contextRef is
     * gone. Fine or coarse must be granted, and on Android Q and later in background mode
     * the third (background) result must be granted as well.
     */
    private val callback : (Array<String>, IntArray) -> Unit = { _, grantResults ->
        if (contextRef?.get() != null) {
            val context = contextRef?.get()

            // Result indexes follow the permissions array built in startTracking: 0 fine, 1
            // coarse, 2 background. For example, [granted, denied] in background mode on Q gives
            // size 2, so nothing starts.
            if (grantResults.size >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                if (!background || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    context?.let { startTracking(it) }
                } else if (grantResults.size >= 3 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    context?.let { startTracking(it) }
                }
            }
        }
    }

    /**
     * Builds the address from one geocoder result by joining postal code, locality and country
     * name with ", " and skipping null parts; postalCode "10115", locality "Berlin", country
     * "Germany" gives "10115, Berlin, Germany", and without a postal code "Berlin, Germany". The
     * geocoder call blocks the calling thread.
     */
    fun onLocation(location: Location) {
        lastLocation = location
        var address : String? = null
        // geocoder is null before tracking starts and after the private stopTracking, so fixes are
        // then delivered without an address.
        if (geocoder != null) {
            try {
                val adresses = geocoder!!.getFromLocation(location.latitude, location.longitude, 1)
                if (adresses != null) {
                    if (adresses.size > 0) {
                        val address_line = adresses[0]
                        address = address_line.postalCode
                        if (address_line.locality != null)
                            address = if (address != null)
                                "$address, ${address_line.locality}"
                            else
                                address_line.locality
                        if (address_line.countryName != null)
                            address = if (address != null)
                                "$address, ${address_line.countryName}"
                            else
                                address_line.countryName
                        if (address != null)
                            Logger.d("Got address: $address")
                    }
                }
            } catch (ex: IOException) {
                // A geocoder failure only leaves address null; positions are still delivered
                // below.
                ex.printStackTrace()
            }
        }
        // For each callback of each running view, gotPosition is called first and gotAddress
        // follows when an address exists.
        for (view in callbacks.keys){
            if (!viewRunning.containsKey(view) ||
                viewRunning[view] != true) continue
            val viewCallbacks = callbacks[view]
            viewCallbacks?.let {
                for (key in it.keys) {
                    val callback = it[key]
                    callback?.gotPosition(location.latitude, location.longitude)
                    if (address != null && callback != null)
                        callback.gotAddress(address)
                }
            }
        }
    }

    /**
     * Returns "ok" with a location or "failed" with null. It asks for permission when an Activity
     * is given, returns the provider's last known fix if it is newer than maxAge (default
     * MAX_AGE), and otherwise requests one fresh fix within timeOut, falling back to the stale
     * fix.
     */
    suspend fun getLocation(
            ctx: Context,
            accuracy: String,
            timeOut: Long = 30000,
            maxAge: Long? = null
    ): GeoHelperResult {
        // A single update is wanted; with the default timeOut of 30000, maxWaitTime is 15000. Only
        // "high", in any letter case, selects high accuracy; any other string selects balanced
        // power.
        val request = LocationRequest().apply {
            numUpdates = 1
            interval = 1L
            fastestInterval = 1L
            maxWaitTime = timeOut / 2
            priority = if (accuracy.equals("high", true)) {
                LocationRequest.PRIORITY_HIGH_ACCURACY
            } else {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }
        }
        if ((ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The permission dialog needs an Activity, so other contexts fail at once.
            if (ctx !is Activity)
                return GeoHelperResult("failed", null)
            // The and 0xFF keeps the request code in 0..255.
            val reqCode = (request.hashCode() + Random().nextInt()) and 0xFF
            // Suspends until SystemHelper delivers the result; it resumes true only for exactly
            // two results with fine or coarse granted.
            val permissionResult = suspendCoroutine<Boolean> { continuation ->
                val permissionCallback : (Array<String>, IntArray) -> Unit = { _, grantResults ->
                    locationPermissionCallback = null
                    continuation.resume(
                            grantResults.size == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    )
                }
                locationPermissionCallback = permissionCallback
                SystemHelper.registerPermissionRequestCallback(reqCode, WeakReference(permissionCallback))
                PermissionHelper.askForPermission(
                        ctx,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        reqCode,
                        ctx.getString(R.string.geoHelperPermissionQuestion)
                )
            }
            if (!permissionResult)
                return GeoHelperResult("failed", null)
        }

        val locationClient = LocationServices.getFusedLocationProviderClient(ctx)
        // Tasks.await blocks and may not run on the main thread, so it runs on the IO dispatcher.
        val location = withContext(Dispatchers.IO) {
            Tasks.await(locationClient.lastLocation)
        }
        var lastLocation = location
        // A fix counts as fresh when its time lies within maxAge of now; with the default 300000
        // ms, a fix 200 s old is returned and one 400 s old is not.
        if (lastLocation != null &&
                lastLocation!!.time > Date().time - (maxAge ?: MAX_AGE)) {
            return GeoHelperResult("ok", lastLocation)
        }

        // On timeout the older last known location is used as fallback
        lastLocation = withTimeoutOrNull(timeOut) {
            // The callback unregisters itself after the first result, and cancellation by the
            // timeout unregisters it too, so no updates outlive the call. A result without a
            // location resumes with the stale fix.
            suspendCancellableCoroutine<Location?> { continuation ->
                val locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        super.onLocationResult(locationResult)
                        locationClient.removeLocationUpdates(this)
                        continuation.resume(locationResult?.lastLocation ?: lastLocation)
                    }
                }
                continuation.invokeOnCancellation {
                    locationClient.removeLocationUpdates(locationCallback)
                }
                // A null Looper makes requestLocationUpdates use the calling thread's looper, so
                // the request is issued on Main.
                launch(Dispatchers.Main) {
                    locationClient.requestLocationUpdates(request, locationCallback, null)
                }
            }
        } ?: location
        if (lastLocation != null) {
            return GeoHelperResult("ok", lastLocation)
        }

        return GeoHelperResult("failed", null)
    }

    /**
     * Asks for permission only when both fine and coarse are denied (and, in background mode on Q
     * and later, background too). It returns true when the dialog is shown, leaving the start to
     * the callback, or when tracking started; it returns false for a non-Activity context or when
     * firstTry is false.
     */
    private fun startTracking(ctx : Context, firstTry : Boolean = true) : Boolean{
        geocoder = Geocoder(ctx)
        return if ((ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (! background || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(
                        ctx,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED)
        ) {
            if (ctx is Activity && firstTry){
                val reqCode = Random().nextInt() and 0xFF
                contextRef = WeakReference(ctx)
                // The callback property lives as long as this object, so the weak reference held
                // by SystemHelper stays valid.
                SystemHelper.registerPermissionRequestCallback(reqCode, WeakReference(callback))
                val permissions =
                        if (background && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        } else{
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                        }

                PermissionHelper.askForPermission(ctx, permissions, reqCode, ctx.getString(R.string.geoHelperPermissionQuestion))
                true
            } else
                false
        } else{
            val locIntent = Intent(ctx, GeoReceiver::class.java)
            locIntent.action = "start"
            ctx.sendBroadcast(locIntent)
            running = true
            true
        }
    }

    /**
     * Clears geocoder and running even when ctx is null, in which case no stop broadcast is sent.
     */
    private fun stopTracking(ctx : Context?) : Boolean{
        ctx?.let {
            val locIntent = Intent(it, GeoReceiver::class.java)
            locIntent.action = "stop"
            it.sendBroadcast(locIntent)
        }

        geocoder = null
        running = false
        return true
    }

    fun startTracking(ctx : Context, view: View, lat: String?, lon: String?, addressKey: String?, background: Boolean, callback: PositionCallback) : Boolean{
        if (background)
            GeoHelper.background = true
        // When tracking is already running for a view that isn't paused, no permission check or
        // start broadcast is repeated; after all views paused the receiver is started again.
        if (running && viewRunning.values.contains(true) || startTracking(ctx)){
            // Adds or replaces the callback for this key triple and marks the view running. The
            // replay of lastLocation reaches every running view's callbacks, not only the new one.
            val viewCallbacks = callbacks[view] ?: mapOf()
            callbacks = callbacks + Pair(view, viewCallbacks +
                    Pair(KeyTupel(lat, lon, addressKey), callback))
            viewRunning = viewRunning + Pair(view, true)
            lastLocation?.let {
                onLocation(it)
            }
            return true
        }
        // Reached when permission is missing and no dialog could be shown.
        return false
    }

    /**
     * Removes the callback; an emptied view is dropped, and when no views remain tracking stops. A
     * background true call stops tracking and clears background mode even while other views are
     * still registered.
     */
    fun stopTracking(view : View, lat: String?, lon: String?, addressKey: String?, background: Boolean){
        if (callbacks.containsKey(view)){
            val viewCallbacks = callbacks[view]
            val key = KeyTupel(lat, lon, addressKey)
            if (viewCallbacks != null && viewCallbacks.containsKey(key)) {
                val newViewCallbacks = viewCallbacks - key
                callbacks = callbacks + Pair(view, newViewCallbacks)
                if (newViewCallbacks.isEmpty()) {
                    callbacks = callbacks - view
                    viewRunning = viewRunning - view
                    if (callbacks.isEmpty()) {
                        stopTracking(view.context)
                    }
                }
            }
        }

        if (background) {
            stopTracking(view.context)
            GeoHelper.background = false
        }
    }

    /**
     * Sends stop only outside background mode and once no view is running; running stays set so
     * resumeView can restart.
     */
    fun pauseView(view: View){
        if (viewRunning.containsKey(view)){
            viewRunning = viewRunning + Pair(view, false)
            if (! background && ! viewRunning.values.contains(true)){
                val locIntent = Intent(view.context, GeoReceiver::class.java)
                locIntent.action = "stop"
                view.context.sendBroadcast(locIntent)
            }
        }
    }

    /**
     * Sends start whenever running is set, even if the receiver was never stopped.
     */
    fun resumeView(view: View){
        if (viewRunning.containsKey(view)){
            viewRunning = viewRunning + Pair(view, true)
            if (running) {
                val locIntent = Intent(view.context, GeoReceiver::class.java)
                locIntent.action = "start"
                view.context.sendBroadcast(locIntent)
            }
        }
    }
}
