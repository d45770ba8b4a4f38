/*
 * Binds ForgotPasswordActivity's view fields to views found by id, and clears them again in
 * unbind. The one-argument constructor searches from the window's decor view; the two-argument one
 * searches from a given root. Each lookup requires the view to exist and to have the given class,
 * and the quoted field name identifies the field when a lookup fails. unbind may run only once.
 */
package brabevel.social.ui.login.forgot_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // The decor view must already hold the activity's content layout, or these required lookups
    // fail.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.tilInputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'tilInputEmail'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind fails here and
    // never touches a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tilInputEmail = null;
    target.etEmail = null;
    target.tvSubmit = null;
  }
}
