/*
 * Obtains a single device location for a caller-supplied LocationResult. getLocation records the
 * callback, fetches the system LocationManager when it is not yet held, checks which of the GPS
 * and network providers are enabled, registers a listener for each enabled one and then calls
 * getLatestLocation. getLatestLocation unregisters both listeners and reports the newest cached
 * fix, or null when there is none. Either listener, if it fires, reports its fix and unregisters
 * both listeners. The callback, manager, provider flags and cached fixes are instance fields
 * shared by all of these paths.
 */
package brabevel.social.utils.social_app_utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import brabevel.social.utils.Logger;

public class LocationManagerUtil {

    /**
     * Fetched on the first getLocation call and reused afterwards, so the Context of that first
     * call supplies it.
     */
    private LocationManager mLocationManager;

    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    private LocationResult locationResult;

    /**
     * Cached last-known fixes; as fields they keep a value read on an earlier call when that
     * provider is not enabled on a later one.
     */
    private Location netLoc = null, gpsLoc = null;


    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, LocationResult result) {

        locationResult = result;

        if (mLocationManager == null) {

            mLocationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

        }

        // exceptions will be thrown if provider is not permitted.
        try {
            // If the check throws, the flag keeps its value from the previous call, which is false
            // on the first call.
            gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            networkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // Returning false tells the caller that no provider is enabled; the callback is not
        // invoked in that case.
        if (!gpsEnabled && !networkEnabled) {
            return false;
        }

        if (gpsEnabled) {
            // Updates are requested at most every 2000 ms and only after at least 1 m of movement.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1,
                    locationListenerGps);

        }

        if (networkEnabled) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1,
                    locationListenerNetwork);

        }

        getLatestLocation();


        return true;
    }

    /**
     * Reports the GPS fix, then unregisters itself and the network listener, so a later network
     * fix is not reported as well.
     */
    private LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {

            Logger.e("locationListenerGps");

            locationResult.gotLocation(location);

            mLocationManager.removeUpdates(this);

            mLocationManager.removeUpdates(locationListenerNetwork);

        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {

            Logger.e("locationListenerNetwork");

            locationResult.gotLocation(location);

            mLocationManager.removeUpdates(this);

            mLocationManager.removeUpdates(locationListenerGps);


        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @SuppressLint("MissingPermission")
    private void getLatestLocation() {

        // Because both listeners are removed here, the result reported below comes from the cached
        // fixes.
        mLocationManager.removeUpdates(locationListenerGps);
        mLocationManager.removeUpdates(locationListenerNetwork);

        if (gpsEnabled) {
            gpsLoc = mLocationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (networkEnabled) {
            netLoc = mLocationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        //if there are both values use the latest one
        if (gpsLoc != null && netLoc != null) {
            // Ties go to the network fix; for example, if both fixes have time 1000 ms, netLoc is
            // reported.
            if (gpsLoc.getTime() > netLoc.getTime())

                locationResult.gotLocation(gpsLoc);
            else
                locationResult.gotLocation(netLoc);
            return;
        }

        if (gpsLoc != null) {
            locationResult.gotLocation(gpsLoc);
            return;
        }

        if (netLoc != null) {
            locationResult.gotLocation(netLoc);
            return;
        }

        // Neither provider has a cached fix, so the callback receives null and must handle it.
        locationResult.gotLocation(null);
    }

    @SuppressWarnings("UnusedParameters")
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

}
