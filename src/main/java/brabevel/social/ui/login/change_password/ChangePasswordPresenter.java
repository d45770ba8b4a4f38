/*
 * Sends a password change through a use case and passes the outcome to the view. True shows the
 * password-changed message, false marks the current password as wrong, and an unavailable result
 * shows a generic error. Every path hides the progress bar that was shown at the start.
 */
package brabevel.social.ui.login.change_password;

import brabevel.social.R;
import brabevel.social.domain.interactor.auth.ChangePasswordUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.ResourcesUtil;

public class ChangePasswordPresenter implements ChangePasswordContract.IPresenter {
    private ChangePasswordContract.IVIew mVIew;

    ChangePasswordPresenter(ChangePasswordContract.IVIew mVIew) {
        this.mVIew = mVIew;
    }

    @Override
    public void start() {

    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        mVIew.showProgressBar(true);
        // A new use case is built for each request, so no state carries over from one attempt to
        // the next.
        new ChangePasswordUseCase()
                .buildUseCase(oldPassword,
                        newPassword,
                        new LoadDataCallBack<Boolean>() {
                            @Override
                            public void onDataLoaded(Boolean response) {
                                if (response) {
                                    mVIew.showMessage(ResourcesUtil.getString(R.string.password_changed));
                                } else {
                                    mVIew.showOldPasswordError();
                                }
                                mVIew.showProgressBar(false);
                            }

                            @Override
                            public void onDataNotAvailable() {
                                mVIew.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                                mVIew.showProgressBar(false);
                            }
                        });
    }
}
