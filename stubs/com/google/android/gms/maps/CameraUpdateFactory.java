// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play services maps,
// play-services-maps): camera moves to a point and zoom, or to the zoom and middle that fit a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(latLng, GoogleMap.clampZoom(zoom)));
    }

    /**
     * The highest zoom at which the box fits the map (inside the map's padding) with padding pixels
     * to spare on each side, looking at the box's middle.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(current -> {
            double west = bounds.southwest.longitude;
            double span = bounds.northeast.longitude - west;
            if (span < 0) span += 360.0;
            double top = Projection.mercatorY(bounds.northeast.latitude);
            double bottom = Projection.mercatorY(bounds.southwest.latitude);
            double width = Math.max(1, current.width - current.padLeft - current.padRight - 2 * padding);
            double height = Math.max(1, current.height - current.padTop - current.padBottom - 2 * padding);
            double tile = Projection.TILE_DP * current.density;
            double zoomX = span > 0 ? log2(width / (tile * span / 360.0)) : Double.MAX_VALUE;
            double zoomY = bottom > top ? log2(height / (tile * (bottom - top))) : Double.MAX_VALUE;
            LatLng middle = new LatLng(Projection.latitude((top + bottom) / 2), west + span / 2);
            return new CameraPosition(middle, GoogleMap.clampZoom((float) Math.min(zoomX, zoomY)));
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
