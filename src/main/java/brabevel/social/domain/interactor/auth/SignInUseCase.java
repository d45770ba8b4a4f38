/*
 * Signs a user in and stores the session from the returned profile before passing the profile on.
 * A null token selects login by email and password, and any other token selects login through a
 * service. Both calls return the same response type, so one RetrofitCallback handles either. The
 * error_exist flag keeps a failure that already carried a message from also being reported as a
 * plain failure.
 */
package brabevel.social.domain.interactor.auth;

import retrofit2.Call;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.StorageUtil;

public class SignInUseCase {

    /**
     * Same flag as in RegistrationUseCase. It is cleared at the start of each sign-in on this
     * instance.
     */
    private boolean error_exist;

    public void buildUseCase(Params params, final LoadDataWithMessageCallBack<ProfileEntity> callBack) {
        error_exist = false;

        Call<BaseResponseEntity<ProfileEntity>> call;
        // Example: forParams(email, password, null) goes to loginByEmail, while forParams(null,
        // null, "tok") goes to loginByService; an empty token string is non-null and also takes
        // the service path.
        if (params.token == null) {
            call = BrabevelApiClient.getInstance().getAuthService().loginByEmail(params);
        } else {
            call = BrabevelApiClient.getInstance().getAuthService().loginByService(params);
        }

        call.enqueue(new RetrofitCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                // The token is stored before the caller is notified, so code run from onDataLoaded
                // can already find it through StorageUtil.
                StorageUtil.storeAccessToken(response.getSession());
                callBack.onDataLoaded(response);
            }

            @Override
            public void onFailure() {
                if (error_exist) {
                    return;
                }
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String error) {
                error_exist = true;
                callBack.onDataNotAvailableWithMessage(error);
            }
        });
    }

    public static class Params {

        private String email;
        private String password;
        private String token;

        public Params(String email, String password, String token) {
            this.email = email;
            this.password = password;
            this.token = token;
        }

        public static Params forParams(String email, String password, String token) {
            return new Params(email, password, token);
        }
    }
}
