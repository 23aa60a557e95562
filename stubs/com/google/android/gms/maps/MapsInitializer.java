// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Play services maps,
// play-services-maps): the plain map needs no Play services, so there is nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
