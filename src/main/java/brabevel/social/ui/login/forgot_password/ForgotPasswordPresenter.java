/*
 * Presenter that runs a ForgotPasswordUseCase for a given email and reports through the view
 * passed to its constructor. Each call builds a new use case. A successful result is only logged;
 * a missing result calls showMessage with null.
 */
package brabevel.social.ui.login.forgot_password;

import brabevel.social.domain.interactor.auth.ForgotPasswordUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ForgotPasswordPresenter implements ForgotPasswordContract.IPresenter {

    private ForgotPasswordContract.IView mView;

    ForgotPasswordPresenter(ForgotPasswordContract.IView view) {
        mView = view;
    }

    @Override
    public void resetPassword(String email) {
        new ForgotPasswordUseCase().buildUseCase(email, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean isSend) {
                Logger.e("New password has been sand");
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(null);
            }
        });
    }

    @Override
    public void start() {

    }
}
