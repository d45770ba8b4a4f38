// Stand-in for com.google.android.gms.common.GoogleApiAvailability: Play services are always there (services are not rebuilt).
package com.google.android.gms.common;

import android.content.Context;

/**
 * Answers that Play services are present, since the stand-ins in this folder take their place.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
