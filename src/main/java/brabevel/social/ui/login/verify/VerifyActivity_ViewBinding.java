/*
 * Butter Knife binding for VerifyActivity. The constructor looks up each annotated view by id
 * under the given root and assigns it to the matching field, and unbind clears those fields.
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field in
 * the message.
 */
package brabevel.social.ui.login.verify;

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

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target, View source) {
    this.target = target;

    target.tbConfirmCode = Utils.findRequiredViewAsType(source, R.id.tb_confirm_code, "field 'tbConfirmCode'", Toolbar.class);
    target.tilConfirmCode = Utils.findRequiredViewAsType(source, R.id.input_confirm_code, "field 'tilConfirmCode'", TextInputLayout.class);
    target.etConfirmationCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_code, "field 'etConfirmationCode'", TextInputEditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvResentConfirmCode = Utils.findRequiredViewAsType(source, R.id.tv_resent_confirm_code, "field 'tvResentConfirmCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbConfirmCode = null;
    target.tilConfirmCode = null;
    target.etConfirmationCode = null;
    target.tvSubmit = null;
    target.tvResentConfirmCode = null;
  }
}
