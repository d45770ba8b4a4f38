/*
 * Binds SignInActivity's seven view fields, including the package-private input layouts and
 * forgot-password link. Each id is looked up under the decor view or a supplied root. Every lookup
 * is required and type-checked, and the quoted field name identifies the field that fails. unbind
 * drops the activity reference first and then sets every field to null; a repeated call throws
 * IllegalStateException.
 */
package brabevel.social.ui.login.sign_in;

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

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the activity's decor view as the root, so the ids must already be in its content view
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.tbSignIn = Utils.findRequiredViewAsType(source, R.id.tb_sign_in, "field 'tbSignIn'", Toolbar.class);
    target.tilInputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'tilInputEmail'", TextInputLayout.class);
    target.tilInputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'tilInputPassword'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the activity from holding views after unbind.
    target.tbSignIn = null;
    target.tilInputEmail = null;
    target.tilInputPassword = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tvSubmit = null;
    target.tvForgotPassword = null;
  }
}
