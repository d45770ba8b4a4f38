/*
 * Declares the event endpoints. They cover feeds for the activity screen, posts and the user's own
 * events, event create, read, update and delete, joining and leaving, comments, another user's
 * events, the open-to-suggestion entry and visitor checks. Event ids go into the path through
 * {id}. Filters and paging go as query parameters, all of them boxed, so a null drops that
 * parameter from the URL. Create and update send CreateUpdateEventUseCase.Params as a JSON body.
 */
package brabevel.social.data.net.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.CommentEntity;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.domain.interactor.event.OpenToSuggestionUseCase;

public interface EventService {
    /**
     * getActivityScreenData and getPosts take the same nine filters in the same order but use
     * different paths and return different shapes: a screen entity versus a plain list of events.
     * The categories list becomes one categories[] pair per id, so ids 3 and 7 give two pairs; a
     * null or empty list sends none.
     */
    @GET("actions/")
    Call<BaseResponseEntity<ActivityScreenEntity>> getActivityScreenData(@Query("radius") Integer radius,
                                                                         @Query("date") Long date,
                                                                         @Query("latitude") Double latitude,
                                                                         @Query("longitude") Double longitude,
                                                                         @Query("interests") Integer interests,
                                                                         @Query("categories[]") List<Long> categories,
                                                                         @Query("search") String search,
                                                                         @Query("offset") Integer offset,
                                                                         @Query("limit") Integer limit);

    @GET("posts/")
    Call<BaseResponseEntity<List<EventEntity>>> getPosts(@Query("radius") Integer radius,
                                                         @Query("date") Long date,
                                                         @Query("latitude") Double latitude,
                                                         @Query("longitude") Double longitude,
                                                         @Query("interests") Integer interests,
                                                         @Query("categories[]") List<Long> categories,
                                                         @Query("search") String search,
                                                         @Query("offset") Integer offset,
                                                         @Query("limit") Integer limit);

    /**
     * The user's own events feed has no radius or interests filter, and it keeps the other
     * parameters in the same relative order as the two feeds above.
     */
    @GET("events/")
    Call<BaseResponseEntity<MyEventsScreenEntity>> getMyEventsScreenData(@Query("date") Long date,
                                                                         @Query("latitude") Double latitude,
                                                                         @Query("longitude") Double longitude,
                                                                         @Query("categories[]") List<Long> categories,
                                                                         @Query("search") String search,
                                                                         @Query("offset") Integer offset,
                                                                         @Query("limit") Integer limit);
    /**
     * Delete, detail and update all use events/{id}/ and are told apart only by HTTP verb.
     * Retrofit throws IllegalArgumentException for a null path value before any request is made.
     */
    @DELETE("events/{id}/")
    Call<BaseResponseEntity<Object>> deleteEvent(@Path("id") Long id);

    @GET("events/{id}/")
    Call<BaseResponseEntity<EventEntity>> getEventsDetails(@Path("id") Long id);

    /**
     * Form-encoded: a force of 1 puts force=1 in the body, and a null leaves the field out.
     */
    @FormUrlEncoded
    @POST("events/{id}/join/")
    Call<BaseResponseEntity<Object>> joinToEvent(@Path("id") Long id,
                                       @Field("force") Integer force);

    /**
     * Uses the same path as joinToEvent with DELETE.
     */
    @DELETE("events/{id}/join/")
    Call<BaseResponseEntity<Object>> leaveFromEvent(@Path("id") Long id);

    @POST("events/")
    Call<BaseResponseEntity<EventEntity>> createEvent(@Body CreateUpdateEventUseCase.Params params);

    @PUT("events/{id}/")
    Call<BaseResponseEntity<EventEntity>> updateEvent(@Path("id") Long id,
                                            @Body CreateUpdateEventUseCase.Params params);

    /**
     * Comments are paged by offset and limit under the event's own path.
     */
    @GET("events/{id}/comments/")
    Call<BaseResponseEntity<List<CommentEntity>>> getEventComments(@Path("id") Long id,
                                                                   @Query("offset") Integer offset,
                                                                   @Query("limit") Integer limit);

    @FormUrlEncoded
    @POST("events/{id}/comments/")
    Call<BaseResponseEntity<Object>> postComment(@Path("id") Long id,
                                       @Field("comment") String comment);

    /**
     * Here {id} is the comment's id, not the event's, and the path has no trailing slash, unlike
     * events/{id}/comments/.
     */
    @DELETE("events/comments/{id}")
    Call<BaseResponseEntity<Object>> deleteComment(@Path("id") Long id);

    /**
     * limit comes before offset in this parameter list, the reverse of the other paged calls, so
     * arguments must be passed in this order.
     */
    @GET("user/{id}/events")
    Call<BaseResponseEntity<List<EventEntity>>> getUserEvents(@Path("id") Long userId,
                                                              @Query("latitude") Double latitude,
                                                              @Query("longitude") Double longitude,
                                                              @Query("limit") Integer limit,
                                                              @Query("offset") Integer offset);

    @POST("events/openedSuggestion")
    Call<BaseResponseEntity<Object>> createOpenToSuggestion(@Body OpenToSuggestionUseCase.Params params);

    /**
     * Takes no arguments, so the request carries only the headers added by the client's
     * interceptor.
     */
    @DELETE("events/openedSuggestion")
    Call<BaseResponseEntity<Object>> deleteOpenToSuggestion();

    /**
     * The users[] field repeats once per id in the form body, so user ids 4 and 9 give two users[]
     * pairs.
     */
    @FormUrlEncoded
    @POST("events/{id}/check")
    Call<BaseResponseEntity<Object>> checkEventVisitors(@Path("id") Long eventId,
                                              @Field("users[]") List<Long> userIds);

}
