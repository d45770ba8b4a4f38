// Stand-in for com.google.android.gms.maps.model.Marker: a marker on the map (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * A marker the map holds. Each change runs the map's redraw, so the placeholder shows it.
 */
public final class Marker {

    private final BitmapDescriptor mIcon;
    private final Runnable mOnChange;
    private LatLng mPosition;
    private boolean mDraggable;

    public Marker(MarkerOptions options, Runnable onChange) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mOnChange = onChange;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Used by the map while the marker is dragged.
     */
    public void setPosition(LatLng position) {
        mPosition = position;
        mOnChange.run();
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
