// Stand-in for com.google.android.gms.location.GeofencingEvent (play-services-location): reads the
// transition GeofencingClient put into the fill-in intent it sent. The triggering fences carry their
// request ids; an intent GeofencingClient did not send is an error (NOT_AN_EVENT).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GeofencingEvent.transition";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.GeofencingEvent.requestIds";
    static final int NO_ERROR = -1;
    static final int NOT_AN_EVENT = 1;

    private final int errorCode;
    private final int geofenceTransition;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.hasExtra(EXTRA_TRANSITION) ? NO_ERROR : NOT_AN_EVENT;
        geofenceTransition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                // Only the request id comes back here, so these fences have zero position, radius
                // and transition types; Play services' triggering fences carry the values they
                // were added with.
                triggeringGeofences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
