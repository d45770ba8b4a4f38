/*
 * Runs the welcome screen's use cases and turns their asynchronous results into view calls.
 * loginByService shows progress and signs in with the Facebook token. On success it sends
 * registered users home and new users to registration step two, and known server error codes
 * become a dialog or a message. loadSupportPage fetches a page for the view to open, and
 * checkIfUserExist goes home only when the user exists. logout clears the Facebook session when
 * one is current.
 */
package brabevel.social.ui.login.welcome;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.GetPageUseCase;
import brabevel.social.domain.interactor.auth.CheckIfUserExistUseCase;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;

public class WelcomePresenter implements
    WelcomeContract.IPresenter {

    /**
     * Matched exactly against the text passed to onDataNotAvailableWithMessage; any other text
     * only hides the progress dialog.
     */
    private static final String user_underage = "user_underage";
    private static final String incorrect_input_data = "incorrect_input_data";
    private static final String error_get_data_from_service = "error_get_data_from_service";

    private final SignInUseCase mSignInUseCase;
    private final CheckIfUserExistUseCase mCheckIfUserExistUseCase;
    private final GetPageUseCase mGetPageUseCase;

    /**
     * Every use-case callback reports to this view.
     */
    private WelcomeContract.IView mLoginView;

    WelcomePresenter(WelcomeContract.IView mLoginView,
                     SignInUseCase signInUseCase,
                     CheckIfUserExistUseCase checkIfUserExistUseCase,
                     GetPageUseCase getPageUseCase) {

        this.mLoginView = mLoginView;
        this.mSignInUseCase = signInUseCase;
        this.mCheckIfUserExistUseCase = checkIfUserExistUseCase;
        this.mGetPageUseCase = getPageUseCase;
    }

    @Override
    public void logout() {
        // With no current Facebook token there is nothing to clear, so the call returns at once.
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        LoginManager.getInstance().logOut();
        AccessToken.refreshCurrentAccessTokenAsync();
    }

    @Override
    public void start() {
    }

    @Override
    public void loginByService(String accessToken, String deviceId) {
        mLoginView.showProgressDialog(true, "Loading...");
        // Sign-in is driven by the Facebook token; the first two parameters are null.
        mSignInUseCase.buildUseCase(
            SignInUseCase.Params.forParams(null, null, accessToken), new LoadDataWithMessageCallBack<ProfileEntity>() {
                @Override
                public void onDataNotAvailableWithMessage(String text) {
                    mLoginView.showProgressDialog(false, null);
                    // An underage result shows a dialog and clears the Facebook session so the
                    // next attempt starts fresh; equals is called on text, so it must not be null.
                    if (text.equals(user_underage)) {
                        mLoginView.onLoginErrorDialog(ResourcesUtil.getString(R.string.oops_step_one_msg));
                        logout();
                    } else if (text.equals(incorrect_input_data)) {
                        mLoginView.showMessage("Incorrect input data");
                    } else if (text.equals(error_get_data_from_service)) {
                        mLoginView.showMessage("Error get data from service, try later.");
                    }
                }

                @Override
                public void onDataLoaded(ProfileEntity profileEntity) {
                    mLoginView.showProgressDialog(false, null);
                    // The registered flag picks the route: true goes home, false carries the
                    // profile into registration step two.
                    if (profileEntity.getRegistered()) {
                        mLoginView.onFacebookLoginSuccessful();
                    } else {
                        mLoginView.onFacebookRegisterSuccessful(profileEntity);
                    }
                }

                @Override
                public void onDataNotAvailable() {
                    // The view decides what the user sees; onLoginError shows a toast only when
                    // offline.
                    mLoginView.onLoginError();
                    mLoginView.showProgressDialog(false, null);
                }
            });
    }

    @Override
    public void loadSupportPage(String page) {
        mLoginView.showProgressDialog(true, "Loading...");
        mGetPageUseCase.buildUseCase(page, new LoadDataCallBack<PageEntity>() {
            @Override
            public void onDataLoaded(PageEntity pageEntity) {
                mLoginView.showProgressDialog(false, null);
                mLoginView.showSupportPage(pageEntity);
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.showProgressDialog(false, null);
                // Failure only hides the dialog and logs; the user gets no message.
                Logger.e("Error load support page");
            }
        });
    }

    @Override
    public void checkIfUserExist(String name) {
        mCheckIfUserExistUseCase.buildUseCase(name, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean b) {
                // A false result does nothing; only an existing user leads to home.
                if (b) mLoginView.onFacebookLoginSuccessful();
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }
}
