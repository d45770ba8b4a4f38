/*
 * Looks up the map screen's toolbar and progress bar in a view tree, stores them in the activity's
 * fields, and nulls those fields again on unbind so the activity no longer holds its views.
 */
package brabevel.social.ui.event.event_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * Binds toolbar and progressBar by id, as ButterKnife.bind finds this class by its name.
 */
public class EventMapActivity_ViewBinding implements Unbinder {
    private EventMapActivity target;

    @UiThread
    public EventMapActivity_ViewBinding(EventMapActivity target) {
        // Searches the whole window, so the content view must already be set when this runs, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventMapActivity_ViewBinding(EventMapActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventMapActivity target = this.target;
        // A second unbind throws, so each binding is cleared at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
    }
}
