package brabevel.social.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import brabevel.social.AppDelegate;

/**
 * Needs the ACCESS_NETWORK_STATE permission.
 */
public class InternetUtil {

    /**
     * True when the device has an active network that is connected or connecting.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppDelegate.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
