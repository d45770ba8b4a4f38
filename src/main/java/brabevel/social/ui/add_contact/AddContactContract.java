package brabevel.social.ui.add_contact;

import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

/**
 * MVP contract of the add-contact screen: a request by e-mail or by a QR code value.
 */
public interface AddContactContract {

    interface IView extends BaseView {

        @Override
        void showMessage(String message);

        void showProgressIndicator(boolean show);

        void requestSent();
    }

    interface IPresenter extends BasePresenter {

        void addContactViaEmail(String email);

        void addContactViaQrCode(String qrCode);
    }
}
