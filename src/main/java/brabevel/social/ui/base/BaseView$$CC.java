package brabevel.social.ui.base;

import android.text.TextUtils;

import brabevel.social.utils.DialogUtils;

/**
 * Static twin of BaseView's default showMessage, for screens that override showMessage and still
 * want the default behaviour.
 */
public final class BaseView$$CC {

    private BaseView$$CC() {
    }

    public static void showMessage(BaseView view, String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToastWithMessage(message);
        }
    }
}
