/*
 * Extends AppBarLayout.Behavior: after the normal handling, both nested-scroll callbacks pass
 * their vertical delta to one shared check that may halt the scroll. Touch scrolls are never
 * affected; only TYPE_NON_TOUCH scrolls can be stopped.
 */
package brabevel.social.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stops a non-touch (fling) nested scroll once the AppBarLayout is fully
 * expanded or fully collapsed in the scroll direction.
 */

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * This constructor lets the behavior be named from layout XML through layout_behavior.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Uses the vertical distance the target could not consume.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        // Uses the full requested delta before anything has been consumed.
        stopNestedScrollIfNeeded(dy, appBarLayout, target, type);
    }

    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Offset is 0 when fully expanded and minus the total scroll range when fully
            // collapsed.
            int currentOverScroll = getTopAndBottomOffset();
            // Example with a range of 300: moving up (dy < 0) at offset 0, or down (dy > 0) at
            // offset -300, stops the fling, as the bar cannot move further.
            if ((dy < 0 && currentOverScroll == 0) || (dy > 0 && currentOverScroll == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
