/*
 * Accepts or cancels a contact invitation by request id and reduces the reply to a callback.
 * Success gives onDataLoaded(true); a false status, a missing body or a transport error gives
 * onDataNotAvailable.
 */
package brabevel.social.domain.interactor.contact;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ManageRequestContactUseCase {

    public void buildUseCase(Long requestId, boolean accept, final LoadDataCallBack<Boolean> callBack) {
        // accept picks acceptInviteRequest, otherwise cancelInviteRequest; the same request id
        // goes to both.
        Call<BaseResponseEntity<Object>> threadCall = accept ? BrabevelApiClient.getInstance().getContactService().acceptInviteRequest(requestId)
                : BrabevelApiClient.getInstance().getContactService().cancelInviteRequest(requestId);

        threadCall.enqueue(new Callback<BaseResponseEntity<Object>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                // Non-2xx responses have a null body in Retrofit, so they are handled by the null
                // branch rather than a status check.
                BaseResponseEntity<Object> responseEntity = response.body();
                if (responseEntity != null) {
                    if (responseEntity.getStatus()) {
                        callBack.onDataLoaded(true);
                    } else {
                        // The server's error text is only logged; the caller gets the plain
                        // failure without it.
                        Logger.e(responseEntity.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<Object>> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }
}
