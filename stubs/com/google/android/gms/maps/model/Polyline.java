// Stand-in for com.google.android.gms.maps.model.Polyline (Google Play services maps,
// play-services-maps): a line shown on a GoogleMap, with the points and colour its options had when it
// was added. The constructor's onRemove is the stand-in's own link to that map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final Consumer<Polyline> onRemove;

    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.color = options.getColor();
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
