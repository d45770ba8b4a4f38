/*
 * Declares the authentication endpoints as Retrofit calls with paths relative to the client's base
 * URL. Both login calls and email verification return a ProfileEntity inside the usual wrapper,
 * while logout and sending a code return untyped data. Params objects from the use cases are sent
 * as JSON bodies.
 */
package brabevel.social.data.net.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.LogoutUseCase;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.domain.interactor.auth.VerificationUseCase;

public interface AuthService {

    @POST("login/facebook/")
    Call<BaseResponseEntity<ProfileEntity>> loginByService(@Body SignInUseCase.Params params);

    @POST("login/")
    Call<BaseResponseEntity<ProfileEntity>> loginByEmail(@Body SignInUseCase.Params params);

    @POST("logout/")
    Call<BaseResponseEntity<Object>> logoutUser(@Body LogoutUseCase.Params params);

    /**
     * The email travels in the query string even though the method is POST, so no Params body is
     * sent.
     */
    @POST("verify/send")
    Call<BaseResponseEntity<Object>> sendVerifyCode(@Query("email") String email);

    @POST("verify/")
    Call<BaseResponseEntity<ProfileEntity>> verifyByEmail(@Body VerificationUseCase.Params params);

}
