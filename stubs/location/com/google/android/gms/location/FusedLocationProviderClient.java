// Stand-in for Google Play services' fused location client (a device service that Robolectric lacks):
// it answers from Android's own LocationManager, whose GPS fix a test or the start can set.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds with the last GPS fix, or with null when there is none; fails when the
     * LocationManager throws.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
