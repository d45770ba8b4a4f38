/*
 * Connects WelcomeActivity's annotated view fields and its click method to views in the layout.
 * The constructor finds each required view by id, casts it and stores it in the activity. It then
 * wraps the Facebook button's click in a DebouncingOnClickListener that calls loginViaFacebook.
 * unbind undoes all of this once, clearing the fields and removing the listener.
 */
package brabevel.social.ui.login.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131296426;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.vpWelcomeScreen = Utils.findRequiredViewAsType(source, R.id.vp_welcome_screen, "field 'vpWelcomeScreen'", ViewPager.class);
    target.tblDots = Utils.findRequiredViewAsType(source, R.id.tabl_dots, "field 'tblDots'", TabLayout.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms_con_priv_pol, "field 'tvTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_connect_with_facebook, "method 'loginViaFacebook'");
    // Kept so unbind can later remove the click listener.
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginViaFacebook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpWelcomeScreen = null;
    target.tblDots = null;
    target.tvSignIn = null;
    target.tvSignUp = null;
    target.tvTerms = null;

    view2131296426.setOnClickListener(null);
    view2131296426 = null;
  }
}
