/*
 * Turns a list of beacon configs into AltBeacon region monitoring or geofences, and reports ENTER,
 * EXIT and NEAR events to Mos through coroutines launched on its eventsScope. loadBeacons either
 * registers the configs at once or, depending on beaconMode and the fine location permission,
 * stores them for a later loadBeaconsWithPermission call. Beacons with coordinates go to
 * GeofenceManager. The others become Regions, which are watched both by a bound foreground
 * consumer and by a RegionBootstrap. The hasConsumer, serviceConnected and bootstrap fields keep
 * that setup to once per instance, so beaconMode must be set before loadBeacons is called.
 */
package de.syreren.utils

import android.Manifest
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager

import com.orhanobut.logger.Logger

import de.syreren.BeaconConfig
import de.syreren.Mos
import de.syreren.enums.BeaconMode

import kotlinx.coroutines.launch

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.altbeacon.beacon.startup.BootstrapNotifier
import org.altbeacon.beacon.startup.RegionBootstrap

/**
 * Holds registration state for one Mos instance; the AltBeacon manager itself is the
 * per-application singleton.
 */
class BeaconManager(private val mos: Mos) {

    var permissionRequested: Boolean = false
    private var bootstrap: RegionBootstrap? = null
    private var backgroundPowerSaver: BackgroundPowerSaver? = null
    /**
     * Set before the bind, so the consumer and the notifiers are set up at most once per instance.
     */
    private var hasConsumer: Boolean = false
    /**
     * Stays false until the service connects; before that, monitoring starts from
     * onBeaconServiceConnect with the regions captured at the first bind.
     */
    private var serviceConnected: Boolean = false
    /**
     * Configs held back when registration is deferred; it stays empty if loadBeacons registered
     * directly.
     */
    private var beacons = listOf<BeaconConfig>()
    var beaconMode: BeaconMode? = null

    companion object {
        // Maximum distance in meters to consider a beacon "near"
        private const val NEAR = 8.0
    }

    /**
     * A null or empty list returns before any state or library setup is touched.
     */
    fun loadBeacons(beacons: List<BeaconConfig>?) {
        if (beacons.isNullOrEmpty())
            return

        // Reuses an existing power saver so repeated loads create only one.
        backgroundPowerSaver = backgroundPowerSaver ?: BackgroundPowerSaver(mos)

        val beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(mos)
        // The iBeacon layout
        beaconManager.beaconParsers.add(
            BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")
        )

        // Register right away only in always / with permission mode with location permission granted;
        // otherwise keep the beacons for loadBeaconsWithPermission
        if ((beaconMode != BeaconMode.always && beaconMode != BeaconMode.withPermission)
            || mos.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // For example, a null beaconMode or a denied permission lands here, and nothing is
            // registered until loadBeaconsWithPermission.
            this.beacons = beacons
        } else {
            registerBeacons(mos, beacons)
        }
    }

    /**
     * Registers whatever loadBeacons stored; with an empty list, Mos gets empty config and event
     * maps.
     */
    fun loadBeaconsWithPermission() {
        registerBeacons(mos, this.beacons)
    }

