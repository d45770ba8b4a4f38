package brabevel.social.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;

/**
 * Base of every screen. onCreate sets the layout from initContentView() and binds the screen's
 * generated *_ViewBinding; setDataToActivityViews() runs in onPostCreate, so it comes after the
 * whole of the subclass's onCreate (its presenter and intent extras) and after any restored state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Request codes that requestMultiplePermissions understands. */
    private static final int LOCATION_REQUEST_CODE = 24;
    private static final int CAMERA_REQUEST_CODE = 8888;
    private static final int GALLERY_REQUEST_CODE = 9898;

    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    @LayoutRes
    public abstract int initContentView();

    public abstract void setDataToActivityViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen finished in its onCreate (e.g. with no session) sets up nothing, as a device
        // then skips onPostCreate.
        if (isFinishing()) return;
        setDataToActivityViews();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Shows a modal progress dialog with the message, or updates the message of the one shown.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void changeStatusBarColor(@ColorRes int colorRes) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Returns whether the device is online, telling the user with a toast when it is not.
     */
    public boolean checkInternetConnection() {
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return false;
        }
        return true;
    }

    /**
     * Makes a touch on the view, or on any view below it that is not a text field, hide the
     * keyboard. Views added later are not covered.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initCollapsibleKeyboard(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard();
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initCollapsibleKeyboard(group.getChildAt(i));
            }
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the permissions the request code stands for: 24 location, 8888 camera, 9898
     * gallery. The answer comes to onRequestAccessPermissionResult or
     * onRequestDeclinePermissionResult with the same code; when all are already granted it comes
     * at once.
     */
    public void requestMultiplePermissions(int requestCode) {
        String[] permissions = getPermissions(requestCode);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onRequestAccessPermissionResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, which counts as declined.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onRequestAccessPermissionResult(requestCode);
        } else {
            onRequestDeclinePermissionResult(requestCode);
        }
    }

    /**
     * Called when every permission of the request code is granted.
     */
    protected void onRequestAccessPermissionResult(int requestCode) {
    }

    /**
     * Called when any permission of the request code is refused.
     */
    protected void onRequestDeclinePermissionResult(int requestCode) {
    }

    private static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case CAMERA_REQUEST_CODE:
                return new String[]{Manifest.permission.CAMERA};
            case GALLERY_REQUEST_CODE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }
}
