// Stand-in for com.roughike.bottombar.BottomBar: a row of tabs (the library is not served for android.support 28).
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal bar whose tabs are its child views, in layout order: a tab's id is the child's id
 * and its position is the child's index. Tabs share the width evenly. The selected tab is marked
 * with View.setSelected (so selector drawables and colours apply) and drawn opaque, the others
 * faded. The first tab is selected when the bar is inflated.
 */
public class BottomBar extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private int mSelectedPosition = -1;
    private OnTabSelectListener mOnTabSelectListener;
    private OnTabReselectListener mOnTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            LayoutParams params = (LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
        }
        if (getChildCount() > 0) {
            select(0, false);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        mOnTabReselectListener = listener;
    }

    /**
     * Selects the tab whose view has the given id; an id that is not a tab changes nothing.
     */
    public void setDefaultTab(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                select(i, true);
                return;
            }
        }
    }

    public void selectTabAtPosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            select(position, true);
        }
    }

    public int getTabCount() {
        return getChildCount();
    }

    private void onTabClick(int position) {
        if (position == mSelectedPosition) {
            if (mOnTabReselectListener != null) {
                mOnTabReselectListener.onTabReSelected(getChildAt(position).getId());
            }
        } else {
            select(position, true);
        }
    }

    /**
     * The select listener hears only of a change, so selecting the selected tab again is silent.
     */
    private void select(int position, boolean notify) {
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
        if (notify && mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(getChildAt(position).getId());
        }
    }
}
