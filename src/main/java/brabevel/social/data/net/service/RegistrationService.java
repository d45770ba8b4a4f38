/*
 * Declares one sign-up call that posts RegistrationUseCase.Params as JSON to register/ and returns
 * a ProfileEntity inside the usual wrapper.
 */
package brabevel.social.data.net.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;

public interface RegistrationService {
    @POST("register/")
    Call<BaseResponseEntity<ProfileEntity>> registrationUser(@Body RegistrationUseCase.Params params);
}
