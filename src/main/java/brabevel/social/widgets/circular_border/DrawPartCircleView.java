/*
 * Draws a full ring split into arcs, one per map entry, each spanning a share of 360 degrees in
 * proportion to its count and painted in the color its key parses to. setParams stores the radius,
 * stroke width and map, and the caller then invalidates; clear swaps in a one-entry white map.
 * Arcs start at the top and run clockwise in the map's iteration order.
 */
package brabevel.social.widgets.circular_border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class DrawPartCircleView extends View {

    /**
     * On the canvas, 270 degrees is 12 o'clock; END_DEGREE marks the point one full turn later.
     */
    private static final int START_DEGREE = 270;
    private static final int END_DEGREE = START_DEGREE + 360;

    private String mColor = "#FFFFFF";
    private Path mPath;
    private float mRadius;
    private float mStrokeWidth = 14;
    private Paint mPaint;
    private Map<String, Integer> mColorsMap;
    private Map<String, Integer> mEmptyColorsMap = new HashMap<>();
    private RectF mOval;

    public DrawPartCircleView(Context context) {
        super(context);

        mPath = new Path();
        mPaint = new Paint();
        mOval = new RectF();
        mEmptyColorsMap.put(mColor, 1);
    }

    public void setParams(float radius, float strokeWidth, Map<String, Integer> colorsMap) {
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mColorsMap = colorsMap;
    }

    public void clear() {
        mColorsMap = mEmptyColorsMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setParams or clear has supplied a map.
        if (mColorsMap == null) {
            return;
        }

        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;

        mPath.addCircle(centreX, centreY, mRadius, Path.Direction.CW);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.STROKE);

        mOval.set((centreX - mRadius),
                (centreY - mRadius),
                (centreX + mRadius),
                (centreY + mRadius));

        int colorSum = countColors(mColorsMap);
        int currDegree = START_DEGREE;
        int counter = 0;

        for (String color : mColorsMap.keySet()) {
            counter++;

            // Integer share: counts 1, 1, 1 and 4 sum to 7 and give 51, 51, 51 and 205 degrees.
            // The last-arc check then widens 205 to 207 so the ring ends at 630.
            int angle = (360 * mColorsMap.get(color)) / colorSum;

            // the last arc closes any gap left by integer rounding
            if ((counter == mColorsMap.keySet().size()) && (currDegree + angle < END_DEGREE)) {
                angle = END_DEGREE - currDegree;
            }

            mPaint.setColor(Color.parseColor(color));
            canvas.drawArc(mOval, currDegree, angle, false, mPaint);
            currDegree += angle;
        }
    }

    private int countColors(Map<String, Integer> colorsMap) {
        int colorSum = 0;

        for (Integer colorCount : colorsMap.values()) {
            colorSum += colorCount;
        }
        return colorSum;
    }
}
