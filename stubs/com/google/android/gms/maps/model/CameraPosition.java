// Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Play services maps,
// play-services-maps): where the map's camera looks (target, at the middle of the map) and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
