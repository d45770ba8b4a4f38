// Stand-in for com.google.android.gms.ads.AdView: a placeholder banner that reports loaded (ad services are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner-sized grey box marked "Ad". loadAd reports the ad loaded, then shown, once the view is
 * attached to a window, to the listener set at that time.
 */
public class AdView extends View {

    private static final int BANNER_HEIGHT_DP = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener mAdListener;
    private boolean mLoaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // post() holds the runnable until the view is attached, as a real banner shows only then.
        post(() -> {
            mLoaded = true;
            invalidate();
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
                mAdListener.onAdImpression();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLoaded) {
            return;
        }
        canvas.drawColor(Color.LTGRAY);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText("Ad", getWidth() / 2f,
                getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
