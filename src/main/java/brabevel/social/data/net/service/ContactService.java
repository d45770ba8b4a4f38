/*
 * Declares contact and relationship endpoints: adding a contact by email or QR value, paging the
 * contacts screen, accepting or cancelling invites, subscribing and blocking. Several calls share
 * one path and differ only in HTTP verb. On contact/, PUT accepts and DELETE cancels;
 * contact/subscribe/ uses POST and DELETE, and user/block uses POST, GET and DELETE. Each id
 * travels as the id query parameter.
 */
package brabevel.social.data.net.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.data.entity.profile.ProfileEntity;

public interface ContactService {

    /**
     * Both add calls send their argument in the same form field, "value"; only the path tells the
     * two kinds apart.
     */
    @FormUrlEncoded
    @POST("contact/email")
    Call<BaseResponseEntity<Object>> addContactViaEmail(@Field("value") String email);

    @FormUrlEncoded
    @POST("contact/qr")
    Call<BaseResponseEntity<Object>> addContactViaQrCode(@Field("value") String qrCode);

    /**
     * search, offset and limit are boxed, so a null drops that parameter from the URL.
     */
    @GET("relations/")
    Call<BaseResponseEntity<ContactsScreenEntity>> getContactsScreenData(@Query("search") String search,
                                                                         @Query("offset") Integer offset,
                                                                         @Query("limit") Integer limit);

    @PUT("contact/")
    Call<BaseResponseEntity<Object>> acceptInviteRequest(@Query("id") Long id);

    @DELETE("contact/")
    Call<BaseResponseEntity<Object>> cancelInviteRequest(@Query("id") Long id);

    @POST("contact/subscribe/")
    Call<BaseResponseEntity<Object>> subscribeContact(@Query("id") Long id);

    @DELETE("contact/subscribe/")
    Call<BaseResponseEntity<Object>> unsubscribeContact(@Query("id") Long id);

    @POST("user/block")
    Call<BaseResponseEntity<Object>> blockUser(@Query("id") Long id);

    /**
     * Unlike the contacts screen call, limit and offset here are primitive ints, so they are
     * always sent, even as 0.
     */
    @GET("user/block")
    Call<BaseResponseEntity<List<ProfileEntity>>> getBlockedUsers(@Query("limit") int limit,
                                                                  @Query("offset") int offset);

    @DELETE("user/block")
    Call<BaseResponseEntity<Object>> unblockUser(@Query("id") Long id);
}
