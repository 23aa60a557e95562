// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location): receives the
// fixes of FusedLocationProviderClient.requestLocationUpdates on the looper given there.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
