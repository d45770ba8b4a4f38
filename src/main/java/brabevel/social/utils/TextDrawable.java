/*
 * Draws a round avatar: the oval filled with the colour passed to buildRound, and the text centred
 * over it in the builder's text colour. The Builder gathers sizes, text colour and font size, and
 * buildRound copies them into final fields, so changing the builder later does not alter drawables
 * already built. A size or font size left at -1, or set to 0 or less, falls back to the bounds the
 * drawable is given.
 */
package brabevel.social.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;

/**
 * A filled circle with centred text, used as the avatar of a user without a photo (the initials
 * on the colour of the user's gender).
 */
public class TextDrawable extends ShapeDrawable {

    private final String mText;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWidth;
    private final int mHeight;
    private final int mFontSize;

    private TextDrawable(Builder builder, String text, @ColorInt int color) {
        super(new OvalShape());
        mText = text;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mFontSize = builder.mFontSize;
        // getPaint() is the ShapeDrawable's own fill paint, so it colours the circle; the text
        // uses the separate mTextPaint.
        getPaint().setColor(color);
        mTextPaint.setColor(builder.mTextColor);
        // CENTER alignment makes the x given to drawText the middle of the text, so draw can pass
        // the bounds' centre x directly.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is painted first so the text lands on top of it.
        super.draw(canvas);
        Rect bounds = getBounds();
        // Without a usable font size the text takes half the smaller side.
        int fontSize = mFontSize > 0 ? mFontSize : Math.min(bounds.width(), bounds.height()) / 2;
        // The size is set on every draw because the fallback depends on the current bounds; bounds
        // of 96x80 give a font size of 40.
        mTextPaint.setTextSize(fontSize);
        // Ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the text's middle; with ascent -30 and descent 8 that is -11, and the
        // baseline sits 11 px below the centre.
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    /**
     * Sizes of 0 or less leave the drawable to its bounds.
     */
    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value for "no intrinsic size", which lets views stretch the drawable
        // to their bounds.
        return mWidth > 0 ? mWidth : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight > 0 ? mHeight : -1;
    }

    /**
     * builder().beginConfig().width(..).height(..).textColor(..).fontSize(..).endConfig()
     * .buildRound(text, color)
     */
    public static class Builder {

        /**
         * -1 marks a value as unset, which leads to no intrinsic size and a font size taken from
         * the bounds.
         */
        private int mWidth = -1;
        private int mHeight = -1;
        @ColorInt
        private int mTextColor = 0xFFFFFFFF;
        private int mFontSize = -1;

        private Builder() {
        }

        /**
         * beginConfig and endConfig return the builder unchanged and only frame the call chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder textColor(@ColorInt int color) {
            mTextColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            mFontSize = size;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Each call makes a new drawable from the builder's current values, so one builder can
         * produce several avatars.
         */
        public TextDrawable buildRound(String text, @ColorInt int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
