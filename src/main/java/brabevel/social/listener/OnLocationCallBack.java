package brabevel.social.listener;

import android.location.Location;

/**
 * Receives the device location once LocationUtil has a fix.
 */
public interface OnLocationCallBack {

    void onLocationChanged(Location location);
}
