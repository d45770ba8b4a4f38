/*
 * Connects HomeActivity's four annotated view fields to views in its layout and nulls them on
 * unbind. A missing or mistyped view fails at bind time with an IllegalStateException naming the
 * field.
 */
package brabevel.social.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

import brabevel.social.R;
import brabevel.social.widgets.NonSwipeableViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The one-argument form searches the window's decor view, so it only finds the views once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.bnvHomeBackground = Utils.findRequiredView(source, R.id.view_bottom_bar_background, "field 'bnvHomeBackground'");
    target.bnvHome = Utils.findRequiredViewAsType(source, R.id.bnv_home, "field 'bnvHome'", BottomBar.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", NonSwipeableViewPager.class);
    target.flProgress = Utils.findRequiredView(source, R.id.fl_progress, "field 'flProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnvHomeBackground = null;
    target.bnvHome = null;
    target.vpHome = null;
    target.flProgress = null;
  }
}
