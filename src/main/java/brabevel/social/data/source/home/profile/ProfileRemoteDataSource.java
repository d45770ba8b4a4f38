/*
 * Fetches a profile from the API client's user service through getUserInfo() with no id argument,
 * and maps its success, failure and message outcomes onto the load callback. The save, update and
 * set hooks have empty bodies here.
 */
package brabevel.social.data.source.home.profile;

import android.support.annotation.NonNull;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class ProfileRemoteDataSource implements ProfileDataSource {

    private static ProfileRemoteDataSource INSTANCE;
    /**
     * Set when the server sent an error message, so the onFailure that follows it skips the
     * generic not-available callback. It lives on the singleton, so it carries across loads.
     */
    private boolean errorWithMessageIsExist;

    private ProfileRemoteDataSource() {

    }

    /**
     * Lazily created singleton; every caller shares this instance and its error flag.
     */
    public static ProfileRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProfileRemoteDataSource();
        }

        return INSTANCE;
    }


    @Override
    public void loadUserData(final @NonNull LoadDataWithMessageCallBack<ProfileEntity> callBack) {
        BrabevelApiClient.getInstance().getUserService().getUserInfo().enqueue(new RetrofitCallback<ProfileEntity>() {

            @Override
            public void onSuccess(ProfileEntity data) {
                callBack.onDataLoaded(data);
            }

            @Override
            public void onFailure() {
                // If onMessage ran first, the caller already has an error, so only the flag is
                // reset; otherwise plain unavailability is reported.
                if (errorWithMessageIsExist) {
                    errorWithMessageIsExist = false;
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onMessage(String message) {
                errorWithMessageIsExist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }

    @Override
    public void saveUserData(ProfileEntity model) { }

    @Override
    public void updateUserData() { }

    @Override
    public void setProfileData(ProfileEntity model) {

    }
}
