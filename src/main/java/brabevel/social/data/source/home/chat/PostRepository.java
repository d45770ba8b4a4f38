/*
 * Passes post requests straight to the remote source and appends every list it returns to an
 * in-memory list. The cache is never consulted when loading, so each call reaches the server. The
 * caller is told first and the posts are stored afterwards.
 */
package brabevel.social.data.source.home.chat;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class PostRepository implements PostsDataSource {

    private static PostRepository INSTANCE;
    /**
     * Typed to the concrete remote class rather than the interface, so only that source can be
     * plugged in.
     */
    private final PostRemoteDataSource mPostRemoteDataSource;
    /**
     * Starts empty and only grows; it is dropped together with the instance by destroyInstance.
     */
    private List<EventEntity> mCash;

    private PostRepository(@NonNull PostRemoteDataSource postRemoteDataSource) {
        mPostRemoteDataSource = postRemoteDataSource;
        mCash = new ArrayList<>();
    }

    /**
     * The argument matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PostRepository getInstance(PostRemoteDataSource postRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PostRepository(postRemoteDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadPosts(int page,
                          long lastItemId,
                          boolean online,
                          List<Long> petsId,
                          String lastSearchWord,
                          int offsetToday,
                          int offsetLater,
                          final LoadDataWithMessageCallBack<List<EventEntity>> callBack
    ) {

        // Errors and messages are forwarded unchanged; only a success touches the stored list.
        mPostRemoteDataSource.loadPosts(
                    page,
                    lastItemId,
                    online,
                    petsId,
                    lastSearchWord,
                    offsetToday,
                    offsetLater,

                    new LoadDataWithMessageCallBack<List<EventEntity>>() {
                        @Override
                        public void onDataNotAvailableWithMessage(String message) {
                            callBack.onDataNotAvailableWithMessage(message);
                        }

                        @Override
                        public void onDataLoaded(List<EventEntity> list) {
                            callBack.onDataLoaded(list);
                            savePosts(list);
                        }

                        @Override
                        public void onDataNotAvailable() {
                            callBack.onDataNotAvailable();
                        }
                    });
    }

    @Override
    public void savePosts(List<EventEntity> events) {
        // Appends without checking ids, so loading the same page twice keeps two copies of its
        // posts.
        mCash.addAll(events);
    }
}
