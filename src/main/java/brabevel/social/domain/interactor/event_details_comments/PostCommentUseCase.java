/*
 * Sends a new comment for an event to the event service and reports whether the server accepted
 * it. The call is asynchronous: buildUseCase only enqueues it. A true status gives
 * onDataLoaded(true), and any other outcome gives onDataNotAvailable.
 */
package brabevel.social.domain.interactor.event_details_comments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class PostCommentUseCase {

    /**
     * message is passed through as given; empty or null text is not rejected here, and any
     * checking is left to the server.
     */
    public void buildUseCase(Long eventId, String message, final LoadDataCallBack<Boolean> callBack) {
        Call<BaseResponseEntity<Object>> call = BrabevelApiClient.getInstance()
                .getEventService()
                .postComment(eventId, message);
        call.enqueue(new Callback<BaseResponseEntity<Object>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                BaseResponseEntity<Object> data = response.body();
                if (data != null) {
                    if (data.getStatus()) {
                        callBack.onDataLoaded(true);
                    } else {
                        // On a false status the server's error is written to the log before the
                        // caller is told the post failed.
                        Logger.e(data.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<Object>> call, Throwable t) {
                // A failed request, for example with no connection, is reported like a refusal and
                // is not logged.
                callBack.onDataNotAvailable();
            }
        });
    }
}
