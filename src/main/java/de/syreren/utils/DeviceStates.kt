/*
 * Answers named device-state queries as strings and lets callers subscribe to changes for two of
 * them. getState maps a field name to a value such as "true"/"false", the platform name, system or
 * device details, or a resource string, and returns null for an unknown or null name.
 * registerListener passes the listener to the application object only for dark mode and location,
 * and only when the application context is a Mos; other fields are ignored.
 */
package de.syreren.utils

import android.content.Context
import android.location.LocationManager
import android.os.Build

import com.google.firebase.crashlytics.internal.common.CommonUtils

import de.syreren.Mos
import de.syreren.R

object DeviceStates {

    fun getState(ctx: Context, field: String?): String? {
        when (field) {
            "darkModeEnabled" -> {
                return if (ctx.resources.getBoolean(R.bool.darkModeEnabled)) "true" else "false"
            }
            "locationEnabled" -> {
                return isLocationEnabled(ctx)
            }
            "os" -> return "android"
            "systemVersionNumber" -> return SystemHelper.getAndroidVersion()
            "systemBuildNumber" -> return SystemHelper.getBuildNumber()
            "category" -> return ctx.resources.getString(R.string.type)
            "model" -> return SystemHelper.getDeviceName()
            "tampered" -> return if (CommonUtils.isRooted(ctx)) "true" else "false"
        }
        return null
    }

    fun registerListener(ctx: Context, field: String?, listener: suspend () -> Boolean) {
        when (field) {
            "darkModeEnabled" -> (ctx.applicationContext as? Mos)?.addDarkModeListener(listener)
            "locationEnabled" -> (ctx.applicationContext as? Mos)?.addLocationListener(listener)
        }
    }

    /**
     * Returns "true" only when location is on: from API 28 the manager is asked directly, before
     * that GPS or network provider being enabled counts. A missing service or any exception gives
     * "false".
     */
    private fun isLocationEnabled(ctx: Context): String {
        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager != null) {
            return try {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    locationManager.isLocationEnabled
                } else {
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                }).toString()
            } catch (ex: Exception) {
                "false"
            }
        }
        return "false"
    }

}
