/* Stand-in for Google Play services location (needs Play services on the device): the members the app calls; location updates come from android.location.LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Hands the request on to the GPS provider at its interval; each fix reaches the callback on looper. */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callback.listener = location -> callback.onLocationResult(new LocationResult(location));
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, callback.listener, looper);
    }

    /** Stops the updates that requestLocationUpdates started for callback. */
    public void removeLocationUpdates(LocationCallback callback) {
        if (callback.listener != null) manager.removeUpdates(callback.listener);
        callback.listener = null;
    }
}
