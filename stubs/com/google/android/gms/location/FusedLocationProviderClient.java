// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
// which needs Google Play services on the device): it fuses the platform LocationManager's providers
// (all but the passive one) and delivers their fixes to a LocationCallback or, as a LocationResult in
// the fill-in intent, through a PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FusedLocationProviderClient {
    // Kept per application, so that a client made to remove updates finds those another one requested.
    private static final Map<Context, Map<Object, List<LocationListener>>> REQUESTS = new WeakHashMap<>();

    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the providers, or null when none has one. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : providers()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /** A null looper means the calling thread's. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        request(callback, request, looper != null ? looper : Looper.myLooper(),
                result -> callback.onLocationResult(result));
        return Tasks.forResult(null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        request(pendingIntent, request, Looper.getMainLooper(), result -> {
            Intent fillIn = new Intent();
            result.putInto(fillIn);
            try {
                pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                // Nobody to deliver to any more.
                remove(pendingIntent);
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        remove(pendingIntent);
        return Tasks.forResult(null);
    }

    private interface Delivery {
        void deliver(LocationResult result);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>(locationManager.getAllProviders());
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    /** A new request under the same key replaces the old one; numUpdates fixes end it. */
    private void request(Object key, LocationRequest request, Looper looper, Delivery delivery) {
        remove(key);
        List<LocationListener> listeners = new ArrayList<>();
        int[] left = {request.getNumUpdates()};
        for (String provider : providers()) {
            LocationListener listener = location -> {
                if (left[0] <= 0) {
                    return;
                }
                if (--left[0] == 0) {
                    remove(key);
                }
                delivery.deliver(new LocationResult(Collections.singletonList(location)));
            };
            listeners.add(listener);
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, looper);
        }
        synchronized (REQUESTS) {
            Map<Object, List<LocationListener>> requests = REQUESTS.get(context);
            if (requests == null) {
                requests = new HashMap<>();
                REQUESTS.put(context, requests);
            }
            requests.put(key, listeners);
        }
    }

    private void remove(Object key) {
        List<LocationListener> listeners;
        synchronized (REQUESTS) {
            Map<Object, List<LocationListener>> requests = REQUESTS.get(context);
            listeners = requests == null ? null : requests.remove(key);
        }
        if (listeners != null) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}
