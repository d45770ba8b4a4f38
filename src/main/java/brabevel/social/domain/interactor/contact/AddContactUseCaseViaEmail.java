package brabevel.social.domain.interactor.contact;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class AddContactUseCaseViaEmail {

    /**
     * Sends the add-by-email request and reports back through the callback. A server message goes
     * to onDataNotAvailableWithMessage; any other failure goes to onDataNotAvailable.
     */
    public void buildUseCase(String email, final LoadDataWithMessageCallBack<Boolean> callBack) {
        BrabevelApiClient.getInstance().getContactService().addContactViaEmail(email).enqueue(new RetrofitCallback<Object>() {
            private boolean errorExist;

            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                // Once onMessage has run for this request, the plain failure callback stays
                // silent, so the caller isn't told about the same error twice.
                if (errorExist)
                    return;
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String message) {
                // The base class handles the message before the flag is set and the caller is
                // told.
                super.onMessage(message);
                errorExist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }
}
