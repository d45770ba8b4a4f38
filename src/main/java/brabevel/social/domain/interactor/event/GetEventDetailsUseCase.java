/*
 * Loads one event by id and passes the EventEntity handed to onSuccess straight to the caller.
 * onFailure becomes onDataNotAvailable, with no message.
 */
package brabevel.social.domain.interactor.event;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class GetEventDetailsUseCase {

    public void buildUseCase(Long eventId, final LoadDataCallBack<EventEntity> callBack) {
        BrabevelApiClient.getInstance().getEventService().getEventsDetails(eventId).enqueue(new RetrofitCallback<EventEntity>() {
            @Override
            public void onSuccess(EventEntity data) {
                callBack.onDataLoaded(data);
            }

            @Override
            public void onFailure() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
