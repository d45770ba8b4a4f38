// Stand-in for the view inside com.google.android.gms.maps.SupportMapFragment: a plain map placeholder (maps are served only for AndroidX).
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws a GoogleMap's circles and markers on a plain background, placed by the Web Mercator
 * projection (the world is 256 dp wide at zoom 0, doubling with each zoom level). A tap on a
 * marker goes to the marker-click listener, any other tap to the map-click listener; a drag that
 * starts on a draggable marker moves it, any other drag pans the camera when gestures are on.
 */
@SuppressLint("ViewConstructor")
class MapPlaceholderView extends View {

    private static final int BACKGROUND = 0xFFE8E4D8;
    private static final float MARKER_RADIUS_DP = 10f;
    private static final float EARTH_RADIUS_M = 6378137f;

    private final GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mMoved;
    private Marker mTouchedMarker;
    private boolean mDragging;

    MapPlaceholderView(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat fill stands in for the real map's tiles, so only circles and markers are drawn.
        canvas.drawColor(BACKGROUND);
        for (CircleOptions circle : mMap.mCircles) {
            PointF centre = toScreen(circle.getCenter());
            float radius = (float) (circle.getRadius() / metresPerPixel(circle.getCenter().latitude));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            canvas.drawCircle(centre.x, centre.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle.getStrokeWidth());
            mPaint.setColor(circle.getStrokeColor());
            canvas.drawCircle(centre.x, centre.y, radius, mPaint);
        }
        float markerRadius = MARKER_RADIUS_DP * mDensity;
        for (Marker marker : mMap.mMarkers) {
            PointF point = toScreen(marker.getPosition());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.HSVToColor(new float[]{marker.getIcon().getHue(), 1f, 1f}));
            canvas.drawCircle(point.x, point.y, markerRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * mDensity);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(point.x, point.y, markerRadius, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A marker drag starts here as soon as a touch on a draggable marker passes the touch
        // slop, unlike the Maps SDK, which starts a marker drag only after a long press; this stub
        // also has no pinch or double-tap zoom, only a one-finger pan.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mMoved = false;
                mDragging = false;
                mTouchedMarker = markerAt(mDownX, mDownY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                    if (mTouchedMarker != null && mTouchedMarker.isDraggable()) {
                        mDragging = true;
                        if (mMap.mOnMarkerDragListener != null) {
                            mMap.mOnMarkerDragListener.onMarkerDragStart(mTouchedMarker);
                        }
                    }
                }
                if (mDragging) {
                    mTouchedMarker.setPosition(fromScreen(event.getX(), event.getY()));
                    if (mMap.mOnMarkerDragListener != null) {
                        mMap.mOnMarkerDragListener.onMarkerDrag(mTouchedMarker);
                    }
                } else if (mMoved && mMap.mUiSettings.mGesturesEnabled) {
                    PointF centre = cameraPoint();
                    LatLng target = fromScreen(centre.x - (event.getX() - mLastX),
                            centre.y - (event.getY() - mLastY));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(target));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    if (mMap.mOnMarkerDragListener != null) {
                        mMap.mOnMarkerDragListener.onMarkerDragEnd(mTouchedMarker);
                    }
                } else if (!mMoved) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        // When the marker-click listener returns false, the tap goes on to the map-click listener
        // here, whereas the Maps SDK runs its default marker behaviour (centring the camera,
        // showing the info window) and reports no map click.
        if (mTouchedMarker != null && mMap.mOnMarkerClickListener != null
                && mMap.mOnMarkerClickListener.onMarkerClick(mTouchedMarker)) {
            return;
        }
        if (mMap.mOnMapClickListener != null) {
            mMap.mOnMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /**
     * The topmost marker within twice the dot's radius of the touch, or null.
     */
    private Marker markerAt(float x, float y) {
        for (int i = mMap.mMarkers.size() - 1; i >= 0; i--) {
            PointF point = toScreen(mMap.mMarkers.get(i).getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= 2 * MARKER_RADIUS_DP * mDensity) {
                return mMap.mMarkers.get(i);
            }
        }
        return null;
    }

    /** Where the camera target is drawn: the centre of the view less the map's padding. */
    private PointF cameraPoint() {
        int[] padding = mMap.mPadding;
        return new PointF(padding[0] + (getWidth() - padding[0] - padding[2]) / 2f,
                padding[1] + (getHeight() - padding[1] - padding[3]) / 2f);
    }

    private double worldSize() {
        return 256 * mDensity * Math.pow(2, mMap.mCamera.zoom);
    }

    private PointF toScreen(LatLng latLng) {
        double world = worldSize();
        double x = (latLng.longitude + 180) / 360 * world;
        double y = mercatorY(latLng.latitude) * world;
        double targetX = (mMap.mCamera.target.longitude + 180) / 360 * world;
        double targetY = mercatorY(mMap.mCamera.target.latitude) * world;
        PointF centre = cameraPoint();
        return new PointF((float) (centre.x + x - targetX), (float) (centre.y + y - targetY));
    }

    private LatLng fromScreen(float screenX, float screenY) {
        double world = worldSize();
        PointF centre = cameraPoint();
        double x = (mMap.mCamera.target.longitude + 180) / 360 * world + screenX - centre.x;
        double y = mercatorY(mMap.mCamera.target.latitude) * world + screenY - centre.y;
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }

    /** 0 at the top of the world square, 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double metresPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS_M / worldSize();
    }
}
