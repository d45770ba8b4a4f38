/*
 * Loads the activity screen's event data from the shared activity repository and forwards its
 * result to the caller. Each call forces a refresh before loading, and all three callback
 * outcomes, including the one that carries a message, are passed through unchanged.
 */
package brabevel.social.domain.interactor.main_screens;

import java.util.List;

import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.data.source.home.activity.ActivityRemoteDataSource;
import brabevel.social.data.source.home.activity.ActivityRepository;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetActivityScreenDataUseCase {

    public void buildUseCase(int mileRadius,
                             long date,
                             boolean onlyMyInterests,
                             List<Long> searchCategoriesIds,
                             String searchText,
                             int offset,
                             int limit, LoadDataWithMessageCallBack<ActivityScreenEntity> callBack) {
        // The repository is fetched through getInstance on every call rather than kept in a field.
        ActivityRepository activityRepository = ActivityRepository.getInstance(ActivityRemoteDataSource.getInstance());
        // refreshEventsData runs unconditionally before each load, so this use case has no
        // forceUpdate switch.
        activityRepository.refreshEventsData();
        // The anonymous callback only relays each result to the caller's callback. Success,
        // failure and failure with a server message each map to the same-named method.
        activityRepository.loadEvents(mileRadius, date, onlyMyInterests, searchCategoriesIds, searchText, offset, limit, new LoadDataWithMessageCallBack<ActivityScreenEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                callBack.onDataNotAvailableWithMessage(message);
            }

            @Override
            public void onDataLoaded(ActivityScreenEntity activityScreenEntity) {
                callBack.onDataLoaded(activityScreenEntity);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
