/*
 * Asks the auth service to send a verification code for the given token and reports true on
 * success or unavailable on failure. No onMessage override exists here, so messages get
 * RetrofitCallback's default handling.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class SendVerifyCodeUseCase {

    public void buildUseCase(String token, LoadDataCallBack<Boolean> callBack) {
        BrabevelApiClient.getInstance().getAuthService().sendVerifyCode(token)
                .enqueue(new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        callBack.onDataLoaded(true);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }
}
