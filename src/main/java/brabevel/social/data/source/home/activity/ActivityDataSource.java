/*
 * Contract for activity screen data: loadEvents fetches a page filtered by pets, search word and
 * online flag, while saveEvents and refreshEventsData manage a stored copy.
 */
package brabevel.social.data.source.home.activity;

import java.util.List;

import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public interface ActivityDataSource {

    void loadEvents(
            int page,
            long lastItemId,
            boolean online,
            List<Long> petsId,
            String lastSearchWord,
            int offsetToday,
            int offsetLater,
            LoadDataWithMessageCallBack<ActivityScreenEntity> callBack);

    void saveEvents(ActivityScreenEntity activityScreenEntity);

    /**
     * In ActivityRepository this only marks the stored events stale; the next load goes to the
     * source and the next save replaces them.
     */
    void refreshEventsData();

}
