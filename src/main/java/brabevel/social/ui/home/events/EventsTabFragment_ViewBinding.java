/*
 * Binds the events tab fragment's views. The constructor finds each required view by resource id
 * in the source view and stores it in a fragment field. It also attaches debounced click handlers
 * and one long-click handler, and these call methods on the fragment. Three of the views are kept
 * in fields so that unbind can later detach their listeners. unbind is meant to run once, after
 * the constructor: it nulls the fragment's view fields and the kept views, and a second call
 * throws.
 */
package brabevel.social.ui.home.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class EventsTabFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind checks it to detect a repeated call.
   */
  private EventsTabFragment target;

  /**
   * Kept so that unbind can remove both the click and the long-click listener from the
   * open-to-suggestion icon.
   */
  private View view2131296501;

  private View view2131296480;

  private View view2131296525;

  @UiThread
  public EventsTabFragment_ViewBinding(final EventsTabFragment target, View source) {
    this.target = target;

    View view;
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", LinearLayout.class);
    target.nsvNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_nested_scroll_view, "field 'nsvNestedScrollView'", NestedScrollView.class);
    // The description string names the field and both handler methods; findRequiredView uses it in
    // the error it raises when the id is absent from the source view.
    view = Utils.findRequiredView(source, R.id.iv_open_to_suggestion, "field 'ivOpenToSuggestion', method 'showOpenToSuggestionDialog', and method 'disableOpenToSuggestion'");
    target.ivOpenToSuggestion = Utils.castView(view, R.id.iv_open_to_suggestion, "field 'ivOpenToSuggestion'", ImageView.class);
    view2131296501 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOpenToSuggestionDialog();
      }
    });
    // The fragment's return value decides whether the long press is consumed; if it returns false,
    // the normal click still fires when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.disableOpenToSuggestion();
      }
    });
    target.etSearchEvent = Utils.findRequiredViewAsType(source, R.id.et_search_event, "field 'etSearchEvent'", EventDescriptionEditText.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", FrameLayout.class);
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
    target.spDistance = Utils.findRequiredViewAsType(source, R.id.sp_distances, "field 'spDistance'", Spinner.class);
    target.chbMyInterests = Utils.findRequiredViewAsType(source, R.id.chb_my_interests, "field 'chbMyInterests'", IndeterminateCheckBox.class);
    target.rvActiveList = Utils.findRequiredViewAsType(source, R.id.rv_activity_list, "field 'rvActiveList'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_new_event, "field 'ivAddNewEvent' and method 'addNewEvent'");
    target.ivAddNewEvent = Utils.castView(view, R.id.iv_add_new_event, "field 'ivAddNewEvent'", ImageView.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewEvent();
      }
    });
    // The spinner container is bound only for its click handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.ll_spinner_container, "method 'showSpinnerDropdown'");
    view2131296525 = view;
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
    EventsTabFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyState = null;
    target.nsvNestedScrollView = null;
    target.ivOpenToSuggestion = null;
    target.etSearchEvent = null;
    target.progressIndicator = null;
    target.srlSwipeRefresh = null;
    target.spDistance = null;
    target.chbMyInterests = null;
    target.rvActiveList = null;
    target.rlContainer = null;
    target.ivAddNewEvent = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the fragment
    // through the captured target.
    view2131296501.setOnClickListener(null);
    view2131296501.setOnLongClickListener(null);
    view2131296501 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
