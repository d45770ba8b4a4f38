/*
 * Looks up places near a location through the places service's getNearPlaces endpoint and returns
 * the matches through the callback. The search key is taken from string resources, and the request
 * is enqueued, so results arrive later. Only a results list with at least one entry counts as
 * success; anything else becomes onDataNotAvailable.
 */
package brabevel.social.domain.interactor.location;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.R;
import brabevel.social.data.entity.location.LocationResponseEntity;
import brabevel.social.data.entity.location.LocationResultEntity;
import brabevel.social.data.net.client.GooglePlacesApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;

public class GetNearPlacesUseCase {

    public void buildUseCase(final String address, final Double radius, final String location,
                             final LoadDataCallBack<List<LocationResultEntity>> callBack) {
        // The request takes the key first, then address, radius and location. Swapping radius and
        // location would not compile, but swapping the two strings would.
        Call<LocationResponseEntity> call = GooglePlacesApiClient.getInstance()
                .getLocationService()
                .getNearPlaces(ResourcesUtil.getString(R.string.google_place_search_key),
                        address,
                        radius,
                        location);
        call.enqueue(new Callback<LocationResponseEntity>() {
            @Override
            public void onResponse(Call<LocationResponseEntity> call, Response<LocationResponseEntity> response) {
                LocationResponseEntity data = response.body();
                if (data != null) {
                    // The null test must come first so that size() is never called on a null list.
                    // An empty list, size 0, logs "No location result" and is reported as
                    // unavailable.
                    if (data.getResults() != null && data.getResults().size() > 0) {
                        callBack.onDataLoaded(data.getResults());
                    } else {
                        Logger.e("No location result");
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<LocationResponseEntity> call, Throwable t) {
                // Transport errors are not logged and cannot be told apart from an empty result.
                callBack.onDataNotAvailable();
            }
        });
    }
}
