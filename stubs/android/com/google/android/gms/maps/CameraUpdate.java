// Stand-in for com.google.android.gms.maps.CameraUpdate: a camera move (maps are served only for AndroidX).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A new centre, a new zoom, or both; a null target or NaN zoom keeps the camera's own.
 */
public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
