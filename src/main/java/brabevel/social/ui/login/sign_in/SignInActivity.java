/*
 * Sign-in screen that checks an email and password locally and hands valid input to
 * SignInPresenter when the device is online. Submit clicks and the keyboard's Done action on the
 * password field both go through toSignIn. toSignIn checks the fields in order and shows the first
 * problem on the matching input layout; editing a field clears its error. The presenter calls back
 * into this activity to show or hide a progress dialog, open HomeActivity on success, mark the
 * password field on failure, or open VerifyActivity for the given email.
 */
package brabevel.social.ui.login.sign_in;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.BaseView$$CC;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.forgot_password.ForgotPasswordActivity;
import brabevel.social.ui.login.verify.VerifyActivity;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ValidationUtils;

public class SignInActivity extends BaseActivity implements SignInContract.IView {
    private SignInContract.IPresenter mPresenter;

    @BindView(R.id.tb_sign_in)
    public Toolbar tbSignIn;
    @BindView(R.id.et_email)
    public TextInputEditText etEmail;
    @BindView(R.id.et_password)
    public TextInputEditText etPassword;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.input_email)
    TextInputLayout tilInputEmail;
    @BindView(R.id.input_password)
    TextInputLayout tilInputPassword;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets a fresh SignInUseCase here and keeps this activity as its view.
        mPresenter = new SignInPresenter(this, new SignInUseCase());
    }


    @Override
    public int initContentView() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        initListeners();
    }

    private void initListeners() {
        tvSubmit.setOnClickListener(view -> toSignIn());
        // Forgot password opens on top of this screen, so pressing back returns here.
        tvForgotPassword.setOnClickListener(view ->
                startActivity(new Intent(SignInActivity.this,ForgotPasswordActivity.class)));
        etEmail.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                tilInputEmail.setError(null);
            }
        });
        etPassword.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                tilInputPassword.setError(null);
            }
        });
        // Only IME_ACTION_DONE is consumed; returning false for any other action leaves it to
        // default handling.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    toSignIn();
                    return true;
                default:
                    return false;
            }
        });
    }

    /**
     * Example: an empty email and an empty password show only the email error, because the chain
     * stops at the first check that fails. The connectivity check runs only after all three field
     * checks pass.
     */
    private void toSignIn() {
        final String email = etEmail.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            tilInputEmail.setError(getString(R.string.please_enter_your_email));
        } else if (!ValidationUtils.isValidEmail(email)) {
            tilInputEmail.setError(getString(R.string.invalid_email_address));
        } else if (TextUtils.isEmpty(password)) {
            tilInputPassword.setError(getString(R.string.please_enter_your_password));
        } else if (InternetUtil.isConnected()) {
            mPresenter.signIn(email, password);
        } else {
            showNoInterner();
        }
    }

    private void initToolBar() {
        setSupportActionBar(tbSignIn);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tbSignIn.setNavigationOnClickListener(view -> onBackPressed());

        final Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        tbSignIn.setTitle("Sign in");
        changeStatusBarColor(R.color.color_status_bar);
    }


    @Override
    public void showProgressIndicator(boolean isAuthenticated, String message) {
        if (isAuthenticated) {
            showProgressDialog(message);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void successSignIn() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from the home
        // screen cannot return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void errorSignIn() {
        // The error goes on the password layout because its message covers both fields.
        tilInputPassword.setError(getString(R.string.invalid_email_or_password));
    }

    @Override
    public void verifyEmail(String email) {
        // The sign-in screen stays in the back stack under VerifyActivity.
        startActivity(VerifyActivity.getNewIntent(this,email,true));
    }

    private void showNoInterner() {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        // Uses the shared BaseView$$CC helper, with this activity as the view.
        BaseView$$CC.showMessage(this, message);
    }
}
