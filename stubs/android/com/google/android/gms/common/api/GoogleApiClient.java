// Stand-in for com.google.android.gms.common.api.GoogleApiClient: only its failure listener type (services are not rebuilt).
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * The app only implements the failure listener; no client is ever built, so it is never called.
 */
public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }
}
