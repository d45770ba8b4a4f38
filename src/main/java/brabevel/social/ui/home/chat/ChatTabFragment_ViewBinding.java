/*
 * Connects ChatTabFragment's annotated view fields to views found under a root view, and attaches
 * click listeners that call addNewEvent and showSpinnerDropdown. Each lookup is required, so a
 * missing id or wrong view type fails while the binding is built. unbind reverses all of this.
 */
package brabevel.social.ui.home.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

/**
 * Keeps the target and the two clickable views so that unbind can null the fields and detach the
 * listeners.
 */
public class ChatTabFragment_ViewBinding implements Unbinder {
  private ChatTabFragment target;

  private View viewAddNewEvent;
  private View viewSpinnerContainer;

  /**
   * Every field and listener is set before the constructor returns.
   */
  @UiThread
  public ChatTabFragment_ViewBinding(final ChatTabFragment target, View source) {
    this.target = target;

    View view;
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", LinearLayout.class);
    target.chbMyInterests = Utils.findRequiredViewAsType(source, R.id.chb_my_interests, "field 'chbMyInterests'", IndeterminateCheckBox.class);
    target.rvPostsList = Utils.findRequiredViewAsType(source, R.id.rv_posts_list, "field 'rvPostsList'", RecyclerView.class);
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
    target.etSearchEvent = Utils.findRequiredViewAsType(source, R.id.et_search_event, "field 'etSearchEvent'", EventDescriptionEditText.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.spDistance = Utils.findRequiredViewAsType(source, R.id.sp_distances, "field 'spDistance'", Spinner.class);
    target.nsvNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_nested_scroll_view, "field 'nsvNestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_new_event, "method 'addNewEvent'");
    viewAddNewEvent = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach the fragment's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spinner_container, "method 'showSpinnerDropdown'");
    viewSpinnerContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSpinnerDropdown();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTabFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views once its view is released.
    target.llEmptyState = null;
    target.chbMyInterests = null;
    target.rvPostsList = null;
    target.srlSwipeRefresh = null;
    target.etSearchEvent = null;
    target.rlContainer = null;
    target.spDistance = null;
    target.nsvNestedScrollView = null;

    // Removing the listeners stops the views from keeping this binding and the fragment reachable.
    viewAddNewEvent.setOnClickListener(null);
    viewAddNewEvent = null;
    viewSpinnerContainer.setOnClickListener(null);
    viewSpinnerContainer = null;
  }
}
