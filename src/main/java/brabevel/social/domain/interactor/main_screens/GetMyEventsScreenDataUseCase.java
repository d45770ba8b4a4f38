/*
 * Loads the user's own events for the my-events screen from the shared my-events repository and
 * relays the outcome. Unlike the activity screen, no refresh is requested first, so any reuse of
 * earlier data is up to the repository.
 */
package brabevel.social.domain.interactor.main_screens;

import java.util.List;

import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.data.source.home.my_events.MyEventsRemoteDataSource;
import brabevel.social.data.source.home.my_events.MyEventsRepository;
import brabevel.social.listener.LoadDataCallBack;

public class GetMyEventsScreenDataUseCase {

    public GetMyEventsScreenDataUseCase() {
    }

    public void buildUseCase(long date,
                             List<Long> searchCategoriesIds,
                             String searchText,
                             int offset,
                             int limit, LoadDataCallBack<MyEventsScreenEntity> callBack) {
        // The repository instance is obtained on every call, not stored.
        MyEventsRepository myEventsRepository = MyEventsRepository.getInstance(MyEventsRemoteDataSource.getInstance());
        // The filters and page window are passed in order to loadMyEvents without checks. The
        // wrapper callback forwards success and failure unchanged.
        myEventsRepository.loadMyEvents(date, searchCategoriesIds, searchText, offset, limit, new LoadDataCallBack<MyEventsScreenEntity>() {
            @Override
            public void onDataLoaded(MyEventsScreenEntity myEventsScreenEntity) {
                callBack.onDataLoaded(myEventsScreenEntity);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
