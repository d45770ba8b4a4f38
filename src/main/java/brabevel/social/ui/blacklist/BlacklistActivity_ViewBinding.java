/*
 * Fills the activity's four view fields from a view tree and clears them again on unbind.
 */
package brabevel.social.ui.blacklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    // With no explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEmptyState = Utils.findRequiredViewAsType(source, R.id.tv_empty_state, "field 'tvEmptyState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity target = this.target;
    // A second unbind throws, since the first already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlSwipeRefresh = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.tvEmptyState = null;
  }
}
