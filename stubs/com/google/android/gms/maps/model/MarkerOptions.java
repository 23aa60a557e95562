// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play services maps,
// play-services-maps): what GoogleMap.addMarker makes a marker from. No icon means the default pin.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private float alpha = 1f;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Opacity, 0 (clear) to 1 (opaque). */
    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    LatLng getPosition() {
        return position;
    }

    String getTitle() {
        return title;
    }

    float getAlpha() {
        return alpha;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }
}
