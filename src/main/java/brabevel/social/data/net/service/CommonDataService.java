/*
 * Declares shared lookups and small actions. It fetches reference lists (categories, languages,
 * pets, contacts), updates the location and push token, and sends category suggestions and
 * reports. Each list lookup gives the element type of its wrapped list.
 */
package brabevel.social.data.net.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.domain.interactor.SendReportUseCase;

public interface CommonDataService {
    /**
     * Form-encoded, so the coordinates go in the body as location_lng and location_lat fields.
     * Retrofit leaves out a field whose value is null. The raw BaseResponseEntity type leaves the
     * data untyped.
     */
    @FormUrlEncoded
    @PUT("location/")
    Call<BaseResponseEntity> updateLocation(@Field("location_lng") Double longitude,
                                      @Field("location_lat") Double latitude);

    /**
     * Both values go in the query string rather than in a body.
     */
    @POST("push/")
    Call<BaseResponseEntity<Object>> registerPushToken(@Query("type") String pushTokenType,
                                             @Query("push_token") String pushToken);

    @GET("categories/")
    Call<BaseResponseEntity<List<CategoryEntity>>> getCategoriesNested();

    /**
     * getCategoriesNested and getCategoriesList return the same List<CategoryEntity> type from
     * different paths, categories/ and categories/list/.
     */
    @GET("categories/list/")
    Call<BaseResponseEntity<List<CategoryEntity>>> getCategoriesList();

    @POST("category/suggested/")
    Call<BaseResponseEntity<Object>> suggestCategory( @Query("title") String title,
                                            @Query("description") String description);

    /**
     * A null age leaves the age parameter out of the URL.
     */
    @GET("categories/age")
    Call<BaseResponseEntity<List<CategoryEntity>>> getCategoriesByAge(@Query("age") Integer age);

    @GET("languages/")
    Call<BaseResponseEntity<List<LanguageEntity>>> getLanguagesList();

    @GET("pets/")
    Call<BaseResponseEntity<List<PetEntity>>> getPetsList();

    @GET("contacts/list/")
    Call<BaseResponseEntity<List<ContactEntity>>> getContactList();

    @POST("report/")
    Call<BaseResponseEntity<Object>> sendReport(@Body SendReportUseCase.Params params);
}
