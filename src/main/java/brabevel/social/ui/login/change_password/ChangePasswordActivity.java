/*
 * Change-password screen that checks three password fields locally and passes only a valid pair to
 * the presenter. The change button and the Done action on the confirm field run the same ordered
 * checks, and only the first failing rule shows an error. Any edit in any field clears all three
 * errors. The presenter answers through showProgressBar, showMessage and showOldPasswordError.
 */
package brabevel.social.ui.login.change_password;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import brabevel.social.R;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.login.forgot_password.ForgotPasswordActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.ValidationUtils;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.IVIew {
    private ChangePasswordContract.IPresenter mPresenter;
    @BindView(R.id.input_old_password)
    TextInputLayout tilInputOldPassword;
    @BindView(R.id.et_old_password)
    public TextInputEditText etOldPassword;
    @BindView(R.id.input_new_password)
    TextInputLayout tilInputNewPassword;
    @BindView(R.id.et_new_password)
    public TextInputEditText etNewPassword;
    @BindView(R.id.input_confirm_new_password)
    TextInputLayout tilInputConfirmNewPassword;
    @BindView(R.id.et_confirm_new_password)
    public TextInputEditText etConfirmNewPassword;
    @BindView(R.id.toolBar)
    public Toolbar toolbar;
    @BindView(R.id.fl_progress_bar)
    FrameLayout flProgressBar;

    @Override
    public int initContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();

        // Clear field errors whenever any password field changes
        OnTextChangeListener onTextChangedListener = new OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tilInputConfirmNewPassword.setError(null);
                tilInputNewPassword.setError(null);
                tilInputOldPassword.setError(null);
            }
        };
        // One listener is shared by all three fields, so typing in the confirm field also clears
        // an old-password error.
        etOldPassword.addTextChangedListener(onTextChangedListener);
        etConfirmNewPassword.addTextChangedListener(onTextChangedListener);
        etNewPassword.addTextChangedListener(onTextChangedListener);

        // Done on the last field submits the form, and returning true consumes the action; any
        // other action returns false and keeps its default handling.
        etConfirmNewPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                toChangePassword();
                return true;
            }
            return false;
        });
    }

    private void toChangePassword() {
        // Inputs are trimmed before every check, so surrounding spaces neither count toward the
        // length rule nor make two passwords differ.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String newConfirmPassword = etConfirmNewPassword.getText().toString().trim();
        // Checks run top to bottom and stop at the first failure. For example, current "x" with
        // new "abc" fails the length rule (3 < 8) and never reaches the letter, equality or
        // confirmation checks. The presenter is called only when all seven checks pass.
        if (TextUtils.isEmpty(oldPassword)) {
            tilInputOldPassword.setError(getString(R.string.please_enter_your_current_password));
        } else if (TextUtils.isEmpty(newPassword)) {
            tilInputNewPassword.setError(getString(R.string.please_enter_your_new_password));
        } else if (newPassword.length() < 8) {
            tilInputNewPassword.setError(getString(R.string.password_should_be_8_or_more_characters_1));
        } else if (!ValidationUtils.checkLetterPassword(newPassword)){
            tilInputNewPassword.setError(getString(R.string.password_must_contain));
        } else if (newPassword.equals(oldPassword)) {
            tilInputNewPassword.setError(getString(R.string.new_password_not_equals_old));
        } else if (TextUtils.isEmpty(newConfirmPassword)){
            tilInputConfirmNewPassword.setError(getString(R.string.please_repeat_your_new_password));
        } else if (!newPassword.equals(newConfirmPassword)){
            tilInputConfirmNewPassword.setError(getString(R.string.new_password_not_confirm_password));
        } else {
            mPresenter.changePassword(oldPassword, newPassword);
        }
    }

    @OnClick(R.id.tv_change_password)
    void onChangePasswordClick() {
        toChangePassword();
    }

    @OnClick(R.id.tv_reset_password)
    public void onResetPasswordClick() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Enables the Up arrow and routes it to onBackPressed. It then tints the back-arrow drawable
     * dark orange with SRC_ATOP, so the color replaces the icon's own while the icon keeps its
     * shape.
     */
    private void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        changeStatusBarColor(R.color.color_status_bar);
    }

    @Override
    public void showMessage(String message) {
        // The connectivity check runs first, so while offline the toast always reads "No internet
        // connection", whatever message was passed. An empty message while online shows nothing.
        if (!InternetUtil.isConnected())              {
            DialogUtils.showToastWithMessage("No internet connection");
        } else if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToastWithMessage(message);
        }
    }

    @Override
    public void showProgressBar(boolean visibility) {
        if (visibility)
            flProgressBar.setVisibility(View.VISIBLE);
        else
            flProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showOldPasswordError() {
        tilInputOldPassword.setError(ResourcesUtil.getString(R.string.input_valid_old_password));
    }
}
