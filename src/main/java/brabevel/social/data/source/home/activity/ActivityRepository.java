/*
 * Caches activity screen pages in memory and decides per call whether the cache can answer or the
 * remote source must be asked. Each successful remote page is appended to the cached today and
 * later lists, and size tracks their combined length. loadEvents compares offsetToday against that
 * size. refreshEventsData makes the next load bypass the cache, and the next save clears it before
 * adding the new page.
 */
package brabevel.social.data.source.home.activity;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class ActivityRepository implements ActivityDataSource {

    private static ActivityRepository INSTANCE;
    private final ActivityDataSource mHomeRemoteDataSource;
    /**
     * Never null after construction; it accumulates every page saved since the last refresh.
     */
    private ActivityScreenEntity mCash;
    /**
     * True between refreshEventsData and the next successful save.
     */
    private boolean mCacheIsDirty = false;
    /**
     * Combined size of the cached today and later lists.
     */
    private int size = 0;

    private ActivityRepository(@NonNull ActivityDataSource homeRemoteDataSource) {
        mHomeRemoteDataSource = $Gson$Preconditions.checkNotNull(homeRemoteDataSource);
        mCash = new ActivityScreenEntity();
    }

    /**
     * The argument matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static ActivityRepository getInstance(ActivityDataSource homeRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ActivityRepository(homeRemoteDataSource);
        }
        return INSTANCE;
    }

    /**
     * The next getInstance builds a repository with an empty cache and size 0.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    // If mCacheIsDirty is true or mCash List is not exist then load events from server.
    @Override
    public void loadEvents(int page,
                           long lastItemId,
                           boolean online,
                           List<Long> petsId,
                           String lastSearchWord,
                           int offsetToday,
                           int offsetLater,
                           final LoadDataWithMessageCallBack<ActivityScreenEntity> callBack) {

        // With 15 cached items, offsetToday 0 returns the cache and offsetToday 15 asks the
        // server; on the first call size is 0, so the server is always asked, and offsetLater
        // plays no part in this check.
        if (mCash != null && !mCacheIsDirty && offsetToday < size) {
            if (callBack != null) {
                // Delivers the whole accumulated entity, not just the page the offsets point at.
                callBack.onDataLoaded(mCash);
            }
            return;
        }

        mHomeRemoteDataSource.loadEvents(
                    page,
                    lastItemId,
                    online,
                    petsId,
                    lastSearchWord,
                    offsetToday,
                    offsetLater,
                    new LoadDataWithMessageCallBack<ActivityScreenEntity>() {

                        @Override
                        public void onDataNotAvailableWithMessage(String message) {
                            callBack.onDataNotAvailableWithMessage(message);
                        }

                        @Override
                        public void onDataLoaded(ActivityScreenEntity activityScreenEntity) {
                            // The caller receives only the new page, while the cache stores it
                            // appended to earlier pages.
                            callBack.onDataLoaded(activityScreenEntity);
                            saveEvents(activityScreenEntity);
                        }

                        @Override
                        public void onDataNotAvailable() {
                            callBack.onDataNotAvailable();
                        }
                    });
    }

    // Cache events List in two parts
    @Override
    public void saveEvents(ActivityScreenEntity activityScreenEntity) {

        // A refresh lasts only until the next successful load, which replaces the old items with
        // the new page.
        if (mCacheIsDirty) {
            mCash.getToday().clear();
            mCash.getLater().clear();
        }
        // Cleared here rather than on load, so a failed reload leaves the flag set and the next
        // call still bypasses the cache.
        mCacheIsDirty = false;

        // Appends, so loading the same page twice without a refresh stores its items twice.
        mCash.getToday().addAll(activityScreenEntity.getToday());
        mCash.getLater().addAll(activityScreenEntity.getLater());

        // Need this variable for checking if it is need call next page.
        size = mCash.getToday().size() + mCash.getLater().size();
    }

    @Override
    public void refreshEventsData() {
        // Only sets the flag; the old items stay in memory until the next successful save replaces
        // them.
        mCacheIsDirty = true;
    }

}
