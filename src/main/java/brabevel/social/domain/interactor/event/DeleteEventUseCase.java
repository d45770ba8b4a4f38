/*
 * Deletes an event by id and reports true or a plain failure. It does not override onMessage, so
 * server messages are handled by the inherited RetrofitCallback method.
 */
package brabevel.social.domain.interactor.event;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class DeleteEventUseCase {

    public void buildUseCase(Long eventId, final LoadDataCallBack<Boolean> callBack) {
        BrabevelApiClient.getInstance().getEventService().deleteEvent(eventId).enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
