/*
 * Verifies an email address with a code through the auth service. On success it stores the
 * returned session as the access token and then gives the profile to the caller. On failure it
 * reports unavailable.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.StorageUtil;

public class VerificationUseCase {

    public void buildUseCase(Params params, final LoadDataCallBack<ProfileEntity> callBack) {

        BrabevelApiClient.getInstance().getAuthService().verifyByEmail(params)
                .enqueue(new RetrofitCallback<ProfileEntity>() {
                    @Override
                    public void onSuccess(ProfileEntity response) {
                        saveSession(response.getSession());
                        callBack.onDataLoaded(response);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }


    /**
     * Only wraps StorageUtil.storeAccessToken; it is called before onDataLoaded, so the session is
     * written by the time the caller runs.
     */
    private void saveSession(String sessionHash) {
        StorageUtil.storeAccessToken(sessionHash);
    }

    /**
     * Argument for verifyByEmail pairing the email with the verification code, both stored as
     * given.
     */
    public static class Params {
        private String email;
        private String code;

        public Params(String email, String code) {
            this.email = email;
            this.code = code;
        }

        public static Params forParams(String email, String code) {
            return new Params(email, code);
        }
    }
}
