// Stand-in for com.google.android.gms.maps.Projection (Google Play services maps, play-services-maps):
// screen pixels <-> earth for one camera, in the Web Mercator projection: the whole earth is a square
// of 256 dp at zoom 0 and twice as wide at each zoom step; the camera's target sits in the middle of
// the map inside its padding.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_DP = 256.0;

    final CameraPosition camera;
    final float density;
    final int width;
    final int height;
    final int padLeft;
    final int padTop;
    final int padRight;
    final int padBottom;

    Projection(CameraPosition camera, float density, int width, int height,
               int padLeft, int padTop, int padRight, int padBottom) {
        this.camera = camera;
        this.density = density;
        this.width = width;
        this.height = height;
        this.padLeft = padLeft;
        this.padTop = padTop;
        this.padRight = padRight;
        this.padBottom = padBottom;
    }

    /** The box from the map's top left corner to its bottom right one. */
    public VisibleRegion getVisibleRegion() {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(fromScreen(0, 0))
                .include(fromScreen(width, height))
                .build();
        return new VisibleRegion(bounds);
    }

    PointF toScreen(LatLng point) {
        double world = worldSize();
        double dx = mercatorX(point.longitude) - mercatorX(camera.target.longitude);
        dx -= Math.floor(dx + 0.5);
        double dy = mercatorY(point.latitude) - mercatorY(camera.target.latitude);
        return new PointF((float) (centerX() + dx * world), (float) (centerY() + dy * world));
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double mx = mercatorX(camera.target.longitude) + (x - centerX()) / world;
        double my = mercatorY(camera.target.latitude) + (y - centerY()) / world;
        return new LatLng(latitude(Math.max(0, Math.min(1, my))), mx * 360.0 - 180.0);
    }

    private double worldSize() {
        return TILE_DP * density * Math.pow(2, camera.zoom);
    }

    private float centerX() {
        return padLeft + (width - padLeft - padRight) / 2f;
    }

    private float centerY() {
        return padTop + (height - padTop - padBottom) / 2f;
    }

    /** 0 at the west edge of the world, 1 at the east edge. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the top of the world (about 85 degrees north), 1 at its bottom. */
    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double mercatorY) {
        return 90.0 - 360.0 * Math.atan(Math.exp((mercatorY - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
