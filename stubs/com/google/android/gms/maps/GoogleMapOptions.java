// Stand-in for com.google.android.gms.maps.GoogleMapOptions (Google Play services maps,
// play-services-maps): options for SupportMapFragment.newInstance. A lite-mode map is a still
// picture: it can't be dragged and shows no zoom buttons.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private boolean liteMode;

    public GoogleMapOptions() {
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        this.liteMode = enabled;
        return this;
    }

    boolean isLiteMode() {
        return liteMode;
    }
}
