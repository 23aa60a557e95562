/*
 * Decides for each cluster whether the map shows one marker for the group or one marker per entry,
 * and picks every marker's icon. The two setters only store state that the render callbacks read
 * later. Nothing here redraws by itself, so a change takes effect the next time the renderer lays
 * out markers.
 */
package de.syreren.views.layer.mapList

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import de.syreren.R

/**
 * Shows map list entries with their own pins (the active or the inactive one) and clusters with
 * the layer's cluster image behind the count. With clustering disabled every entry is its own
 * marker.
 */
class ClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapListEntry>
) : DefaultClusterRenderer<MapListEntry>(context, map, clusterManager) {
    private var disableClustering = false
    /**
     * Null until setClusterDrawable runs; while it is null, clusters keep the library's default
     * icon.
     */
    private var clusterIconGenerator: IconGenerator? = null

    fun setDisableClustering(disable: Boolean) {
        disableClustering = disable
    }

    fun setClusterDrawable(drawable: Drawable) {
        clusterIconGenerator = IconGenerator(context).apply {
            setBackground(drawable)
            // The inflated cluster_icon layout becomes the generator's content, so makeIcon draws
            // the count through this layout on top of the drawable.
            setContentView(LayoutInflater.from(context).inflate(R.layout.cluster_icon, null))
        }
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapListEntry>): Boolean {
        // Disabling overrides the library's own size rule: a group of 10 entries still splits into
        // 10 separate markers.
        return !disableClustering && super.shouldRenderAsCluster(cluster)
    }

    /**
     * An entry that has no marker for its current state keeps the library's default pin.
     */
    override fun onBeforeClusterItemRendered(item: MapListEntry, markerOptions: MarkerOptions) {
        (if (item.active) item.activeMarker else item.inactiveMarker)?.let { markerOptions.icon(it) }
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapListEntry>, markerOptions: MarkerOptions) {
        val generator = clusterIconGenerator
        if (generator == null) {
            super.onBeforeClusterRendered(cluster, markerOptions)
        } else {
            // The icon shows the entry count, so a cluster of 12 entries shows "12"; a new bitmap
            // is made on every cluster render.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon(cluster.size.toString())))
        }
    }
}
