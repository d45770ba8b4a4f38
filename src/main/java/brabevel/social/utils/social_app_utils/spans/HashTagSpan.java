/*
 * Draws a run of text over a filled rounded rectangle, like a tag chip, in place of the normal
 * text rendering. Colors come either from color resources or from a parsed color string, and the
 * corner radius is converted from dp to pixels once, at construction. getSize reports the text
 * width so layout reserves that much room, and draw fills a rectangle of the same width before
 * drawing the text on top of it. A SpanBaseModel can be attached and read back without affecting
 * drawing.
 */
package brabevel.social.utils.social_app_utils.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.ScreenUtil;

public class HashTagSpan extends ReplacementSpan {

    /**
     * Pixels the background extends below the baseline, in effect the rectangle's fixed bottom
     * edge relative to the text.
     */
    private final static int mLineSpacingExtra = ScreenUtil.dpToPx(5);
    private SpanBaseModel spanModel;

    private int mRadius = 0; // corner radius in pixel
    private int mBackgroundColor = 0;
    private int mTextColor = 0;
    private RectF mRect;

    public HashTagSpan(Context context, int backgroundColor, int textColor, int radiusDp) {
        mBackgroundColor = ContextCompat.getColor(context, backgroundColor);
        mTextColor = ContextCompat.getColor(context, textColor);
        mRadius = ScreenUtil.dpToPx(radiusDp);
        mRect = new RectF();
    }

    public HashTagSpan(Context context, String colorName, int textColor, int radiusDp) {

        // With a null name the background stays 0, which is a fully transparent color.
        if (colorName != null) {
            mBackgroundColor = Color.parseColor(colorName);
        }
        mTextColor = ContextCompat.getColor(context, textColor);
        mRadius = ScreenUtil.dpToPx(radiusDp);
        mRect = new RectF();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float width = measureText(paint, text, start, end);

        // When top is 0 (the first line) the rectangle starts 1dp lower instead; its bottom is the
        // baseline plus the extra spacing.
        mRect.set(x, top == 0 ? ScreenUtil.dpToPx(1) : top, x + width, y + mLineSpacingExtra);
        // The shared paint is recolored for the background and then for the text, and is left set
        // to the text color afterwards.
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Rounds the measured width to whole pixels and leaves fm untouched.
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    public SpanBaseModel getSpanModel() {
        return spanModel;
    }

    public void setSpanModel(SpanBaseModel spanModel) {
        this.spanModel = spanModel;
    }
}
