/*
 * Loads the profile through the shared repository and relays each outcome unchanged. When the
 * cache is valid, the result arrives synchronously, before buildUseCase returns.
 */
package brabevel.social.domain.interactor;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetProfileUseCase {
    private ProfileRepository mRepository;

    public void buildUseCase(final LoadDataWithMessageCallBack<ProfileEntity> callBack){
        // Only the first getInstance call fixes the data source, so this remote source applies
        // only if the repository was not created yet.
        mRepository = ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance());
        mRepository.loadUserData(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                callBack.onDataNotAvailableWithMessage(message);
            }

            @Override
            public void onDataLoaded(ProfileEntity model) {
                callBack.onDataLoaded(model);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
