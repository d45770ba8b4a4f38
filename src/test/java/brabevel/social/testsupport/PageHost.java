package brabevel.social.testsupport;

import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import brabevel.social.R;
import brabevel.social.ui.base.BaseActivity;

/**
 * A bare screen for a home page tested on its own: the pages need a BaseActivity around them, as
 * the home pager gives them. Destroy it after the test, so that the page leaves the event bus.
 */
public class PageHost extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.holder_last_item;
    }

    @Override
    public void setDataToActivityViews() {
    }

    /** Starts a host and shows the page in it. */
    public static ActivityController<PageHost> show(Fragment page) {
        ActivityController<PageHost> host = Robolectric.buildActivity(PageHost.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }
}
