/*
 * Delays a tab's loadData() until its view exists and the tab is visible. The first tab, marked by
 * overriding isFirstFragment, loads whenever its view is created, whether or not it is visible.
 * Other tabs load exactly once per instance, either at view creation if already visible or on the
 * later visibility hint.
 */
package brabevel.social.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import brabevel.social.ui.base.BaseFragment;

public abstract class TabFragment extends BaseFragment {

    /**
     * isFirstlyVisible starts true and is cleared by the first load, which keeps non-first tabs
     * from loading again.
     */
    private boolean isViewCreated, isFirstlyVisible = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (isFirstFragment() || (getUserVisibleHint() && isFirstlyVisible)) {
            isFirstlyVisible = false;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the view exists; isViewCreated makes those hints
        // wait, and onViewCreated repeats the visibility check.
        if (isViewCreated && isVisibleToUser && !isFirstFragment() && isFirstlyVisible) {
            isFirstlyVisible = false;
            loadData();
        }
    }

    protected abstract void loadData();

    protected boolean isFirstFragment() {
        return false;
    }
}
