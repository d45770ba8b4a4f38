package brabevel.social.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import brabevel.social.AppDelegate;
import brabevel.social.listener.OnLocationCallBack;
import brabevel.social.utils.social_app_utils.LocationManagerUtil;

/**
 * The device's location for a screen, answered once through OnLocationCallBack.
 */
public class LocationUtil {

    /**
     * Answers with the newest fix the enabled providers hold; when they hold none, with the first
     * fresh fix from either of them. Without the location permission, or with both providers off,
     * nothing is answered: the screens ask for the permission, and show the location dialog,
     * themselves.
     */
    public static void getLocation(Activity activity, OnLocationCallBack callBack) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        new LocationManagerUtil().getLocation(activity, new LocationManagerUtil.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location != null) {
                    callBack.onLocationChanged(location);
                } else {
                    requestFreshLocation(activity, callBack);
                }
            }
        });
    }

    /**
     * Whether either the GPS or the network provider is on.
     */
    public static boolean isLocationServiceEnabled() {
        LocationManager locationManager = (LocationManager) AppDelegate.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressLint("MissingPermission")
    private static void requestFreshLocation(Activity activity, OnLocationCallBack callBack) {
        LocationManager locationManager =
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The first fix from either provider is answered and ends both requests.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                callBack.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        }
        // When the screen is destroyed before a fix arrives, both requests end with it.
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    locationManager.removeUpdates(listener);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
