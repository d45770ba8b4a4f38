/*
 * Subscribes to or unsubscribes from a contact by user id with one asynchronous request. Success
 * gives onDataLoaded(true); a refused request, an empty body or a transport error all give
 * onDataNotAvailable, so false is never delivered.
 */
package brabevel.social.domain.interactor.contact;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ContactSubscribeUseCase {

    public void buildUseCase(Long userId, boolean subscribe, final LoadDataCallBack<Boolean> callBack) {
        // The subscribe flag only picks the endpoint. Both share one response type and are handled
        // by the same callback.
        Call<BaseResponseEntity<Object>> threadCall = subscribe ? BrabevelApiClient.getInstance().getContactService().subscribeContact(userId)
                : BrabevelApiClient.getInstance().getContactService().unsubscribeContact(userId);

        threadCall.enqueue(new Callback<BaseResponseEntity<Object>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                // Retrofit returns a null body for non-2xx responses, so HTTP errors end in the
                // null branch below.
                BaseResponseEntity<Object> responseEntity = response.body();
                if (responseEntity != null) {
                    // A false status is logged through Logger.e and reported as a plain failure
                    // without the server's text.
                    if (responseEntity.getStatus()) {
                        callBack.onDataLoaded(true);
                    } else {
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
