/*
 * Pairs the forgot-password view and presenter: the presenter takes an email to reset, and the
 * view adds a requestError callback to the BaseView contract.
 */
package brabevel.social.ui.login.forgot_password;

import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface ForgotPasswordContract {


    interface IPresenter extends BasePresenter {
        void resetPassword(String email);
    }

    interface IView extends BaseView {
        void requestError();
    }
}
