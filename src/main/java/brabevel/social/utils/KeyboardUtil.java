package brabevel.social.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the bottom of a screen's content (a chat's input row, say) above the soft keyboard where
 * the window is not resized for it: while the keyboard covers the content view, the view gets a
 * bottom padding of the covered height. Works from construction for as long as the view lives.
 */
public class KeyboardUtil {

    private final View mContentView;
    private final View mDecorView;
    private final Rect mVisibleFrame = new Rect();
    private final int[] mLocation = new int[2];

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The visible frame excludes the keyboard; the padding is not part of this sum, so
            // setting it does not change the next result.
            mDecorView.getWindowVisibleDisplayFrame(mVisibleFrame);
            mContentView.getLocationOnScreen(mLocation);
            int covered = Math.max(0, mLocation[1] + mContentView.getHeight() - mVisibleFrame.bottom);
            if (mContentView.getPaddingBottom() != covered) {
                mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(),
                        mContentView.getPaddingRight(), covered);
            }
        }
    };

    public KeyboardUtil(Activity activity, View contentView) {
        mContentView = contentView;
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }
}