    private fun registerBeacons(mos: Mos, beacons: List<BeaconConfig>) {
        // Configs without a uuid are dropped; when two configs share uuid, major and minor, toMap
        // keeps the later one.
        mos.beaconConfigs = beacons.mapNotNull { c -> c.uuid?.let { Mos.BeaconIdentifier(it, c.major, c.minor) to c } }.toMap()
        // Register beacon event handlers
        mos.registerBeaconEvents(
            beacons
                .filter { it.events.isNotEmpty() }
                .mapNotNull {
                    // Only configs that have both a uuid and at least one event reach
                    // registerBeaconEvents.
                    it.uuid?.let { uuid ->
                        Mos.BeaconIdentifier(
                            uuid,
                            it.major,
                            it.minor
                        ) to it.events
                    }
                }.toMap()
        )

        // Beacons without coordinates are monitored as beacon regions
        val regions = beacons
            .filter { it.uuid != null && (it.latitude == null || it.longitude == null) }
            .mapNotNull {
                // The lowercased uuid serves as the region's first identifier; together with
                // major and minor it forms the region's unique id.
                it.uuid?.lowercase()?.let { uuid ->
                    val identifier = Identifier.parse(uuid)
                    // Major and minor are parsed from their decimal text form.
                    val major = it.major?.let { major -> Identifier.parse("$major") }
                    val minor = it.minor?.let { minor -> Identifier.parse("$minor") }
                    // A missing major or minor renders as the text null in the id, e.g.
                    // "abc…:null:null", so each uuid/major/minor combination gets its own id.
                    Region("$uuid:${it.major}:${it.minor}", identifier, major, minor)
                }
            }

        // Beacons with coordinates are handled as geofences
        val geofences = beacons
            .filter { it.uuid != null && it.latitude != null && it.longitude != null }
            .mapNotNull { config ->
                config.uuid?.let { uuid ->
                    val identifier = Identifier.parse(uuid)
                    val major = config.major?.let { Identifier.parse("$it") }
                    val minor = config.minor?.let { Identifier.parse("$it") }
                    // Unlike the region path, the uuid here is not lowercased, and a null radius
                    // stays null.
                    GeofenceManager.GeofenceData(uuid, identifier, major, minor, config.latitude, config.longitude, config.radius?.toFloat(), config.events)
                }
            }

        // Region data goes to GeofenceManager first, and the geofences are registered after it.
        if (geofences.isNotEmpty()) {
            GeofenceManager.registerRegions(geofences)
            GeofenceManager.registerGeofences(mos)
        }

        if (regions.isNotEmpty()) {
            // getBootstrapNotifier returns a non-null type, so this block runs whenever there are
            // regions.
            getBootstrapNotifier()?.let {
                val beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(mos)
                // The iBeacon layout
                beaconManager.beaconParsers.add(
                    BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")
                )
                // The foreground consumer is bound before the bootstrap is created over the same
                // region list.
                startForegroundScan(beaconManager, regions)
                bootstrap = RegionBootstrap(it, regions)
            }
        }
    }

    private fun startForegroundScan(
        beaconManager: org.altbeacon.beacon.BeaconManager,
        regions: List<Region>
    ) {
        // Later calls skip the binding and only reach the re-monitoring step at the end.
        if (!hasConsumer) {
            hasConsumer = true

            // Enable foreground scanning of beacons
            beaconManager.bind(object : BeaconConsumer {
                // Uses the regions from the first call only; regions added later reach monitoring
                // through the end of this method or through registerRegion.
                override fun onBeaconServiceConnect() {
                    serviceConnected = true
                    // Register for specific beacon regions
                    regions.forEach { beaconManager.startMonitoringBeaconsInRegion(it) }
                }

                override fun getApplicationContext(): Mos = mos

                // Only logs, and performs no unbinding.
                override fun unbindService(connection: ServiceConnection) {
                    Logger.e("Unbind")
                }

                // Reports success without calling anything.
                override fun bindService(
                    intent: Intent,
                    connection: ServiceConnection,
                    flags: Int
                ): Boolean = true
            })

            // Handling the monitoring of the regions
            beaconManager.removeAllMonitorNotifiers()
            // Clears earlier monitor notifiers so that this one is in place for the regions
            // monitored here.
            beaconManager.addMonitorNotifier(object : MonitorNotifier {
                override fun didEnterRegion(region: Region?) {
                    region?.let {
                        getBeaconIdentifier(it)?.let { beaconID ->
                            mos.eventsScope.launch { mos.fireBeaconEvents(beaconID, Mos.BeaconEvent.ENTER) }
                            // start ranging to observe the beacon's proximity
                            beaconManager.startRangingBeaconsInRegion(it)
                        }
                    }
                }

                override fun didExitRegion(region: Region?) {
                    region?.let {
                        getBeaconIdentifier(it)?.let { beaconID ->
                            mos.eventsScope.launch { mos.fireBeaconEvents(beaconID, Mos.BeaconEvent.EXIT) }
                            // Stop following the beacon's proximity
                            beaconManager.stopRangingBeaconsInRegion(it)
                        }
                    }
                }

                // An INSIDE or unknown state is treated like an entry, so a device already inside
                // a region at start still gets ENTER and ranging; OUTSIDE is ignored.
                override fun didDetermineStateForRegion(state: Int, region: Region?) {
                    if (region == null || state == MonitorNotifier.OUTSIDE) return
                    getBeaconIdentifier(region)?.let {
                        mos.eventsScope.launch { mos.fireBeaconEvents(it, Mos.BeaconEvent.ENTER) }
                        // start ranging to observe the beacon's proximity
                        beaconManager.startRangingBeaconsInRegion(region)
                    }
                }
            })

            // Fire a NEAR event when any ranged beacon is within NEAR meters
            beaconManager.addRangeNotifier(object : RangeNotifier {
                override fun didRangeBeaconsInRegion(beacons: MutableCollection<Beacon>, region: Region) {
                    // Distance is in meters: a beacon ranged at 7.5 fires NEAR, one at 8.1 does
                    // not; it fires again on every ranging callback that stays within range.
                    if (beacons.any { it.distance <= NEAR })
                        getBeaconIdentifier(region)?.let {
                            mos.eventsScope.launch { mos.fireBeaconEvents(it, Mos.BeaconEvent.NEAR) }
                        }
                }
            })

        }

        // Once the service is already connected, monitoring must be restarted here because
        // onBeaconServiceConnect will not run again.
        if (serviceConnected)
        // Register for specific beacon regions again
            regions.forEach { beaconManager.startMonitoringBeaconsInRegion(it) }
    }

