// Stand-in for com.google.maps.android.collections.MarkerManager (Google Maps Android utility library,
// android-maps-utils): the info window adapter a ClusterManager hands the map. No item or cluster
// here has an info window view of its own, so each marker gets the map's default window (its title).
package com.google.maps.android.collections;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerManager implements GoogleMap.InfoWindowAdapter {
    public MarkerManager() {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
