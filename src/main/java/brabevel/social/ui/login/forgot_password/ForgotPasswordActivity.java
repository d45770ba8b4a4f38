/*
 * Screen that collects an email address and asks for a password reset. A tvSubmit click checks the
 * text for emptiness and then for format, and puts an error on the input_email layout at the first
 * check that fails. An address that passes both checks shows a confirmation toast and goes to
 * ForgotPasswordPresenter.resetPassword. Any edit to the field clears the error. The presenter is
 * created in onCreate, keeps this activity as its view, and calls showMessage when the request
 * reports no data.
 */
package brabevel.social.ui.login.forgot_password;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.BaseView$$CC;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.ValidationUtils;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.IView {
    /**
     * Built in onCreate with this activity as its view; the submit handler dereferences it, so it
     * must exist before a click is delivered.
     */
    private ForgotPasswordContract.IPresenter mPresenter;

    @BindView(R.id.toolBar)
    public Toolbar toolbar;
    @BindView(R.id.et_email)
    public TextInputEditText etEmail;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    /**
     * Package-private, but ForgotPasswordActivity_ViewBinding binds it the same way as the public
     * fields.
     */
    @BindView(R.id.input_email)
    TextInputLayout tilInputEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ForgotPasswordPresenter(this);
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        initListeners();
    }

    private void initListeners() {
        // The checks run in order and stop at the first failure, so an empty field gets only the
        // enter-your-email error, even though it would also fail the format check.
        tvSubmit.setOnClickListener(view -> {
            String email = etEmail.getText().toString();
            if (TextUtils.isEmpty(email)) {
                tilInputEmail.setError(getString(R.string.please_enter_your_email));
            } else if (!ValidationUtils.isValidEmail(email)) {
                tilInputEmail.setError(getString(R.string.invalid_email_address));
            } else {
                // The toast appears as soon as the address is accepted locally, before
                // resetPassword is called; it does not wait for the request result.
                DialogUtils.showToastWithMessage(getString(R.string.forgot_password_msg));
                mPresenter.resetPassword(email);
            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing on every change removes the message from the last failed submit as soon
                // as the user edits the field.
                tilInputEmail.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // SRC_ATOP replaces the icon's color with darkorange and keeps the icon's shape from its
        // alpha.
        final Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setTitle("Forgot Password");
        changeStatusBarColor(R.color.color_status_bar);
    }

    @Override
    public void requestError() {
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void showMessage(String message) {
        // Delegates to the shared showMessage helper in BaseView$$CC, passing this activity as the
        // view.
        BaseView$$CC.showMessage(this, message);
    }
}
