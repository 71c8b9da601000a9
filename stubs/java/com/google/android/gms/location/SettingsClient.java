/* Stand-in for Google Play services location (needs Play services on the device): the members the app calls; location updates come from android.location.LocationManager. */
package com.google.android.gms.location;

public class SettingsClient {
    /** The settings check accepts every request: the app asks for GPS itself before it gets here. */
    public boolean checkLocationSettings(LocationSettingsRequest request) {
        return true;
    }
}
