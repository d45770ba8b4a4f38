package brabevel.social.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one app tag. Messages may be null (server error texts
 * often are), and Log refuses a null message, so they are logged as "null".
 */
public class Logger {

    private static final String TAG = "Brabevel";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
