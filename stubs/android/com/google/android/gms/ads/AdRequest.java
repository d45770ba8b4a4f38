// Stand-in for com.google.android.gms.ads.AdRequest: a banner request (ad services are not rebuilt).
package com.google.android.gms.ads;

/**
 * A request for a banner; the app sets nothing on it.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
