/* Stand-in for Google Play services location (needs Play services on the device): the members the app calls; location updates come from android.location.LocationManager. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
