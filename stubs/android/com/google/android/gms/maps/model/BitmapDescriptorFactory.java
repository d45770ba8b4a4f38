// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory: marker looks (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * Makes marker looks from a hue in degrees on the colour wheel.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
