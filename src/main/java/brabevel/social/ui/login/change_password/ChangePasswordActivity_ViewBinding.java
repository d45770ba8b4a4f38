/*
 * Binds ChangePasswordActivity's toolbar, input layouts, text fields and progress frame to views
 * by id, and connects the change and reset buttons to its click methods. The one-argument
 * constructor looks the views up in the window's decor view. Each click view is kept in a field so
 * unbind can remove its listener; unbind then nulls every field the constructor set.
 */
package brabevel.social.ui.login.change_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept only so unbind can remove this button's listener.
   */
  private View view2131296792;

  private View view2131296743;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once if an id is missing from the layout or belongs to a view of
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.tilInputOldPassword = Utils.findRequiredViewAsType(source, R.id.input_old_password, "field 'tilInputOldPassword'", TextInputLayout.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", TextInputEditText.class);
    target.tilInputNewPassword = Utils.findRequiredViewAsType(source, R.id.input_new_password, "field 'tilInputNewPassword'", TextInputLayout.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", TextInputEditText.class);
    target.tilInputConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.input_confirm_new_password, "field 'tilInputConfirmNewPassword'", TextInputLayout.class);
    target.etConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'etConfirmNewPassword'", TextInputEditText.class);
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_bar, "field 'flProgressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onChangePasswordClick'");
    view2131296743 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs
    // onChangePasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onResetPasswordClick'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tilInputOldPassword = null;
    target.etOldPassword = null;
    target.tilInputNewPassword = null;
    target.etNewPassword = null;
    target.tilInputConfirmNewPassword = null;
    target.etConfirmNewPassword = null;
    target.flProgressBar = null;

    // Removing the listeners stops the buttons from referring to the activity after unbind.
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
  }
}
