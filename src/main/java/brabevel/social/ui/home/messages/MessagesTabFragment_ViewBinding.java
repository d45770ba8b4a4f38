/*
 * Connects MessagesTabFragment's five view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Every lookup is required, so a missing id or a view of the wrong
 * class fails at bind time with an error naming the field. unbind may run only once, and a second
 * call throws IllegalStateException.
 */
package brabevel.social.ui.home.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class MessagesTabFragment_ViewBinding implements Unbinder {
  private MessagesTabFragment target;

  @UiThread
  public MessagesTabFragment_ViewBinding(MessagesTabFragment target, View source) {
    this.target = target;

    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", LinearLayout.class);
    target.rvDialogs = Utils.findRequiredViewAsType(source, R.id.rv_dialogs, "field 'rvDialogs'", RecyclerView.class);
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
    target.svSearchMessages = Utils.findRequiredViewAsType(source, R.id.sv_search_messages, "field 'svSearchMessages'", SearchView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so that it marks this binding as used and the next call
    // fails the null check.
    this.target = null;

    target.llEmptyState = null;
    target.rvDialogs = null;
    target.srlSwipeRefresh = null;
    target.svSearchMessages = null;
    target.rlContainer = null;
  }
}
