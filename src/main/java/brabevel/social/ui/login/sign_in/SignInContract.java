/*
 * Defines the sign-in presenter's single operation, signIn, and the view callbacks it drives: show
 * or hide progress, success, credential error, and a prompt to verify the given email.
 */
package brabevel.social.ui.login.sign_in;

import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface SignInContract {

    interface IView extends BaseView {
        void showProgressIndicator(boolean isAuthenticated, String message);

        void successSignIn();

        void errorSignIn();

        void verifyEmail(String email);
    }

    interface IPresenter extends BasePresenter {
        void signIn(String email, String password);
    }
}
