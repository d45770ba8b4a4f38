/*
 * Submits a post id together with a list of user ids to the event service's visitor check. The
 * reply is reduced to onDataLoaded(true) or a plain onDataNotAvailable.
 */
package brabevel.social.domain.interactor.event;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class CheckEventVisitorsUseCase {

    public void buildUseCase(Long postId, List<Long> userIds, final LoadDataCallBack<Boolean> callBack) {
        // userIds is sent as given, with no null or empty check here.
        BrabevelApiClient.getInstance().getEventService().checkEventVisitors(postId, userIds).enqueue(new Callback<BaseResponseEntity<Object>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                // A non-2xx response has a null body in Retrofit and lands in the null branch
                // below.
                BaseResponseEntity<Object> responseEntity = response.body();
                if (responseEntity != null) {
                    if (responseEntity.getStatus()) {
                        callBack.onDataLoaded(true);
                    } else {
                        // A false status is logged, and only the plain failure reaches the caller.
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
