/*
 * Connects EventDetailsActivity's four view fields to views found by id in a source view. It also
 * routes clicks on iv_send_message to sendMessageToEventsAdmin through a debouncing listener.
 * unbind clears these references and is allowed only once.
 */
package brabevel.social.ui.event.event_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class EventDetailsActivity_ViewBinding implements Unbinder {
  private EventDetailsActivity target;

  private View ivSendMessageView;

  @UiThread
  public EventDetailsActivity_ViewBinding(EventDetailsActivity target) {
    // The window's decor view serves as the source, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailsActivity_ViewBinding(final EventDetailsActivity target, View source) {
    this.target = target;

    target.tbEventDetails = Utils.findRequiredViewAsType(source, R.id.tb_event_details, "field 'tbEventDetails'", Toolbar.class);
    View view;
    // Missing views throw here. This view is kept so that unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.iv_send_message, "field 'ivSendMessage' and method 'sendMessageToEventsAdmin'");
    target.ivSendMessage = Utils.castView(view, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
    ivSendMessageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps makes only one
    // createDialog request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendMessageToEventsAdmin();
      }
    });
    target.rvEventDetails = Utils.findRequiredViewAsType(source, R.id.rv_event_details, "field 'rvEventDetails'", RecyclerView.class);
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailsActivity target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbEventDetails = null;
    target.ivSendMessage = null;
    target.rvEventDetails = null;
    target.srlSwipeRefresh = null;

    // Removing the listener stops the view from holding the activity through the click callback.
    ivSendMessageView.setOnClickListener(null);
    ivSendMessageView = null;
  }
}
