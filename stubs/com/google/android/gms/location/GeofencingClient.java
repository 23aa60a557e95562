// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location, which needs
// Google Play services on the device): it watches the fixes of FusedLocationProviderClient (the
// platform LocationManager) and, when one enters or leaves a fence, sends the PendingIntent the fence
// was added with; the fill-in intent carries what GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class GeofencingClient {
    // Kept per application, so that every client sees the same fences.
    private static final Map<Context, Watch> WATCHES = new WeakHashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Fences with a request id already added under the same PendingIntent replace the old ones. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        Watch watch = watch();
        Map<String, Fence> fences = watch.fences.get(pendingIntent);
        if (fences == null) {
            fences = new LinkedHashMap<>();
            watch.fences.put(pendingIntent, fences);
        }
        long now = SystemClock.elapsedRealtime();
        ArrayList<String> entered = new ArrayList<>();
        Location last = watch.fused.getLastLocation().getResult();
        for (Geofence geofence : request.geofences) {
            Fence fence = new Fence(geofence, now);
            fences.put(geofence.requestId, fence);
            if (last != null) {
                fence.inside = fence.contains(last);
                if (fence.inside && (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                        && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    entered.add(geofence.requestId);
                }
            } else if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                fence.enterOnFirstFix = true;
            }
        }
        watch.start();
        send(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        // The task always succeeds here, with no cap on the number of fences; Play services fails
        // it when the app would have more than 100 fences or when geofencing is unavailable, such
        // as with location turned off.
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        Watch watch = watch();
        watch.fences.remove(pendingIntent);
        if (watch.fences.isEmpty()) {
            watch.stop();
        }
        return Tasks.forResult(null);
    }

    private Watch watch() {
        synchronized (WATCHES) {
            Watch watch = WATCHES.get(context);
            if (watch == null) {
                watch = new Watch(context);
                WATCHES.put(context, watch);
            }
            return watch;
        }
    }

    private void send(PendingIntent pendingIntent, int transition, ArrayList<String> requestIds) {
        if (requestIds.isEmpty()) {
            return;
        }
        Intent fillIn = new Intent();
        fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
        fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, requestIds);
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            // Nobody to deliver to any more.
            removeGeofences(pendingIntent);
        }
    }

    private static final class Fence {
        final Geofence geofence;
        final long expiresAt;
        // Null until the first fix after the fence was added.
        Boolean inside;
        boolean enterOnFirstFix;

        Fence(Geofence geofence, long now) {
            this.geofence = geofence;
            this.expiresAt = geofence.expirationDuration < 0 ? Long.MAX_VALUE : now + geofence.expirationDuration;
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.latitude, geofence.longitude, distance);
            return distance[0] <= geofence.radius;
        }
    }

    /** The fences of one application and the location updates that move them. */
    private final class Watch {
        final Map<PendingIntent, Map<String, Fence>> fences = new HashMap<>();
        final FusedLocationProviderClient fused;
        final LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                if (location != null) {
                    moved(location);
                }
            }
        };
        boolean started;

        Watch(Context context) {
            fused = new FusedLocationProviderClient(context);
        }

        void start() {
            if (!started) {
                LocationRequest request = new LocationRequest();
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                fused.requestLocationUpdates(request, callback, Looper.getMainLooper());
                started = true;
            }
        }

        void stop() {
            if (started) {
                fused.removeLocationUpdates(callback);
                started = false;
            }
        }

        void moved(Location location) {
            long now = SystemClock.elapsedRealtime();
            for (Map.Entry<PendingIntent, Map<String, Fence>> entry : new ArrayList<>(fences.entrySet())) {
                ArrayList<String> entered = new ArrayList<>();
                ArrayList<String> exited = new ArrayList<>();
                for (Iterator<Fence> it = entry.getValue().values().iterator(); it.hasNext(); ) {
                    Fence fence = it.next();
                    // An expired fence is dropped only when a later fix comes in, and no exit is
                    // sent for it; Play services removes it once its duration has passed, whether
                    // or not the device moves.
                    if (now >= fence.expiresAt) {
                        it.remove();
                        continue;
                    }
                    boolean inside = fence.contains(location);
                    int types = fence.geofence.transitionTypes;
                    boolean enter = inside && (fence.inside == null ? fence.enterOnFirstFix : !fence.inside);
                    boolean exit = !inside && fence.inside != null && fence.inside;
                    fence.inside = inside;
                    fence.enterOnFirstFix = false;
                    if (enter && (types & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                        entered.add(fence.geofence.requestId);
                    } else if (exit && (types & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                        exited.add(fence.geofence.requestId);
                    }
                }
                send(entry.getKey(), Geofence.GEOFENCE_TRANSITION_ENTER, entered);
                send(entry.getKey(), Geofence.GEOFENCE_TRANSITION_EXIT, exited);
            }
        }
    }
}
