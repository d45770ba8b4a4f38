/*
 * Screen where a user types the confirmation code sent to their email. getNewIntent packs the
 * email and a resend flag as extras; onCreate reads them and builds a VerifyPresenter.
 * setDataToActivityViews wires the submit button, the resend link and the keyboard Done action to
 * the presenter. A code of exactly four characters is sent along with the device UUID. On success
 * the presenter calls verifySuccess, which opens the category step with the returned profile and
 * closes this screen.
 */
package brabevel.social.ui.login.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.login.step_two.StepTwoActivity;
import brabevel.social.utils.DeviceUuidFactory;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;

public class VerifyActivity extends BaseActivity implements VerifyContract.IView {

    /**
     * Extra keys shared by getNewIntent and onCreate; both must use the same strings.
     */
    private static final String PARAMS_USER_EMAIL = "PARAMS_USER_EMAIL";
    private static final String PARAMS_IS_RESEND = "PARAMS_IS_RESEND";

    @BindView(R.id.tb_confirm_code)
    public Toolbar tbConfirmCode;

    @BindView(R.id.input_confirm_code)
    TextInputLayout tilConfirmCode;

    @BindView(R.id.et_confirm_code)
    public TextInputEditText etConfirmationCode;

    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    @BindView(R.id.tv_resent_confirm_code)
    TextView tvResentConfirmCode;

    private String mEmail;
    private VerifyContract.IPresenter mPresenter;
    private boolean mIsResendCode;

    public static Intent getNewIntent(Activity activity, String email, boolean isResendCode){
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra(PARAMS_USER_EMAIL, email);
        intent.putExtra(PARAMS_IS_RESEND, isResendCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new VerifyPresenter(this);
        mEmail = getIntent().getStringExtra(PARAMS_USER_EMAIL);
        // Defaults to false when the extra is missing, which also blocks Back.
        mIsResendCode = getIntent().getBooleanExtra(PARAMS_IS_RESEND, false);
    }

    @Override
    public void onBackPressed() {
        // Back works only when the screen was opened in resend mode; otherwise the press is
        // swallowed and the user stays on this step.
        if (mIsResendCode){
            super.onBackPressed();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_confirm_email;
    }

    @Override
    public void setDataToActivityViews() {
        if (mIsResendCode){
            // In resend mode a new code is requested as the screen opens, passing false so the
            // presenter shows no toast.
            mPresenter.sendConfirmCode(mEmail, false);
        }
        tvSubmit.setOnClickListener(v -> toVerify());
        tvResentConfirmCode.setOnClickListener(v -> mPresenter.sendConfirmCode(mEmail, true));
        initToolBar();
        etConfirmationCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the error on each edit removes a stale message as soon as the user
                // types.
                tilConfirmCode.setError(null);
            }
        });
        // Done on the keyboard submits like the button. Returning true marks the action as
        // handled; other actions are left to default handling.
        etConfirmationCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                toVerify();
                return true;
            } else {
                return  false;
            }
        });
    }

    private void toVerify() {
        // The code is trimmed, so spaces around it neither count toward its length nor reach the
        // presenter.
        String code = etConfirmationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            tilConfirmCode.setError(getString(R.string.please_enter_the_confirmation_code_1));
            return;
        }
        // Shorter and longer codes get different errors; only a four-character code, e.g. "1234",
        // reaches verifyByEmail.
        if (code.length() < 4){
            tilConfirmCode.setError(getString(R.string.confirm_code_must_contain));
            return;
        }
       if (code.length() > 4){
            tilConfirmCode.setError(getString(R.string.wron_confirm_code));
            return;
        }
        mPresenter.verifyByEmail(
                mEmail, code, new DeviceUuidFactory().getDeviceUuid().toString());
    }

    private void initToolBar() {
        setSupportActionBar(tbConfirmCode);
        tbConfirmCode.setTitle("Confirmation");
        changeStatusBarColor(R.color.color_status_bar);
    }

    @Override
    public void showProgressDialog(boolean loading, String message) {
        if (loading){
            showProgressDialog(message);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void verifySuccess(ProfileEntity profile) {
        startActivity(StepTwoActivity.getNewIntent(this, profile));
        finish();
    }

    @Override
    public void verifyError() {
        tilConfirmCode.setError(getString(R.string.wron_confirm_code));
    }

    @Override
    public void showMessage(String message) {
        // The connection check comes first, so an offline failure shows a toast even when the
        // message is empty. When online, an empty message shows nothing.
        if (!InternetUtil.isConnected()){
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        if (TextUtils.isEmpty(message)){
            return;
        }
        DialogUtils.showToastWithMessage(message);
    }
}
