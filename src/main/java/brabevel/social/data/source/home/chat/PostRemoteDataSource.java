/*
 * Requests a page of posts from the server with the same filters and stored location as the
 * activity screen, and relays the result as a list of events. A server message goes to
 * onDataNotAvailableWithMessage and suppresses the plain failure that follows. The flag is kept
 * inside each request's own callback object, so one request's message never affects another
 * request.
 */
package brabevel.social.data.source.home.chat;

import java.util.List;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.StorageUtil;

public class PostRemoteDataSource implements PostsDataSource {

    private static PostRemoteDataSource INSTANCE;

    /**
     * Lazy singleton with no state of its own between requests.
     */
    public static PostRemoteDataSource getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new PostRemoteDataSource();
        }

        return INSTANCE;
    }

    // Prevent direct instantiation.
    private PostRemoteDataSource() { }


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

        // Location comes from StorageUtil at call time, and online is sent as 1 or 0.
        BrabevelApiClient.getInstance().getEventService().getPosts(
                    page,
                    lastItemId,
                    StorageUtil.getUserLat(),
                    StorageUtil.getUserLng(),
                    online ? 1 : 0,
                    petsId,
                    lastSearchWord,
                    offsetToday,
                    offsetLater)

                .enqueue(new RetrofitCallback<List<EventEntity>>() {

                    /** Set by onMessage, so this request's plain failure that follows is dropped. */
                    private boolean errorWithMessage;

                    @Override
                    public void onSuccess(List<EventEntity> list) {
                        callBack.onDataLoaded(list);
                    }

                    @Override
                    public void onFailure() {
                        // Returning here prevents a second error event after onMessage has already
                        // reported one.
                        if (errorWithMessage) {
                            return;
                        }
                        callBack.onDataNotAvailable();
                    }

                    @Override
                    public void onMessage(String message) {
                        // Set before calling back, so any failure reported afterwards for this
                        // request is dropped.
                        errorWithMessage = true;
                        callBack.onDataNotAvailableWithMessage(message);
                    }
                });
    }

    @Override
    public void savePosts(List<EventEntity> events) {

    }
}
