package de.syreren.views.layer.mapList

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import de.syreren.layers.Action
import de.syreren.views.layer.views.LayerMapListEntryViewModel

/**
 * One row of a map list and one item of its map's cluster manager: a query row's title, subtitle
 * and position, the filters it matches, its pin images for the active and inactive state and its
 * distance from the device. data is the row's bound view model.
 */
open class MapListEntry : ClusterItem {
    val data = LayerMapListEntryViewModel()

    var id: Long = 0L
    var innerTitle: String? = null
    var subtitle: String? = null
    var latLng: LatLng? = null
    var filters: List<Filter> = listOf()
    var hidden = false
    var content: String? = null
    var image: String? = null
    var audioGuide: String? = null
    var order: String? = null
    var orderDouble: Double? = null
    var itemActions: List<Action>? = null

    /**
     * The distance as shown ("850 m", "1.5 km"); the row shows it as soon as it is set.
     */
    var distance: String? = null
        set(value) {
            field = value
            data.distance.set(value)
            data.distanceIsVisible.set(!value.isNullOrEmpty())
        }
    var distanceDouble: Float? = null

    var active = false
    var activeImage: Bitmap? = null
    var inactiveImage: Bitmap? = null
    var activeMarker: BitmapDescriptor? = null
    var inactiveMarker: BitmapDescriptor? = null

    init {
        // The row's view hands this entry to the click listener.
        data.entry.set(this)
    }

    override fun getPosition(): LatLng? = latLng

    override fun getTitle(): String? = innerTitle
}
