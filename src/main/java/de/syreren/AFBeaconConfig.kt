package de.syreren

/**
 * The legacy beacon settings of a node context ("beacon" in the context settings): its list of
 * regions under "beacons". BeaconStore.addBeacons turns each into a BeaconConfig.
 */
class AFBeaconConfig(json: JSON?) {
    @ParcelClass(arg = AFRegionEntry::class)
    var beacons: List<AFRegionEntry> = json?.getListJSON("beacons")?.map { AFRegionEntry(it) } ?: emptyList()

    constructor() : this(null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AFBeaconConfig
        return beacons == other.beacons
    }

    override fun hashCode(): Int = beacons.hashCode()
}