    /**
     * The first call creates the bootstrap and the foreground scan for this one region; later
     * calls add the region to the existing bootstrap.
     */
    fun registerRegion(region: Region) {
        if (bootstrap == null) {
            getBootstrapNotifier()?.let {
                val beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(mos)
                // The iBeacon layout
                beaconManager.beaconParsers.add(
                    BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")
                )

                startForegroundScan(beaconManager, listOf(region))
                bootstrap = RegionBootstrap(it, region)
            }
        } else {
            // Before the connection, the region is only added to the bootstrap.
            if (serviceConnected) {
                // Register for specific beacon regions again
                val beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(mos)
                beaconManager.startMonitoringBeaconsInRegion(region)
            }
            bootstrap?.addRegion(region)
        }
    }

    /**
     * Only the bootstrap is told; monitoring or ranging started on the AltBeacon manager is not
     * stopped here.
     */
    fun unregisterRegion(region: Region) {
        bootstrap?.removeRegion(region)
    }

    /**
     * Rebuilds the key used for Mos events from the region's identifiers, with the uuid taken from
     * id1's UUID form; without id1 the result is null and no event fires.
     */
    private fun getBeaconIdentifier(region: Region): Mos.BeaconIdentifier? =
        region.id1?.toUuid()?.let {
            var major: Int? = null
            try {
                // A missing id2 or one that fails toInt leaves major null, and the same holds for
                // minor below.
                major = region.id2?.toInt()
            } catch (_: Exception) {
            }
            var minor: Int? = null
            try {
                minor = region.id3?.toInt()
            } catch (_: Exception) {
            }

            Mos.BeaconIdentifier(it.toString(), major, minor)
        }

    /**
     * Each call returns a new notifier; unlike the foreground notifier, it fires ENTER and EXIT
     * without starting or stopping ranging.
     */
    private fun getBootstrapNotifier(): BootstrapNotifier {
        return object : BootstrapNotifier {
            override fun getApplicationContext(): Mos = mos

            override fun didDetermineStateForRegion(state: Int, region: Region?) {
                // As in the foreground notifier, any state other than OUTSIDE is reported as
                // ENTER.
                if (region == null || state == MonitorNotifier.OUTSIDE) return
                getBeaconIdentifier(region)?.let {
                    mos.eventsScope.launch { mos.fireBeaconEvents(it, Mos.BeaconEvent.ENTER) }
                }
            }

            override fun didEnterRegion(region: Region?) {
                region?.let {
                    getBeaconIdentifier(it)?.let { beaconID ->
                        mos.eventsScope.launch { mos.fireBeaconEvents(beaconID, Mos.BeaconEvent.ENTER) }
                    }
                }
            }

            override fun didExitRegion(region: Region?) {
                region?.let {
                    getBeaconIdentifier(it)?.let { beaconID ->
                        mos.eventsScope.launch { mos.fireBeaconEvents(beaconID, Mos.BeaconEvent.EXIT) }
                    }
                }
            }
        }
    }
}
