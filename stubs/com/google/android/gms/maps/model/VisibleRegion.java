// Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Play services maps,
// play-services-maps): the part of the earth the map shows, as a box.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
