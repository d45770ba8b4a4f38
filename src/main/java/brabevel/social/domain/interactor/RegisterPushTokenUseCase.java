package brabevel.social.domain.interactor;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class RegisterPushTokenUseCase {
    public void buildUseCase(String token, final LoadDataCallBack<Boolean> callBack) {

        // The platform tag "android" is sent along with the token.
        BrabevelApiClient.getInstance().getCommonDataService().registerPushToken("android", token).enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response content is ignored; any success is reported as true.
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                callBack.onDataNotAvailable();
            }
        });

    }
}
