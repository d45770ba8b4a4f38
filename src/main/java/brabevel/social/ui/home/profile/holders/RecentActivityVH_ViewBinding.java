/*
 * Finds the recent-activity label in a RecentActivityVH row by id and assigns it to the holder,
 * then clears that field on unbind.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class RecentActivityVH_ViewBinding implements Unbinder {
  private RecentActivityVH target;

  @UiThread
  public RecentActivityVH_ViewBinding(RecentActivityVH target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view isn't a TextView; the quoted text names
    // the field in the error.
    target.tvYourRecentActivity = Utils.findRequiredViewAsType(source, R.id.tv_your_recent_activity, "field 'tvYourRecentActivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentActivityVH target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYourRecentActivity = null;
  }
}
