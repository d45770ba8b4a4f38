/*
 * Drives the home screen: on construction it requests the language and pet lists, and start()
 * loads the profile and registers a push token when none is stored. Profile loading first asks the
 * profile repository singleton to refresh user data, then shows a waiting indicator. When the
 * profile use case answers, the indicator is hidden and the view builds its fragments, except that
 * an "invalid_token" failure message goes to the view's invalid-token handling instead. A push
 * token is stored locally only after registration succeeds. Location updates are written straight
 * to storage.
 */
package brabevel.social.ui.home;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.RegisterPushTokenUseCase;
import brabevel.social.domain.interactor.common_data.GetLanguagesUseCase;
import brabevel.social.domain.interactor.common_data.GetPetsUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * The failure message for a rejected session; the comparison uses equals, so only an exact
     * match reaches invalidToken().
     */
    private static final String INVALID_TOKEN = "invalid_token";

    private HomeContract.View mHomeView;
    private final GetProfileUseCase mGetProfileUseCase;
    private final RegisterPushTokenUseCase mRegisterPushTokenUseCase;
    private final GetPetsUseCase mGetPetsUseCase;
    private final GetLanguagesUseCase mGetLanguagesUseCase;

    HomePresenter(HomeContract.View homeView,
                  GetProfileUseCase getProfileUseCase,
                  RegisterPushTokenUseCase registerPushTokenUseCase,
                  GetPetsUseCase getPetsUseCase,
                  GetLanguagesUseCase getLanguagesUseCase) {
        mHomeView = homeView;
        mGetProfileUseCase = getProfileUseCase;
        mRegisterPushTokenUseCase = registerPushTokenUseCase;
        mGetPetsUseCase = getPetsUseCase;
        mGetLanguagesUseCase = getLanguagesUseCase;
        loadLanguageList();
        loadPetList();
    }

    @Override
    public void loadProfileData() {
        // Starts a user-data refresh before the profile use case runs; nothing here waits for that
        // refresh to finish.
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).updateUserData();
        mHomeView.showWaitingIndicator(true);
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataLoaded(ProfileEntity profile) {
                // Success and plain failure both build the fragments, so the home screen opens
                // even when no profile could be loaded.
                mHomeView.initFragments();
                mHomeView.showWaitingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mHomeView.showWaitingIndicator(false);
                mHomeView.initFragments();
            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                mHomeView.showWaitingIndicator(false);
                // Only this one message keeps the fragments from being built; any other message
                // falls through to the normal screen.
                if (message.equals(INVALID_TOKEN)) {
                    mHomeView.invalidToken();
                } else {
                    mHomeView.initFragments();
                }
            }
        });
    }

    @Override
    public void registerPushToken(String token) {
        mRegisterPushTokenUseCase.buildUseCase(token, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean value) {
                // The token is saved only on success, so after a failed registration nothing is
                // stored and start() tries again while the stored token is still null.
                StorageUtil.storePushToken(token);
                Logger.i("registerPushToken: true");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.i("registerPushToken: false");
            }
        });
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    private void loadPetList() {
        mGetPetsUseCase.buildUseCase(new LoadDataCallBack<List<PetEntity>>() {
            @Override
            public void onDataLoaded(List<PetEntity> pets) {

            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    private void loadLanguageList() {
        mGetLanguagesUseCase.buildUseCase(new LoadDataCallBack<List<LanguageEntity>>() {
            @Override
            public void onDataLoaded(List<LanguageEntity> languages) {

            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void refreshLocation(double longitude, double latitude) {
        // The parameters come longitude first, so callers must pass them in that order and not as
        // latitude, longitude.
        StorageUtil.setUserLng(longitude);
        StorageUtil.setUserLat(latitude);
    }

    @Override
    public void start() {
        loadProfileData();
        // A stored token means registration already succeeded once, so the call is skipped.
        if (StorageUtil.getPushToken() == null) {
            registerPushToken(FirebaseInstanceId.getInstance().getToken());
        }
    }
}
