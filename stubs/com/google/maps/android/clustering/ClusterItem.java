// Stand-in for com.google.maps.android.clustering.ClusterItem (Google Maps Android utility library,
// android-maps-utils): something a ClusterManager puts on the map, at its position, with its title.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    /** The title of the item's marker (its info window), or null. */
    String getTitle();
}
