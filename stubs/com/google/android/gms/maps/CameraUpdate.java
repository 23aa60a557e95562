// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services maps, play-services-maps):
// a camera move made by CameraUpdateFactory; GoogleMap.moveCamera works out where it leads from the
// map's size, padding and camera at that moment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition from(Projection current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
