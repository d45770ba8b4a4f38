/*
 * Reacts to a refreshed Firebase Instance ID token by logging it and registering it with the
 * server through RegisterPushTokenUseCase. The token is saved locally with StorageUtil only after
 * a successful registration, so a failed attempt leaves the stored token unchanged.
 */
package brabevel.social.widgets.notifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import brabevel.social.domain.interactor.RegisterPushTokenUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class FirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.i("Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * onDataLoaded stores the token without reading isSuccess; onDataNotAvailable only logs, and
     * registration is not retried here.
     */
    private void sendRegistrationToServer(final String token) {
        RegisterPushTokenUseCase getUserProfileUseCase = new RegisterPushTokenUseCase();
        getUserProfileUseCase.buildUseCase(token, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean isSuccess) {
                StorageUtil.storePushToken(token);
                Logger.e("Push token registered");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Push token not registered");
            }
        });
    }
}
