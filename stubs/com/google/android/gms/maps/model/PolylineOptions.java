// Stand-in for com.google.android.gms.maps.model.PolylineOptions (Google Play services maps,
// play-services-maps): the points and colour GoogleMap.addPolyline draws a line through.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    List<LatLng> getPoints() {
        return points;
    }

    int getColor() {
        return color;
    }
}
