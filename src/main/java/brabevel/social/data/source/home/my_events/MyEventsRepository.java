/*
 * Caches the events screen in memory in front of another events source, keyed by the last user,
 * filter list and sort key that returned data. A load is fetched when the cache is dirty, the
 * offset reaches the cached item count, or the query differs from the recorded one. Otherwise the
 * whole cached entity is returned. On success, a fetch from offset zero replaces the cache and
 * other offsets append to it, and the query fields are updated. A failed fetch leaves the cache
 * and the recorded query untouched.
 */
package brabevel.social.data.source.home.my_events;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.listener.LoadDataCallBack;

public class MyEventsRepository implements MyEventsDataSource {

    private static MyEventsRepository INSTANCE;

    private final MyEventsDataSource mRemoteDataSource;

    private boolean mCacheIsDirty = false;

    private MyEventsScreenEntity mCash;

    /**
     * Records the last query that returned data. The fields start as 0, null and null, so the
     * first call with other values counts as a new query.
     */
    private long mUserId;

    private List<Long> mFilterIds;

    private String mSortingBy;

    /**
     * Combined count of active, invited, joined and past events held in the cache.
     */
    private int size = 0;

    public static MyEventsRepository getInstance(MyEventsDataSource myEventsDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new MyEventsRepository(myEventsDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    // Prevent direct instantiation.
    private MyEventsRepository(@NonNull MyEventsDataSource myEventsDataSource) {
        mRemoteDataSource = myEventsDataSource;
        mCash = new MyEventsScreenEntity();
    }

    @Override
    public void loadMyEvents(long userId, List<Long> filterIds, String sortingBy, int offset, int limit, final LoadDataCallBack<MyEventsScreenEntity> callBack) {
        if (mCash == null || mCacheIsDirty || offset >= size || !isSameQuery(userId, filterIds, sortingBy)) {
            // These values are captured before the asynchronous call because the callback runs
            // later and must apply what this request asked for.
            final boolean startOver = offset == 0;
            final long queryUserId = userId;
            // A copy, so a caller changing its list afterwards cannot alter what isSameQuery
            // compares against.
            final List<Long> queryFilterIds = filterIds == null ? null : new ArrayList<>(filterIds);
            final String querySortingBy = sortingBy;
            mRemoteDataSource.loadMyEvents(userId, filterIds, sortingBy, offset, limit, new LoadDataCallBack<MyEventsScreenEntity>() {
                @Override
                public void onDataLoaded(MyEventsScreenEntity contentList) {
                    if (startOver) {
                        mCash = new MyEventsScreenEntity();
                        size = 0;
                    }
                    mUserId = queryUserId;
                    mFilterIds = queryFilterIds;
                    mSortingBy = querySortingBy;
                    saveMyEvents(contentList);
                    // The caller receives only the newly fetched page, whereas a cache hit
                    // delivers the accumulated entity.
                    callBack.onDataLoaded(contentList);
                }

                @Override
                public void onDataNotAvailable() {
                    callBack.onDataNotAvailable();
                }
            });
        } else if (callBack != null) {
            // Example: a first load for user 5, filters [1, 2] and sort "date" returns 4 active, 3
            // invited, 2 joined and 1 past, which sets size to 10. The same query at offset 5 then
            // lands here with all 10 events.
            callBack.onDataLoaded(mCash);
        }
    }

    @Override
    public void saveMyEvents(MyEventsScreenEntity eventsScreenEntity) {
        // Clearing the flag here means one successful fetch after refreshMyEventsData returns the
        // repository to cached reads. The lists are appended to; a fetch from offset zero clears
        // them first.
        mCacheIsDirty = false;
        mCash.getActive().addAll(eventsScreenEntity.getActive());
        mCash.getInvited().addAll(eventsScreenEntity.getInvited());
        mCash.getJoined().addAll(eventsScreenEntity.getJoined());
        mCash.getPast().addAll(eventsScreenEntity.getPast());
        size += eventsScreenEntity.getActive().size() + eventsScreenEntity.getInvited().size()
                + eventsScreenEntity.getJoined().size() + eventsScreenEntity.getPast().size();
    }

    @Override
    public void refreshMyEventsData() {
        mCacheIsDirty = true;
    }

    private boolean isSameQuery(long userId, List<Long> filterIds, String sortingBy) {
        // Compares each part with null-safe equality. List.equals is order-sensitive, so filters
        // [2, 1] after [1, 2] count as a new query and refetch.
        return userId == mUserId
                && (filterIds == null ? mFilterIds == null : filterIds.equals(mFilterIds))
                && (sortingBy == null ? mSortingBy == null : sortingBy.equals(mSortingBy));
    }
}
