/*
 * Requests a password reset for the given email and reports true once the service call succeeds,
 * or unavailable on failure.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class ForgotPasswordUseCase {
    public void buildUseCase(String email, final LoadDataCallBack<Boolean> callBack) {

        BrabevelApiClient.getInstance()
                .getUserService()
                .resetPassword(email)
                .enqueue(new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        callBack.onDataLoaded(true);
                    }

                    // Only hands the message to RetrofitCallback's own handling; the caller is
                    // notified solely from onSuccess or onFailure.
                    @Override
                    public void onMessage(String error) {
                        super.onMessage(error);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }

}
