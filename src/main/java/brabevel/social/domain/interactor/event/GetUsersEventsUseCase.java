/*
 * Fetches one page of a user's events, sending the stored latitude and longitude with the request,
 * and passes the list to the callback. A transport error, a non-2xx status, an empty body or a
 * false status flag all end in onDataNotAvailable after logging.
 */
package brabevel.social.domain.interactor.event;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class GetUsersEventsUseCase {

    public void buildUseCase(Long userId, int page, int pageSize, final LoadDataCallBack<List<EventEntity>> callBack) {
        // The coordinates are read from StorageUtil when the request is built. A location stored
        // later does not change a request already sent.
        BrabevelApiClient.getInstance().getEventService().getUserEvents(userId, StorageUtil.getUserLat(), StorageUtil.getUserLng(), page, pageSize).enqueue(new Callback<BaseResponseEntity<List<EventEntity>>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<List<EventEntity>>> call, Response<BaseResponseEntity<List<EventEntity>>> response) {
                if (response.isSuccessful()) {
                    BaseResponseEntity<List<EventEntity>> responseEntity = response.body();
                    if (responseEntity != null) {
                        if (responseEntity.getStatus()) {
                            // The list is passed on unchecked, so an empty or null list still
                            // counts as loaded.
                            callBack.onDataLoaded(responseEntity.getData());
                        } else {
                            // A false status is logged; the caller only sees the plain failure.
                            Logger.e(responseEntity.getError());
                            callBack.onDataNotAvailable();
                        }
                    } else {
                        callBack.onDataNotAvailable();
                    }
                } else {
                    // Reading the error body can throw IOException. It is caught so the failure
                    // callback below still runs.
                    try {
                        Logger.e(response.errorBody().string());
                    } catch (IOException the) {
                        the.printStackTrace();
                    }
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<EventEntity>>> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }
}
