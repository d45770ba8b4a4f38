/*
 * Pairs the confirmation screen's view, which shows progress, messages and the verify result, with
 * its presenter, which checks a code and requests a new one.
 */
package brabevel.social.ui.login.verify;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface VerifyContract {

    interface IView extends BaseView{
        @Override
        void showMessage(String message);
        void showProgressDialog(boolean loading, String message);
        void verifySuccess(ProfileEntity entity);
        void verifyError();

    }

    interface IPresenter extends BasePresenter{
        void verifyByEmail(String email, String confirmCode, String uuid);
        void sendConfirmCode(String email, boolean isResendCode);
    }

}
