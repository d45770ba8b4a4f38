/*
 * Declares user profile endpoints for reading one's own or another user's profile, updating data,
 * photo and cover, resetting and changing the password, and deleting the account.
 */
package brabevel.social.data.net.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.DeleteUserUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserImagesUseCase;

public interface UserService {

    @GET("user/")
    Call<BaseResponseEntity<ProfileEntity>> getUserInfo();

    /**
     * Overloads getUserInfo: this version reads user/{id}, the other reads user/. A null id makes
     * Retrofit throw before sending.
     */
    @GET("user/{id}")
    Call<BaseResponseEntity<ProfileEntity>> getUserInfo(@Path("id") Long id);

    @PUT("user/")
    Call<BaseResponseEntity<Object>> updateUser(@Body UpdateUserDataUseCase.Params userEntity);

    @FormUrlEncoded
    @POST("password/reset")
    Call<BaseResponseEntity<Object>> resetPassword(@Field("email") String email);

    /**
     * The server receives the form fields oldPassword and newPassword, whatever the Java
     * parameters are called.
     */
    @FormUrlEncoded
    @POST("password/change")
    Call<BaseResponseEntity<Object>> changePassword(@Field("oldPassword") String currentPassword,
                                          @Field("newPassword") String newPassword);

    /**
     * Photo and cover updates send the same UpdateUserImagesUseCase.Params type, and only the path
     * differs.
     */
    @PUT("user/photo/")
    Call<BaseResponseEntity<Object>> updateUserPhoto(@Body UpdateUserImagesUseCase.Params params);

    @PUT("user/cover/")
    Call<BaseResponseEntity<Object>> updateCoverImage(@Body UpdateUserImagesUseCase.Params params);

    @HTTP(method = "DELETE", path = "user/", hasBody = true)
    Call<BaseResponseEntity> deleteUser(@Body DeleteUserUseCase.Params params);

}
