/*
 * Assigns FriendsAgeVH's range text and slider from the source view by id; either one missing or
 * of another type fails with an exception that names the field. unbind nulls both fields and
 * throws if it is called a second time.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.apptik.widget.MultiSlider;

import brabevel.social.R;

public class FriendsAgeVH_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private FriendsAgeVH target;

  @UiThread
  public FriendsAgeVH_ViewBinding(FriendsAgeVH target, View source) {
    this.target = target;

    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.rsbFriendsAge = Utils.findRequiredViewAsType(source, R.id.rsb_friends_age, "field 'rsbFriendsAge'", MultiSlider.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsAgeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRange = null;
    target.rsbFriendsAge = null;
  }
}
