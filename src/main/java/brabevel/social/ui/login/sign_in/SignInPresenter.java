/*
 * Runs SignInUseCase with the given credentials and maps its callbacks onto the view. A progress
 * indicator is shown before the request and hidden in every callback. A non-null profile means
 * success, and a null profile or no data means a credential error. A message picks between a
 * credential error and email verification.
 */
package brabevel.social.ui.login.sign_in;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class SignInPresenter implements SignInContract.IPresenter {

    /**
     * Compared with the message passed to onDataNotAvailableWithMessage; any other message only
     * hides the progress indicator.
     */
    private final static String error_login = "error_login";
    private static final String user_not_verified = "user_not_verified";
    private SignInContract.IView mView;
    private final SignInUseCase mSignInUseCase;


    SignInPresenter(SignInContract.IView signInView, SignInUseCase signInUseCase) {
        mView = signInView;
        mSignInUseCase = signInUseCase;
    }

    @Override
    public void signIn(String email, String password) {
        // Shown before the request is built, so every callback below must hide it again.
        mView.showProgressIndicator(true, "Sign In ...");
        mSignInUseCase.buildUseCase(SignInUseCase.Params.forParams(email, password, null),
                new LoadDataWithMessageCallBack<ProfileEntity>() {

                    @Override
                    public void onDataLoaded(ProfileEntity user) {
                        mView.showProgressIndicator(false, "");
                        if (user != null) {
                            mView.successSignIn();
                        } else {
                            mView.errorSignIn();
                        }
                    }

                    @Override
                    public void onDataNotAvailableWithMessage(String errorMessage) {
                        // Example: user_not_verified opens verification for the email captured
                        // from signIn's parameters, and the indicator is hidden after the view has
                        // been routed.
                        if (errorMessage.equals(error_login)) {
                            mView.errorSignIn();
                        } else if (errorMessage.equals(user_not_verified)) {
                            mView.verifyEmail(email);
                        }
                        mView.showProgressIndicator(false, "");
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showProgressIndicator(false, "");
                        mView.errorSignIn();
                    }

                }
        );
    }

    @Override
    public void start() {

    }

}
