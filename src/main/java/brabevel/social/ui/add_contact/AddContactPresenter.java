package brabevel.social.ui.add_contact;

import android.text.TextUtils;

import brabevel.social.R;
import brabevel.social.domain.interactor.contact.AddContactUseCaseViaEmail;
import brabevel.social.domain.interactor.contact.AddContactUseCaseViaQrCode;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.ResourcesUtil;

/**
 * Sends the contact request and shows the server's answer. Each request gets a new use case: a use
 * case that has reported a server message stays silent on later failures.
 */
public class AddContactPresenter implements AddContactContract.IPresenter {

    private AddContactContract.IView mView;

    AddContactPresenter(AddContactContract.IView view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void addContactViaEmail(String email) {
        mView.showProgressIndicator(true);
        new AddContactUseCaseViaEmail().buildUseCase(email, getCallBack());
    }

    @Override
    public void addContactViaQrCode(String qrCode) {
        mView.showProgressIndicator(true);
        new AddContactUseCaseViaQrCode().buildUseCase(qrCode, getCallBack());
    }

    private LoadDataWithMessageCallBack<Boolean> getCallBack() {
        return new LoadDataWithMessageCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean success) {
                mView.showProgressIndicator(false);
                mView.requestSent();
            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                mView.showProgressIndicator(false);
                // An error body without text still tells the user that nothing was sent.
                mView.showMessage(TextUtils.isEmpty(message)
                        ? ResourcesUtil.getString(R.string.something_went_wrong) : message);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(false);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        };
    }
}
