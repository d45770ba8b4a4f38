/*
 * Screen with two fields, each of which sends a contact request: one by e-mail address and one by
 * QR code value. Tapping a field's send text or pressing the keyboard's Done key checks the
 * trimmed input. A bad input puts an error on that field's layout, and being offline shows a
 * toast; otherwise the keyboard is hidden and the value goes to the presenter. The presenter turns
 * the progress dialog on and off and calls back requestSent or showMessage, which clears both
 * fields or shows a toast.
 */
package brabevel.social.ui.add_contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ValidationUtils;

/**
 * Sends a contact request to the user with the given e-mail or QR code value; the contacts page
 * opens it from its add button.
 */
public class AddContactActivity extends BaseActivity implements AddContactContract.IView {

    /**
     * These fields are filled by AddContactActivity_ViewBinding when BaseActivity.onCreate binds.
     * They are package-private so that class can assign them, and they become null again once
     * unbind runs in onDestroy.
     */
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.input_email)
    TextInputLayout tilInputEmail;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.tv_add_by_email)
    TextView tvAddByEmail;
    @BindView(R.id.input_qr_code)
    TextInputLayout tilInputQrCode;
    @BindView(R.id.et_qr_code)
    TextInputEditText etQrCode;
    @BindView(R.id.tv_add_by_qr_code)
    TextView tvAddByQrCode;

    private AddContactContract.IPresenter mPresenter;

    public static Intent getLaunchedIntent(Context context) {
        return new Intent(context, AddContactActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which has already set the layout and bound the views.
        // setDataToActivityViews runs later, in onPostCreate, so the listeners set up there can
        // rely on mPresenter.
        mPresenter = new AddContactPresenter(this);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_add_contact;
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        tvAddByEmail.setOnClickListener(v -> addByEmail());
        tvAddByQrCode.setOnClickListener(v -> addByQrCode());
        // The Done key sends the field it is pressed in.
        etEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addByEmail();
                // Returning true consumes the Done action, so the keyboard's default handling does
                // not also run.
                return true;
            }
            return false;
        });
        etQrCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addByQrCode();
                return true;
            }
            return false;
        });
        // An edit clears that field's error.
        etEmail.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tilInputEmail.setError(null);
            }
        });
        etQrCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tilInputQrCode.setError(null);
            }
        });
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The back arrow is tinted with SRC_ATOP, so its shape stays the same and only its colour
        // changes to darkorange.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setTitle(getString(R.string.add_contact_title));
        changeStatusBarColor(R.color.color_status_bar);
    }

    /**
     * Empty first, then format: only a well-formed address is sent.
     */
    private void addByEmail() {
        // Trimmed, so an input of only spaces counts as empty and gets the "please enter" error
        // rather than the format one.
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            tilInputEmail.setError(getString(R.string.please_enter_your_email));
        } else if (!ValidationUtils.isValidEmail(email)) {
            tilInputEmail.setError(getString(R.string.invalid_email_address));
        } else if (isOnline()) {
            hideSoftKeyboard();
            mPresenter.addContactViaEmail(email);
        }
    }

    private void addByQrCode() {
        String qrCode = etQrCode.getText().toString().trim();
        // Unlike the e-mail, the QR value gets no format check here; any non-empty value is sent.
        if (TextUtils.isEmpty(qrCode)) {
            tilInputQrCode.setError(getString(R.string.please_enter_qr_code));
        } else if (isOnline()) {
            hideSoftKeyboard();
            mPresenter.addContactViaQrCode(qrCode);
        }
    }

    private boolean isOnline() {
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return false;
        }
        return true;
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToastWithMessage(message);
        }
    }

    @Override
    public void showProgressIndicator(boolean show) {
        if (show) {
            showProgressDialog(getString(R.string.sending_request));
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void requestSent() {
        // Both fields are cleared, whichever one was used; setText fires the text watchers, which
        // also clear any field error.
        etEmail.setText("");
        etQrCode.setText("");
        DialogUtils.showToastWithMessage(getString(R.string.contact_request_sent));
    }
}
