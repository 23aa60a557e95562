// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play services maps,
// play-services-maps): makes marker icons. Each descriptor keeps what it was given (a bitmap
// or the hue of the default pin); the map draws it when it shows the marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.Objects;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The bitmap as it is; a null bitmap throws NullPointerException. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(Objects.requireNonNull(image, "image"), 0f);
    }

    /** The default pin in the colour of this hue (0..360 degrees, full saturation and value). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }
}
