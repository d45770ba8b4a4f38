// Stand-in for com.google.android.gms.maps.model.CircleOptions: a circle to draw (maps are served only for AndroidX).
package com.google.android.gms.maps.model;

/**
 * A circle on the ground: centre, radius in metres, colours, and stroke width in screen pixels.
 */
public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor = 0xFF000000;
    private int mFillColor;
    private float mStrokeWidth = 10f;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }
}
