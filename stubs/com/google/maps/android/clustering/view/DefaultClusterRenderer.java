// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (Google Maps Android
// utility library, android-maps-utils): shows a ClusterManager's clusters as markers on its map. A
// cluster of more than one item is one marker (a round badge with the count); otherwise each item is
// a marker at its position with its title and the default pin. Subclasses change that through the
// three protected hooks. render, getClusterItem and clear are the stand-in's own links to its
// ClusterManager.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context context;
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();
    private final List<T> shownItems = new ArrayList<>();
    private final List<Marker> shownItemMarkers = new ArrayList<>();
    private final Map<Marker, T> markerItems = new IdentityHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 1;
    }

    /** Called with the item's marker options (position and title set) before the marker is added. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called with the cluster's marker options (position set) before the marker is added. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(countBadge(cluster.getSize())));
    }

    /** The marker shown now for this item (the same object, else an equal one), or null. */
    public Marker getMarker(T item) {
        for (int i = 0; i < shownItems.size(); i++) {
            if (shownItems.get(i) == item) return shownItemMarkers.get(i);
        }
        int index = shownItems.indexOf(item);
        return index >= 0 ? shownItemMarkers.get(index) : null;
    }

    /** The item a marker shows; null for a cluster's marker or a marker not made here. */
    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /** Shows these clusters in place of the ones shown before. */
    public void render(List<Cluster<T>> clusters) {
        clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                markers.add(map.addMarker(options));
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    markers.add(marker);
                    shownItems.add(item);
                    shownItemMarkers.add(marker);
                    markerItems.put(marker, item);
                }
            }
        }
    }

    /** Takes all markers made here off the map. */
    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        shownItems.clear();
        shownItemMarkers.clear();
        markerItems.clear();
    }

    /** A 40 dp blue disc with the count in white. */
    private Bitmap countBadge(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        Bitmap badge = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff1e63c4);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return badge;
    }
}
