// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Play services maps,
// play-services-maps): the smallest box holding the points given to its Builder. A box may cross the
// 180th meridian; then its west edge lies east of its east edge.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The middle of the box: the mean latitude and the longitude halfway from west to east. */
    public LatLng getCenter() {
        double west = southwest.longitude;
        double span = lngSpan(west, northeast.longitude);
        return new LatLng((southwest.latitude + northeast.latitude) / 2, west + span / 2);
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && lngContains(southwest.longitude, northeast.longitude, point.longitude);
    }

    private static double lngSpan(double west, double east) {
        return west <= east ? east - west : east - west + 360.0;
    }

    private static boolean lngContains(double west, double east, double lng) {
        return west <= east ? lng >= west && lng <= east : lng >= west || lng <= east;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder() {
        }

        /** Widens the box to hold the point, to the west or east, whichever adds less longitude. */
        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!lngContains(west, east, lng)) {
                double westward = ((west - lng) % 360.0 + 360.0) % 360.0;
                double eastward = ((lng - east) % 360.0 + 360.0) % 360.0;
                if (westward < eastward) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
