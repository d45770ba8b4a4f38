/*
 * Connects a PostVH's eight view fields to the views in its item layout and clears them again on
 * unbind. The constructor must run before the holder is bound, and unbind may be called only once.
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

public class PostVH_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind then fails instead of doing nothing.
   */
  private PostVH target;

  @UiThread
  public PostVH_ViewBinding(PostVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the inflated layout or if the view has the wrong
    // class. The quoted field name goes into that error message.
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.ivOnline = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'ivOnline'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDetails = Utils.findRequiredViewAsType(source, R.id.tv_user_details, "field 'tvUserDetails'", TextView.class);
    target.tvEventMessage = Utils.findRequiredViewAsType(source, R.id.tv_event_message, "field 'tvEventMessage'", TextView.class);
    target.myEventIndicator = Utils.findRequiredView(source, R.id.my_event_indicator, "field 'myEventIndicator'");
    target.tvCountComments = Utils.findRequiredViewAsType(source, R.id.tv_count_comments, "field 'tvCountComments'", TextView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostVH target = this.target;
    // Guards against calling unbind twice: the first call clears target, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer holds its views and cannot be bound again.
    target.cbivUserPhoto = null;
    target.ivOnline = null;
    target.tvUserName = null;
    target.tvUserDetails = null;
    target.tvEventMessage = null;
    target.myEventIndicator = null;
    target.tvCountComments = null;
    target.dividerView = null;
  }
}
