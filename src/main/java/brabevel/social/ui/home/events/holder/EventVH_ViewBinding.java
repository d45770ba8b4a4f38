/*
 * Connects an EventVH's view fields to the child views of its item layout and can later disconnect
 * them. The constructor finds each view by its id and stores it in the holder. unbind clears those
 * fields and may run only once.
 */
package brabevel.social.ui.home.events.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class EventVH_ViewBinding implements Unbinder {
  /**
   * Null after unbind. This is how a second unbind call is detected.
   */
  private EventVH target;

  @UiThread
  public EventVH_ViewBinding(EventVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or if the view is not of
    // the given class. The quoted field name is used in that error message.
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.ivOnline = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'ivOnline'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDetails = Utils.findRequiredViewAsType(source, R.id.tv_user_details, "field 'tvUserDetails'", TextView.class);
    target.tvCountJoined = Utils.findRequiredViewAsType(source, R.id.tv_count_joined, "field 'tvCountJoined'", TextView.class);
    target.tvEventMessage = Utils.findRequiredViewAsType(source, R.id.tv_event_message, "field 'tvEventMessage'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    // Only a plain View is needed here, so only the id lookup applies and no type cast is done.
    target.myEventIndicator = Utils.findRequiredView(source, R.id.my_event_indicator, "field 'myEventIndicator'");
    target.ivLeftTimeImage = Utils.findRequiredViewAsType(source, R.id.iv_left_time_image, "field 'ivLeftTimeImage'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventVH target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the holder even while it is
    // being emptied.
    this.target = null;

    // Nulling each field drops the holder's references to the layout views. The holder must not be
    // bound again after this.
    target.cbivUserPhoto = null;
    target.ivOnline = null;
    target.tvUserName = null;
    target.tvUserDetails = null;
    target.tvCountJoined = null;
    target.tvEventMessage = null;
    target.tvDistance = null;
    target.tvLeftTime = null;
    target.myEventIndicator = null;
    target.ivLeftTimeImage = null;
    target.dividerView = null;
  }
}
