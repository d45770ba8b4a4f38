// Stand-in for com.google.android.gms.common.ConnectionResult: Play services outcome codes (services are not rebuilt).
package com.google.android.gms.common;

/**
 * The outcome of reaching Play services; the stand-in services always answer SUCCESS.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
