// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: writes analytics to the log (Firebase is served only for AndroidX).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs each screen and event it is given, under the tag "FirebaseAnalytics", instead of sending it.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen: " + screenName + " (" + screenClassOverride + ")");
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event: ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
