/*
 * Fetches one user's profile by id and reports it as data, as a server message or as plain
 * unavailability.
 */
package brabevel.social.domain.interactor;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetUserProfileUseCase {
    /**
     * Reset on each build and set by onMessage, so a failure following a message does not send a
     * second error. Being instance state, it is shared if builds on one object overlap.
     */
    private boolean errorWithMessage;

    public void buildUseCase(Long idUser, final LoadDataWithMessageCallBack<ProfileEntity> callBackWithMessage) {
        errorWithMessage = false;
        BrabevelApiClient.getInstance().getUserService().getUserInfo(idUser).enqueue(new RetrofitCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity data) {
                callBackWithMessage.onDataLoaded(data);
            }

            @Override
            public void onFailure() {
                if (errorWithMessage) {
                } else {
                    callBackWithMessage.onDataNotAvailable();
                }

            }

            @Override
            public void onMessage(String message) {
                errorWithMessage = true;
                callBackWithMessage.onDataNotAvailableWithMessage(message);
            }
        });
    }
}
