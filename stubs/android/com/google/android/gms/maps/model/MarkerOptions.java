// Stand-in for com.google.android.gms.maps.model.MarkerOptions: a marker to add (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * Where a new marker goes and how it looks; without an icon it is red.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon = BitmapDescriptorFactory.defaultMarker(0f);

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
