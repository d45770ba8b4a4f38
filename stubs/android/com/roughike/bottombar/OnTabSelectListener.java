// Stand-in for com.roughike.bottombar.OnTabSelectListener: the bar's listener (the library is not served for android.support 28).
package com.roughike.bottombar;

/**
 * Told the id of a tab that has just become the selected one.
 */
public interface OnTabSelectListener {

    void onTabSelected(int tabId);
}
