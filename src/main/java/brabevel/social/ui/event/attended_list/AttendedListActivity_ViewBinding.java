/*
 * View binding for AttendedListActivity: it finds the progress overlay, list, toolbar, save
 * button, user count text and "check all" box by id and stores them in the activity's fields. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches a
 * given root. unbind nulls every field and may run only once.
 */
package brabevel.social.ui.event.attended_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class AttendedListActivity_ViewBinding implements Unbinder {
  private AttendedListActivity target;

  @UiThread
  public AttendedListActivity_ViewBinding(AttendedListActivity target) {
    // The decor view is the window's top view, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendedListActivity_ViewBinding(AttendedListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // activity_attended_list must contain all six.
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_bar, "field 'flProgressBar'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_users_count, "field 'tvUserCount'", TextView.class);
    target.chbCheckAll = Utils.findRequiredViewAsType(source, R.id.chb_check_all, "field 'chbCheckAll'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendedListActivity target = this.target;
    // Calling unbind again throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgressBar = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.tvSave = null;
    target.tvUserCount = null;
    target.chbCheckAll = null;
  }
}
