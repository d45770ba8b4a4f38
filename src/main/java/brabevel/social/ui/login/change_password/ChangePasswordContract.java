/*
 * Pairs the change-password presenter and view: the presenter takes the checked old and new
 * passwords, and the view shows progress, messages and an old-password error.
 */
package brabevel.social.ui.login.change_password;

import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface ChangePasswordContract {
    interface IPresenter extends BasePresenter {
        void changePassword(String oldPassword, String newPassword);
    }

    interface IVIew extends BaseView {
        void showOldPasswordError();

        void showMessage(String message);

        void showProgressBar(boolean visibility);
    }
}
