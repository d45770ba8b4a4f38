/*
 * Adds a contact from a QR-code token and reports the result through a callback that can carry a
 * server message. A flag set when a message arrives keeps the plain-failure callback from
 * reporting the same request again.
 */
package brabevel.social.domain.interactor.contact;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class AddContactUseCaseViaQrCode {

    private boolean error_exist;

    public void buildUseCase(String token,final LoadDataWithMessageCallBack<Boolean> callBack) {
        // Cleared for every request so a message left over from an earlier call can't silence this
        // call's failure.
        error_exist = false;
        BrabevelApiClient.getInstance().getContactService().addContactViaQrCode(token).enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                if (error_exist)
                    return;
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String message) {
                error_exist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }
}
