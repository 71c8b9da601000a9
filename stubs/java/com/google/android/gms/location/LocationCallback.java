/* Stand-in for Google Play services location (needs Play services on the device): the members the app calls; location updates come from android.location.LocationManager. */
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback {
    /** The LocationManager listener that delivers to this callback, while it is registered. */
    LocationListener listener;

    public void onLocationResult(LocationResult result) {
    }
}
