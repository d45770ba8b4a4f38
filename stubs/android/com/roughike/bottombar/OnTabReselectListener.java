// Stand-in for com.roughike.bottombar.OnTabReselectListener: the bar's listener (the library is not served for android.support 28).
package com.roughike.bottombar;

/**
 * Told the id of the selected tab when it is clicked again.
 */
public interface OnTabReselectListener {

    void onTabReSelected(int tabId);
}
