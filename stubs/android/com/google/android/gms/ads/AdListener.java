// Stand-in for com.google.android.gms.ads.AdListener: banner events (ad services are not rebuilt).
package com.google.android.gms.ads;

/**
 * Hears of a banner's events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * Never called by the stand-in banner, which always loads.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Never called by the stand-in banner, whose placeholder links nowhere.
     */
    public void onAdLeftApplication() {
    }

    public void onAdImpression() {
    }
}
