/*
 * Caches one profile in front of a delegate source. A load answers synchronously from the cache
 * when it is set and not marked dirty; otherwise it asks the delegate and, on success, stores the
 * result with a colors map computed from its categories. updateUserData marks the cache dirty so
 * the next load refetches. The static helpers read the cache or start a refresh without a caller.
 */
package brabevel.social.data.source.home.profile;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class ProfileRepository implements ProfileDataSource {

    private static ProfileRepository INSTANCE;
    /**
     * Static, so it survives destroyInstance; a new instance starts with the dirty flag false and
     * serves this value.
     */
    private static ProfileEntity mCash;
    private final ProfileDataSource mProfileRemoteDataSource;
    boolean mCacheIsDirty = false;

    private ProfileRepository(@NonNull ProfileDataSource mProfileRemoteDataSource) {
        this.mProfileRemoteDataSource = $Gson$Preconditions.checkNotNull(mProfileRemoteDataSource);
    }

    /**
     * The source is used only on the first call; later arguments are ignored until
     * destroyInstance.
     */
    public static ProfileRepository getInstance(ProfileDataSource repository) {
        if (INSTANCE == null) {
            INSTANCE = new ProfileRepository(repository);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadUserData(@NonNull final LoadDataWithMessageCallBack<ProfileEntity> callBack) {
        // With a valid cache, a null callback just returns with no remote call.
        if (mCash != null && !mCacheIsDirty) {
            if (callBack != null) {
                callBack.onDataLoaded(mCash);
            }
            return;
        }

        mProfileRemoteDataSource.loadUserData(new LoadDataWithMessageCallBack<ProfileEntity>() {

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                callBack.onDataNotAvailableWithMessage(message);
            }

            @Override
            public void onDataLoaded(ProfileEntity model) {
                saveUserData(model);
                callBack.onDataLoaded(model);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }

    @Override
    public void saveUserData(ProfileEntity model) {
        mCash = model;
        mCacheIsDirty = false;
        // The colors map is derived from the stored model's categories, so a profile stored here
        // carries it.
        mCash.setColorsMap(EventDataSupport.countColors(model.getCategories()));
    }

    @Override
    public void updateUserData() {
        mCacheIsDirty = true;
    }

    /**
     * Replaces the cache without computing the colors map or clearing the dirty flag.
     */
    @Override
    public void setProfileData(ProfileEntity model) {
        mCash = model;
    }

    public static ProfileEntity getProfileDataFromCash() {
        // Never returns null: with no cache, an empty ProfileEntity is returned and not stored.
        return mCash != null ? mCash : new ProfileEntity();
    }

    /**
     * Fire-and-forget refresh: results are dropped, so its only effect is the cache that
     * saveUserData fills when a remote load runs.
     */
    public static void updateData() {
        if (INSTANCE == null) {
            INSTANCE = ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance());
        }

        INSTANCE.loadUserData(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataLoaded(ProfileEntity model) {

            }

            @Override
            public void onDataNotAvailable() {

            }

            @Override
            public void onDataNotAvailableWithMessage(String error) {

            }
        });
    }
}
