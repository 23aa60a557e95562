// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (Google Play services maps,
// play-services-maps): a map style given as JSON. The plain map keeps it but draws no styled tiles.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
