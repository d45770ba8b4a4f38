/*
 * Binds the activity's progress overlay, list and toolbar fields to their views by resource id in
 * the Butter Knife style, and clears them again on unbind.
 */
package brabevel.social.ui.event.joined_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class JoinedListActivity_ViewBinding implements Unbinder {
  private JoinedListActivity target;

  @UiThread
  public JoinedListActivity_ViewBinding(JoinedListActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinedListActivity_ViewBinding(JoinedListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the fields are set or the binding fails.
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_bar, "field 'flProgressBar'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinedListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgressBar = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
