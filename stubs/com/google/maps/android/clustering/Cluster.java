// Stand-in for com.google.maps.android.clustering.Cluster (Google Maps Android utility library,
// android-maps-utils): items of a ClusterManager that lie near each other on the screen.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    /** The mean of the items' positions. */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
