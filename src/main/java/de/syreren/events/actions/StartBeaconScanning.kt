/*
 * Starts loading beacons, first asking for location permission when stored beacons exist and fine
 * location is not granted. Before asking, perform keeps a weak reference to the application and
 * registers listener under a random request code. The listener loads beacons once the two results
 * arrive with at least one grant. In every other case, beacons are loaded right away.
 */
package de.syreren.events.actions

import android.app.Activity
import android.content.pm.PackageManager
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.lang.ref.WeakReference
import java.util.Random

class StartBeaconScanning: Action {

    /**
     * Set only just before a permission request; the listener reads it when the result arrives.
     */
    private var mos: WeakReference<Mos>? = null

    /**
     * Expects two results, fine then coarse location, in request order; either grant is enough,
     * and a denial of both loads nothing.
     */
    private val listener = { _: Array<String>, result: IntArray ->
        if (result.size == 2 && (result[0] == PackageManager.PERMISSION_GRANTED ||
                    result[1] == PackageManager.PERMISSION_GRANTED)) {
            mos?.get()?.beaconManager?.loadBeaconsWithPermission()
        }
    }

    override suspend fun perform(context: EventContext) {
        // The event context must be an Activity, or this cast throws.
        val ctx = context.ctx as Activity

        val mos = ctx.application as Mos
        val backendService = mos.backendService

        val beaconStore = backendService?.beaconStore

        if (backendService != null && beaconStore != null) {

            val beaconAmount = beaconStore.getAllBeacons()?.count();

            // A null or empty beacon list skips the request and loads directly.
            var permissionRequest = beaconAmount != null &&
                    beaconAmount > 0 &&
                    mos.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED

            if (permissionRequest) {
                // The mask keeps the code in 0..255; for example, nextInt() returning -1 gives
                // 255.
                val code = (Random().nextInt() and 0xff)
                mos.let {
                    this.mos = WeakReference(it)
                    SystemHelper.registerPermissionRequestCallback(code, WeakReference(listener))
                }
                val permissions = mutableListOf(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                val msg = ctx.getString(R.string.startLocationTrackingPermissionQuestion)
                PermissionHelper.askForPermission(ctx, permissions.toTypedArray(), code, msg)
            } else {
                mos.beaconManager.loadBeaconsWithPermission()
            }
        } else {
            // Without a backend service or beacon store, loading starts with no permission check.
            mos.beaconManager.loadBeaconsWithPermission()
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.startBeaconScanning, StartBeaconScanning())
        }
    }
}
