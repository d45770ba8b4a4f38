// Stand-in for com.google.android.gms.maps.GoogleMap: a placeholder map's state and listeners (maps are served only for AndroidX).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, circles, camera and padding it is given and the listeners set on it; the
 * fragment's placeholder view draws them and turns touches into the listener calls. Camera moves
 * are not animated.
 */
public class GoogleMap {

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {

        /**
         * Returns true when the click is handled, so it does not go on as a map click.
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    final List<Marker> mMarkers = new ArrayList<>();
    final List<CircleOptions> mCircles = new ArrayList<>();
    final UiSettings mUiSettings = new UiSettings();
    /** Left, top, right, bottom: the camera target sits at the centre of what they leave. */
    final int[] mPadding = new int[4];
    CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    OnMapClickListener mOnMapClickListener;
    OnMarkerClickListener mOnMarkerClickListener;
    OnMarkerDragListener mOnMarkerDragListener;
    View mView;

    GoogleMap() {
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::redraw);
        mMarkers.add(marker);
        redraw();
        return marker;
    }

    public void addCircle(CircleOptions options) {
        mCircles.add(options);
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.mTarget != null ? update.mTarget : mCamera.target,
                Float.isNaN(update.mZoom) ? mCamera.zoom : update.mZoom);
        redraw();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        redraw();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The placeholder has no location source, so there is no own-location dot to show.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    void redraw() {
        if (mView != null) {
            mView.invalidate();
        }
    }
}
