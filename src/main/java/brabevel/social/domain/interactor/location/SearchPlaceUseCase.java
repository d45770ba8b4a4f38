/*
 * Runs a text search for places through the places service's searchPlace endpoint, filtered by
 * location, radius and search type. The request is enqueued and reports back through the callback.
 * A results list with at least one entry is passed on as is; a missing or empty list, a null body
 * or a failed call all end in onDataNotAvailable.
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

public class SearchPlaceUseCase {

    public void buildUseCase(final String query, final String location, final Double radius,
                             final String searchType, final LoadDataCallBack<List<LocationResultEntity>> callBack) {
        // Here the key is the last argument, after query, location, radius and searchType. Keeping
        // this order matters because query, location, searchType and key are all strings, so a
        // swap would still compile.
        Call<LocationResponseEntity> call = GooglePlacesApiClient.getInstance()
                .getLocationService()
                .searchPlace(query,
                        location,
                        radius,
                        searchType,
                        ResourcesUtil.getString(R.string.google_place_search_key));
        call.enqueue(new Callback<LocationResponseEntity>() {
            @Override
            public void onResponse(Call<LocationResponseEntity> call, Response<LocationResponseEntity> response) {
                LocationResponseEntity data = response.body();
                if (data != null) {
                    // A result list of size 0 is not forwarded as an empty success; it is logged
                    // and reported as unavailable, so callers never receive an empty list.
                    if (data.getResults() != null && data.getResults().size() > 0) {
                        callBack.onDataLoaded(data.getResults());
                    } else {
                        Logger.e("No location result");
                        callBack.onDataNotAvailable();
                    }
                } else {
                    // A null body is not logged, unlike the empty-results case above.
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<LocationResponseEntity> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }
}
