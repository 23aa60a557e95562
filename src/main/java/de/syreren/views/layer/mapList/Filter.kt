package de.syreren.views.layer.mapList

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import de.syreren.BackendService
import de.syreren.NodeActivity
import de.syreren.utils.ImageHelper
import kotlinx.coroutines.launch

/**
 * One filter button of a map list: a row matches it when the row's field matches the value (a
 * regular expression). Its images show the button in either state; its pin images, once loaded,
 * mark the entries it lets through. A new filter is active.
 */
class Filter(
    val field: String,
    val value: String,
    val activeImage: String?,
    val inactiveImage: String?,
    activePinImage: String?,
    inactivePinImage: String?,
    private val backendService: BackendService,
    activity: NodeActivity
) {
    val regex = Regex(value)
    var active = true

    var activeBitmap: Bitmap? = null
    var inactiveBitmap: Bitmap? = null
    var activeMarker: BitmapDescriptor? = null
    var inactiveMarker: BitmapDescriptor? = null

    init {
        activity.systemHelper?.let { systemHelper ->
            activity.coroutineScope.launch {
                activePinImage?.let { image ->
                    activeBitmap = MapListLayerView.toScaledBitmap(
                        activity,
                        (ImageHelper.loadImage(image, activity, systemHelper, null, null) as? BitmapDrawable)?.bitmap
                    )
                    activeMarker = activeBitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
                }
                inactivePinImage?.let { image ->
                    inactiveBitmap = MapListLayerView.toScaledBitmap(
                        activity,
                        (ImageHelper.loadImage(image, activity, systemHelper, null, null) as? BitmapDrawable)?.bitmap
                    )
                    inactiveMarker = inactiveBitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
                }
            }
        }
    }
}
