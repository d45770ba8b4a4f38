/*
 * Declares both halves of the welcome screen's view and presenter split: the presenter takes
 * login, logout, page and user-exists requests, and the view receives progress, navigation and
 * error callbacks.
 */
package brabevel.social.ui.login.welcome;

import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface WelcomeContract {
    interface IView extends BaseView {

        void onLoginError();

        void onLoginErrorDialog(String message);

        void onFacebookLoginSuccessful();

        void onFacebookRegisterSuccessful(ProfileEntity profileEntity);

        /**
         * With show true, text becomes the progress message; with false the dialog hides and text
         * may be null.
         */
        void showProgressDialog(boolean show, String text);

        void showSupportPage(PageEntity pageEntity);
    }

    interface IPresenter extends BasePresenter {

        void logout();

        void loginByService(String accessToken, String deviceId);

        void loadSupportPage(String page);

        void checkIfUserExist(String name);
    }
}
