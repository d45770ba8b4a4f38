/*
 * Blocks or unblocks a user by id with one asynchronous request and reduces the result to a
 * callback. Success gives onDataLoaded(true); every other outcome gives onDataNotAvailable, so the
 * caller never receives false.
 */
package brabevel.social.domain.interactor.contact;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class BlockUnblockUserUseCase {

    public void buildUseCase(Long userId, boolean block, final LoadDataCallBack<Boolean> callBack) {
        // The block flag only picks the endpoint. Both calls return the same response type, so one
        // callback serves either.
        Call<BaseResponseEntity<Object>> threadCall = block ? BrabevelApiClient.getInstance().getContactService().blockUser(userId)
                : BrabevelApiClient.getInstance().getContactService().unblockUser(userId);

        threadCall.enqueue(new Callback<BaseResponseEntity<Object>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors fall into the
                // null branch below without a separate status check.
                BaseResponseEntity<Object> responseEntity = response.body();
                if (responseEntity != null) {
                    // A false status means the server answered but refused. Its error text is
                    // logged, and the caller only gets the plain failure.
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
