/*
 * Draws a divider under each attached RecyclerView row except the one bound to the adapter's last
 * position, across the parent's padded width and over the item content.
 */
package brabevel.social.widgets;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLastItemDecorator extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerLastItemDecorator(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop bound is the adapter count, not the number of attached children.
        int childCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // No divider is drawn under the row bound to the last adapter position.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            // getChildAt returns null once i passes the attached children, which the adapter-count
            // bound allows.
            if (child == null) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
