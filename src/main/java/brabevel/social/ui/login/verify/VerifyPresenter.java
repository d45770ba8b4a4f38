/*
 * Connects the confirmation screen to the auth use cases. verifyByEmail checks the email and code,
 * then reports success with the returned profile or an error to the view. sendConfirmCode asks for
 * a new code to be sent.
 */
package brabevel.social.ui.login.verify;

import com.bumptech.glide.util.Preconditions;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.SendVerifyCodeUseCase;
import brabevel.social.domain.interactor.auth.VerificationUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class VerifyPresenter implements VerifyContract.IPresenter {

    private VerifyContract.IView mView;
    private VerificationUseCase mVerifyUseCase;

    VerifyPresenter(VerifyContract.IView view){
        // Construction fails on a null view, and mView is assigned only here, so the callbacks
        // never meet a null view.
        mView = Preconditions.checkNotNull(view);
        mVerifyUseCase = new VerificationUseCase();
    }

    @Override
    public void start() {
    }

    @Override
    public void verifyByEmail(String email, String confirmCode, String uuid) {
        mVerifyUseCase.buildUseCase(VerificationUseCase.Params.forParams(email, confirmCode),
                new LoadDataCallBack<ProfileEntity>() {
            @Override
            public void onDataLoaded(ProfileEntity data) {
                mView.verifySuccess(data);
            }

            @Override
            public void onDataNotAvailable() {
                mView.verifyError();
            }
        });
    }

    @Override
    public void sendConfirmCode(String email, boolean isResendCode) {
        new SendVerifyCodeUseCase().buildUseCase(email, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("verification code success");
                // Only a resend the user asked for gets a toast; the send made when the screen
                // opens stays silent.
                if (isResendCode){
                    mView.showMessage("Please check your mail.");
                }
            }

            @Override
            public void onDataNotAvailable() {
                // A failure is only logged; the view is not told.
                Logger.e("verification code error");

            }
        });
    }
}
