/*
 * Requests one page of the events screen from the remote event service. It adds the location
 * StorageUtil holds at call time to the caller's user, filter and sort parameters. The reply is
 * unwrapped from BaseResponseEntity: only a non-null body with a true status reaches onDataLoaded.
 * All other outcomes, including transport failures, reach onDataNotAvailable. The class keeps no
 * state besides its shared instance, so save and refresh are empty.
 */
package brabevel.social.data.source.home.my_events;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class MyEventsRemoteDataSource implements MyEventsDataSource {

    private static MyEventsRemoteDataSource INSTANCE;

    public static MyEventsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyEventsRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private MyEventsRemoteDataSource() {
    }

    @Override
    public void loadMyEvents(long userId, List<Long> filterIds, String sortingBy, int offset, int limit,
                             final LoadDataCallBack<MyEventsScreenEntity> callBack) {
        BrabevelApiClient.getInstance().getEventService()
                .getMyEventsScreenData(userId, StorageUtil.getUserLat(), StorageUtil.getUserLng(), filterIds, sortingBy, offset, limit)
                .enqueue(new Callback<BaseResponseEntity<MyEventsScreenEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResponseEntity<MyEventsScreenEntity>> call,
                                           Response<BaseResponseEntity<MyEventsScreenEntity>> response) {
                        // A null body, which Retrofit returns for unsuccessful HTTP responses, is
                        // treated as unavailable data without logging.
                        BaseResponseEntity<MyEventsScreenEntity> responseEntity = response.body();
                        if(responseEntity != null) {
                            if(responseEntity.getStatus()) {
                                callBack.onDataLoaded(responseEntity.getData());
                            } else {
                                // The server error is logged only for replies that parsed but
                                // carry a false status.
                                Logger.e(responseEntity.getError());
                                callBack.onDataNotAvailable();
                            }
                        } else {
                            callBack.onDataNotAvailable();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseEntity<MyEventsScreenEntity>> call, Throwable t) {
                        callBack.onDataNotAvailable();
                    }
                });
    }

    @Override
    public void saveMyEvents(MyEventsScreenEntity eventsScreenEntity) {

    }

    @Override
    public void refreshMyEventsData() {

    }
}
