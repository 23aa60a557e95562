// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps, play-services-maps):
// a marker shown on a GoogleMap. Owner is the stand-in's own link to that map, which draws the marker,
// its info window and takes it off again.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map that shows the marker. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final float alpha;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, Owner owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.alpha = options.getAlpha();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getAlpha() {
        return alpha;
    }

    /** The icon the marker shows; null is the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    public void showInfoWindow() {
        owner.onShowInfoWindow(this);
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
