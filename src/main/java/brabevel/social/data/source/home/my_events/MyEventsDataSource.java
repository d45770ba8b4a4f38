/*
 * Contract for the user's events screen: an asynchronous paged load filtered by user, filter ids
 * and sort key, plus save and refresh hooks.
 */
package brabevel.social.data.source.home.my_events;

import java.util.List;

import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface MyEventsDataSource {

    void loadMyEvents(long userId, List<Long> filterIds, String sortingBy, int offset, int limit, LoadDataCallBack<MyEventsScreenEntity> callBack);

    void saveMyEvents(MyEventsScreenEntity eventsScreenEntity);

    void refreshMyEventsData();
}
