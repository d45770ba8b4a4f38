// Stand-in for com.google.android.gms.maps.model.CameraPosition: where the map looks (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * The point at the centre of the map and the zoom level (0 shows the whole world in 256 dp).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
