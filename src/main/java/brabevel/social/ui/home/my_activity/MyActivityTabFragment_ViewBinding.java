/*
 * Binds the fragment's five view fields by id and wires the add-event button to onAddEventClick
 * through ButterKnife's debouncing click listener, which drops rapid repeat taps. unbind nulls the
 * fields, detaches that click listener and may run only once.
 */
package brabevel.social.ui.home.my_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class MyActivityTabFragment_ViewBinding implements Unbinder {
  private MyActivityTabFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View addNewEventView;

  @UiThread
  public MyActivityTabFragment_ViewBinding(final MyActivityTabFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view has the wrong type.
    target.etSearchEvent = Utils.findRequiredViewAsType(source, R.id.et_search_event, "field 'etSearchEvent'", EventDescriptionEditText.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvEventsList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvEventsList'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    // The description names the handler method for the error thrown when the button id is missing.
    view = Utils.findRequiredView(source, R.id.iv_add_new_event, "method 'onAddEventClick'");
    addNewEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddEventClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityTabFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchEvent = null;
    target.llEmptyState = null;
    target.swipeRefreshLayout = null;
    target.rvEventsList = null;
    target.rlContainer = null;

    // The anonymous listener captures target, so removing it stops the button from keeping the
    // fragment reachable.
    addNewEventView.setOnClickListener(null);
    addNewEventView = null;
  }
}
