// Stand-in for com.google.maps.android.clustering.ClusterManager (Google Maps Android utility library,
// android-maps-utils): keeps items and shows them on a GoogleMap through its renderer. cluster() groups
// the items by a grid of 100 dp squares laid over the whole earth at the camera's zoom (Web Mercator),
// so items that lie close together on the screen share a cluster; the renderer shows each cluster as
// one marker or as its items' markers. The camera idle call clusters again when the zoom has changed.
// The map's marker and info window clicks, handed in by the caller, reach the item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> {
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /** True when the click is handled; false lets the map show the info window and centre on it. */
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private static final double GRID_DP = 100.0;

    private final GoogleMap map;
    private final float density;
    private final MarkerManager markerManager = new MarkerManager();
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;
    private Float clusteredZoom;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public DefaultClusterRenderer<T> getRenderer() {
        return renderer;
    }

    /** The old renderer's markers go; the new one shows the clusters at the next cluster(). */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.clear();
        this.renderer = renderer;
        clusteredZoom = null;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    /** Shown at the next cluster(). */
    public void addItem(T item) {
        items.add(item);
    }

    /** The first item equal to this one; gone at the next cluster(). */
    public void removeItem(T item) {
        items.remove(item);
    }

    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        clusteredZoom = zoom;
        double world = 256.0 * density * Math.pow(2, zoom);
        double cell = GRID_DP * density;
        Map<List<Long>, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            double x = (position.longitude + 180.0) / 360.0 * world;
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
            List<Long> key = Arrays.asList((long) Math.floor(x / cell), (long) Math.floor(y / cell));
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> members : cells.values()) {
            clusters.add(new GridCluster<>(members));
        }
        renderer.render(clusters);
    }

    public void onCameraIdle() {
        if (clusteredZoom == null || clusteredZoom != map.getCameraPosition().zoom) {
            cluster();
        }
    }

    /** The item click listener's answer for an item's marker; false for other markers. */
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    public void onInfoWindowClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    private static final class GridCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members;
        private final LatLng position;

        GridCluster(List<T> members) {
            this.members = Collections.unmodifiableList(members);
            double latitude = 0;
            double longitude = 0;
            for (T member : members) {
                latitude += member.getPosition().latitude;
                longitude += member.getPosition().longitude;
            }
            this.position = new LatLng(latitude / members.size(), longitude / members.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
