/*
 * Runs location tracking through broadcasts. START_ACTION requests high-accuracy fused updates,
 * which come back to this same receiver as GOT_LOCATION_ACTION; STOP_ACTION cancels them. Each
 * location goes to GeoHelper.onLocation and, if the application object implements
 * LocationActionManager, to executeLocationActions.
 */
package de.syreren.utils

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.orhanobut.logger.Logger

class GeoReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        context ?: return
        // Other actions are ignored.
        when (intent.action) {
            GOT_LOCATION_ACTION -> {
                extractLocation(context, intent)
            }
            START_ACTION -> {
                startTracking(context)
            }
            STOP_ACTION -> {
                stopTracking(context)
            }
        }
    }

    /**
     * Start and stop build this with the same component, action and request code, so
     * removeLocationUpdates matches the PendingIntent that requestLocationUpdates registered. It
     * is mutable because the location service attaches the result as extras.
     */
    private fun getPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, GeoReceiver::class.java)
        intent.action = GOT_LOCATION_ACTION
        return PendingIntent.getBroadcast(context, GOT_LOCATION_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    private fun extractLocation(context: Context, intent: Intent) {
        val result = LocationResult.extractResult(intent)
        if (result?.lastLocation != null) {
            GeoHelper.onLocation(result.lastLocation)
            val ctx = context.applicationContext
            if (ctx is LocationActionManager) {
                ctx.executeLocationActions(result.lastLocation)
            }
        }
    }

    private fun startTracking(context: Context) {
        // Either permission is enough; the request is skipped only when both are denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.e("No permission")
            return
        }
        val request = LocationRequest()
        // 10000 ms, i.e. 10 s. A maxWaitTime equal to the interval means results are not held back
        // for batching.
        request.interval = 10000
        request.fastestInterval = 10000
        request.maxWaitTime = 10000
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val intent = getPendingIntent(context)
        val locationClient = LocationServices.getFusedLocationProviderClient(context)
        locationClient.requestLocationUpdates(request, intent)
    }

    private fun stopTracking(context: Context) {
        val intent = getPendingIntent(context)
        val locationClient = LocationServices.getFusedLocationProviderClient(context)
        locationClient.removeLocationUpdates(intent)
    }

    companion object {
        private const val GOT_LOCATION_CODE = 423
        const val GOT_LOCATION_ACTION = "gotLocation"
        const val START_ACTION = "start"
        const val STOP_ACTION = "stop"
    }
}
