// Stand-in for Play services' FusedLocationProviderClient: there is no fused provider here, so the
// last location is the newest of LocationManager.getLastKnownLocation over all providers (or null).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** A task whose success listeners get the newest known fix, or null, on the main thread. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(newestKnownLocation());
    }

    private Location newestKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location == null) continue;
            if (best == null || location.getTime() > best.getTime()) best = location;
        }
        return best;
    }
}
