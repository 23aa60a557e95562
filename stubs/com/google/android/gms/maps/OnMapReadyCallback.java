// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Play services maps,
// play-services-maps): told the map once SupportMapFragment.getMapAsync has one.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
