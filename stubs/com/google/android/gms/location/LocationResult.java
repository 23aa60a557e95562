// Stand-in for com.google.android.gms.location.LocationResult (play-services-location): the fixes of one
// delivery, oldest first; FusedLocationProviderClient puts them into the intents it sends.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    static final String EXTRA_LOCATIONS = "com.google.android.gms.location.LocationResult.locations";

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The result an intent from FusedLocationProviderClient carries; null for any other intent. */
    public static LocationResult extractResult(Intent intent) {
        ArrayList<Location> locations = intent.getParcelableArrayListExtra(EXTRA_LOCATIONS);
        return locations == null ? null : new LocationResult(locations);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    void putInto(Intent intent) {
        intent.putParcelableArrayListExtra(EXTRA_LOCATIONS, new ArrayList<>(locations));
    }
}
