// Stand-in for Google Play services' location entry point (the phone's fused location provider is a
// device that Robolectric lacks): only the member that the app calls.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
