/*
 * Declares three place-lookup calls that each take an API key, a location string, a radius and
 * types as query parameters and return LocationResponseEntity directly. The paths are relative, so
 * results depend on the base URL of whichever Retrofit instance creates this service.
 */
package brabevel.social.data.net.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import brabevel.social.data.entity.location.LocationResponseEntity;

/**
 * Replies are not wrapped in BaseResponseEntity, so RetrofitCallback does not fit them.
 * BrabevelApiClient has no getter for this service.
 */
public interface LocationService {
    @GET("textsearch/json")
    Call<LocationResponseEntity> searchPlace(@Query("query") String searchLocation,
                                             @Query("location") String location,
                                             @Query("radius") Double radius,
                                             @Query("types") String types,
                                             @Query("key") String key);

    /**
     * The latlng argument is sent under the query name "query", the same name searchPlace uses for
     * its search text.
     */
    @GET("geocode/json")
    Call<LocationResponseEntity> getGeocoding(@Query("query") String latlng,
                                              @Query("location") String location,
                                              @Query("radius") Double radius,
                                              @Query("types") String types,
                                              @Query("key") String key);

    /**
     * The key comes first here, while searchPlace and getGeocoding take it last, so callers must
     * match each method's own order.
     */
    @GET("nearbysearch/json")
    Call<LocationResponseEntity> getNearPlaces(@Query("key") String key,
                                               @Query("location") String location,
                                               @Query("radius") Double radius,
                                               @Query("types") String types);
}
