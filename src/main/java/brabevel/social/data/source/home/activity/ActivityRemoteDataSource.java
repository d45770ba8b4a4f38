/*
 * Requests an activity screen page from the server, adding the user's stored latitude and
 * longitude, and relays the outcome to a message-aware callback. A success goes to onDataLoaded. A
 * server message goes to onDataNotAvailableWithMessage and sets a flag that makes a following
 * plain failure return without calling back. The caller therefore gets one error event rather than
 * two.
 */
package brabevel.social.data.source.home.activity;

import java.util.List;

import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.StorageUtil;

public class ActivityRemoteDataSource implements ActivityDataSource {

    private static ActivityRemoteDataSource INSTANCE;
    /**
     * Shared by every request on this singleton and reset when each request starts, so a message
     * error only drops the plain failure that follows it.
     */
    private boolean errorWithMessage;

    /**
     * Lazy singleton; the errorWithMessage flag below lives on this one object.
     */
    public static ActivityRemoteDataSource getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new ActivityRemoteDataSource();
        }

        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ActivityRemoteDataSource() { }

    // Load events. If callback status errorWithMessage is true then
    // not call onDataNotAvailable that prevent twice response after exception.
    @Override
    public void loadEvents(int page,
                           long lastItemId,
                           boolean online,
                           List<Long> petsId,
                           String lastSearchWord,
                           int offsetToday,
                           int offsetLater,
                           final LoadDataWithMessageCallBack<ActivityScreenEntity> callBack) {

        errorWithMessage = false;

        // Location is read from StorageUtil each time a request is made, and the online flag is
        // sent as 1 or 0.
        BrabevelApiClient.getInstance().getEventService().getActivityScreenData(
                    page,
                    lastItemId,
                    StorageUtil.getUserLat(),
                    StorageUtil.getUserLng(),
                    online ? 1 : 0,
                    petsId,
                    lastSearchWord,
                    offsetToday,
                    offsetLater)

                .enqueue(new RetrofitCallback<ActivityScreenEntity>() {

                    @Override
                    public void onSuccess(ActivityScreenEntity activityScreenEntity) {
                        callBack.onDataLoaded(activityScreenEntity);
                    }

                    @Override
                    public void onFailure() {
                        // Skipping here keeps the caller from getting onDataNotAvailable after it
                        // already got onDataNotAvailableWithMessage.
                        if (errorWithMessage) {
                            return;
                        }
                        callBack.onDataNotAvailable();
                    }

                    @Override
                    public void onMessage(String message) {
                        // Set before the callback runs, so a failure reported during or after that
                        // call is already suppressed.
                        errorWithMessage = true;
                        callBack.onDataNotAvailableWithMessage(message);
                    }
                });
    }

    @Override
    public void saveEvents(ActivityScreenEntity activityScreenEntity) {

    }

    @Override
    public void refreshEventsData() {

    }
}
