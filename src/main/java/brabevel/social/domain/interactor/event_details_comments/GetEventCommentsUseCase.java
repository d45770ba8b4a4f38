/*
 * Fetches one page of comments for an event and passes the list to the callback. The request goes
 * through the event service and is enqueued, so the result arrives later on Retrofit's callback
 * thread. A true status yields onDataLoaded with the server's list; a false status, a null body or
 * a transport failure yields onDataNotAvailable.
 */
package brabevel.social.domain.interactor.event_details_comments;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.CommentEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class GetEventCommentsUseCase {

    /**
     * offset and limit go to the service unchanged. No range check is made here, so values such as
     * a negative offset reach the server as given.
     */
    public void buildUseCase(Long eventId, int offset, int limit, final LoadDataCallBack<List<CommentEntity>> callBack) {
        Call<BaseResponseEntity<List<CommentEntity>>> call = BrabevelApiClient.getInstance()
                .getEventService()
                .getEventComments(eventId, offset, limit);
        call.enqueue(new Callback<BaseResponseEntity<List<CommentEntity>>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<List<CommentEntity>>> call, Response<BaseResponseEntity<List<CommentEntity>>> response) {
                BaseResponseEntity<List<CommentEntity>> data = response.body();
                if (data != null) {
                    if (data.getStatus()) {
                        // The list is forwarded without a null or empty check, so the caller
                        // receives getData() exactly as the body holds it and must handle an empty
                        // page itself.
                        List<CommentEntity> result = data.getData();
                        callBack.onDataLoaded(result);
                    } else {
                        // The server's error is only logged; the callback interface used here has
                        // no way to carry it to the caller.
                        Logger.e(data.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<CommentEntity>>> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }
}
