package de.syreren.database

import de.syreren.utils.GeoHelper

internal suspend fun Database.emptyLocationCheck() {
    var locationSucc = false
    // At most two location requests are made, stopping at the first non-null location.
    var tries = 2

    // Try up to two times to get a location fix
    while (!locationSucc && tries > 0) {
        tries--
        val result = GeoHelper.getLocation(ctx, "high")
        if (result.location != null) {
            locationSucc = true
        }
    }

    // Without a fix, the position time and the _distance check are left untouched.
    if (locationSucc) {
        openHelper?.lastPositionTime = 0L
        checkAll(listOf("_distance"))
    }
}
