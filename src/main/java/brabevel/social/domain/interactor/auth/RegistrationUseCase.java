/*
 * Registers a new user from the fields in Params and hands the returned ProfileEntity to the
 * caller. Failures come in two kinds. onMessage forwards a server message through
 * onDataNotAvailableWithMessage, while onFailure reports plain unavailability. The
 * errorWithMessage field links the two: once a message has been delivered, a later onFailure for
 * the same call stays silent.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class RegistrationUseCase {

    /**
     * Set on a message error and cleared at the start of each registration call on this instance.
     */
    private boolean errorWithMessage;

    public void buildUseCase(Params params, final LoadDataWithMessageCallBack<ProfileEntity> callBack) {
        // Reset before enqueueing, so a message from an earlier call on this instance cannot
        // silence this call's failure; overlapping calls on one instance share this one flag.
        errorWithMessage = false;

        BrabevelApiClient.getInstance()
                .getRegistrationService()
                .registrationUser(params)
                .enqueue(new RetrofitCallback<ProfileEntity>() {
                    @Override
                    public void onSuccess(ProfileEntity response) {
                        callBack.onDataLoaded(response);
                    }

                    @Override
                    public void onMessage(String error) {
                        errorWithMessage = true;
                        callBack.onDataNotAvailableWithMessage(error);
                    }

                    @Override
                    public void onFailure() {
                        // If onMessage has already run, the caller already has a failure with
                        // text, so a second, plain failure signal is skipped.
                        if (!errorWithMessage) {
                            callBack.onDataNotAvailable();
                        }
                    }
                });
    }

    /**
     * Argument for registrationUser; all seven values are stored as given, null included, with no
     * checks.
     */
    public static class Params {

        private String name;
        private String last_name;
        private String birth_date;
        private String gender;
        private String email;
        private String password;
        private String device_token;

        public Params(String name, String last_name, String birth_date, String gender,
                      String email, String password, String device_token) {

            this.name = name;
            this.last_name = last_name;
            this.birth_date = birth_date;
            this.gender = gender;
            this.email = email;
            this.password = password;
            this.device_token = device_token;
        }

        public static Params forParams(String name, String last_name, String birth_date,
                                       String gender, String email, String password, String device_token) {

            return new Params(name, last_name, birth_date, gender, email, password, device_token);
        }
    }
}
