// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor: a marker's look (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * A marker's look; the placeholder map draws every marker as a dot of this hue.
 */
public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
