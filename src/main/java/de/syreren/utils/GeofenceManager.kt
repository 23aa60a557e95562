/*
 * Bridges Play Services geofencing with beacon region monitoring: circular geofences built from
 * location data trigger beacon scanning and app events when the device enters or leaves them.
 * registerRegions must run first, because it stores the data list and builds the geofences that
 * registerGeofences later submits. Submitted geofences report to this receiver through a broadcast
 * PendingIntent. onReceive rebuilds each entry's request id in the same underscore format to match
 * a triggering geofence back to its stored data. The companion-held list is process state, so only
 * fences registered in the current process find their data.
 */
package de.syreren.utils

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.orhanobut.logger.Logger
import de.syreren.AFEvent
import de.syreren.Mos
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region

class GeofenceManager : BroadcastReceiver() {

    /**
     * Holds one beacon region plus an optional circular area; only entries with latitude,
     * longitude and radius all non-null become geofences, and events are what fire on a
     * transition.
     */
    data class GeofenceData(val uuidString:String,
                            val uuid:Identifier?,
                            val major:Identifier?,
                            val minor:Identifier?,
                            val latitude:Double?,
                            val longitude:Double?,
                            val radius:Float?,
                            val events:List<AFEvent>)

    companion object {
        private var geofenceDataList: List<GeofenceData>? = null
        private var geofenceList = listOf<Geofence>()
        private val REQUEST_CODE = 53943

        fun registerRegions(locationBasedRegions: List<GeofenceData>) {
            geofenceDataList = locationBasedRegions
            // Entries missing any coordinate or the radius are dropped here but stay in
            // geofenceDataList, so they still match in onReceive; the request id joins uuidString,
            // major and minor with underscores, empty for null parts, e.g. uuidString "abc" with
            // neither major nor minor gives "abc__".
            geofenceList = locationBasedRegions.mapNotNull { af ->
                if (af.latitude != null && af.longitude != null && af.radius != null) {
                    return@mapNotNull Geofence.Builder()
                            .setRequestId("${af.uuidString}_${af.major?.toString() ?: ""}_${af.minor?.toString() ?: ""}")
                            .setCircularRegion(af.latitude, af.longitude, af.radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(
                                    Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
                            )
                            .build()
                }

                return@mapNotNull null
            }
        }

        /**
         * Returns null instead of an empty request so registerGeofences can take the removal
         * branch.
         */
        private fun getGeofencingRequest(): GeofencingRequest? {
            if (geofenceList.isEmpty()) {
                return null
            }

            // INITIAL_TRIGGER_ENTER makes a device already inside a fence at registration get an
            // enter transition right away.
            return GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofenceList).build()
        }

        fun registerGeofences(mos: Mos) {
            val geofencingRequest = getGeofencingRequest()
            val intent = Intent(mos, GeofenceManager::class.java)
            // Using the same request code and intent every call yields an equivalent
            // PendingIntent, so removeGeofences below targets the fences added by an earlier call.
            val geofencePendingIntent = PendingIntent.getBroadcast(mos, REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE)
            // Fences are added only when there is something to add and fine location is granted;
            // otherwise the earlier registrations tied to this PendingIntent are removed.
            if (geofencingRequest != null && mos.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                (mos.applicationContext as? Mos)?.geofenceClient?.addGeofences(geofencingRequest, geofencePendingIntent)
                        ?.addOnSuccessListener {
                            Logger.d("Geofence successfully added")
                        }
                        ?.addOnFailureListener {
                            Logger.e(it, "Geofence failed")
                        }
            } else {
                (mos.applicationContext as? Mos)?.geofenceClient?.removeGeofences(geofencePendingIntent)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent.hasError()) {
            Logger.e("GEOFENCE ERROR - ${geofencingEvent.errorCode}")
            return
        }

        val transition = geofencingEvent.geofenceTransition
        // firstOrNull means that when two data entries share a request id, only the first one is
        // handled.
        geofencingEvent.triggeringGeofences.forEach { fence ->
            val geofenceData = geofenceDataList?.firstOrNull {
                "${it.uuidString}_${it.major?.toString() ?: ""}_${it.minor?.toString() ?: ""}" == fence.requestId
            }
            if (geofenceData != null) {
                // Major and minor are embedded as Ints, and a null one prints as "null", e.g.
                // "abc:null:null".
                val region = Region("${geofenceData.uuidString}:${geofenceData.major?.toInt()}:${geofenceData.minor?.toInt()}", geofenceData.uuid, geofenceData.major, geofenceData.minor)
                val mos = context?.applicationContext as Mos

                val key = Mos.BeaconIdentifier(geofenceData.uuidString, geofenceData.major?.toInt(), geofenceData.minor?.toInt())
                // The beacon region is registered or unregistered regardless of mayShow; mayShow
                // only gates whether the events fire.
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    mos.beaconManager.registerRegion(region)
                    if (mos.mayShow(key, Mos.BeaconEvent.ENTER)) mos.fireGeofenceEvents("enterRegion", geofenceData.events)
                } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    mos.beaconManager.unregisterRegion(region)
                    if (mos.mayShow(key, Mos.BeaconEvent.EXIT)) mos.fireGeofenceEvents("exitRegion", geofenceData.events)
                }
            }
        }
    }
}
