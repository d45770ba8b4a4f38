/*
 * Turns the system's location-providers-changed broadcast into an app broadcast whose action and
 * boolean extra key are both TURN_LOCATION_KEY, the extra holding whether GPS is enabled now.
 */
package brabevel.social.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Listener for GPS provider state changed.
 * Fires when user switch ON/OFF GPS in device settings bar.
 */

public class LocationProviderChangedReceiver extends BroadcastReceiver {

    public static final String TURN_LOCATION_KEY = "TURN_LOCATION_KEY";
    /**
     * Same string as TURN_LOCATION_KEY, so filtering on either constant matches the rebroadcast.
     */
    public static final String BROAD_CAST_LOCATION_FILTER = "TURN_LOCATION_KEY";

    private boolean isGpsEnabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            // Reads the GPS provider's state freshly on each broadcast.
            isGpsEnabled = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
            Intent intentAction = new Intent(TURN_LOCATION_KEY);
            intentAction.putExtra(TURN_LOCATION_KEY, isGpsEnabled);
            // A plain sendBroadcast, so every receiver registered for this action gets it.
            context.sendBroadcast(intentAction);
        }
    }
}
