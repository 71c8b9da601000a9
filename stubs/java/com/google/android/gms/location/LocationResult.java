/* Stand-in for Google Play services location (needs Play services on the device): the members the app calls; location updates come from android.location.LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() { return lastLocation; }
}
