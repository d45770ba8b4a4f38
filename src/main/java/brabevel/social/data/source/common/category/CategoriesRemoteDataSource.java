/*
 * Fetches categories from the server through the common data service and reports the outcome to a
 * LoadDataCallBack once the asynchronous call completes. The nested flag picks one of two
 * endpoints. The response wrapper's status then decides between delivering its data and signalling
 * that nothing is available. Every path through the two Retrofit callbacks ends in exactly one
 * call on the caller's callback.
 */
package brabevel.social.data.source.common.category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class CategoriesRemoteDataSource implements CategoriesDataSource {

    private static CategoriesRemoteDataSource INSTANCE;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static CategoriesRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CategoriesRemoteDataSource();
        }
        return INSTANCE;
    }

    private CategoriesRemoteDataSource() {
    }

    @Override
    public void loadCategories(boolean nested, final LoadDataCallBack<List<CategoryEntity>> callBack) {
        Call<BaseResponseEntity<List<CategoryEntity>>> call;
        // nested selects getCategoriesNested, otherwise getCategoriesList; both return the same
        // wrapped list type, so one callback handles either.
        if (nested) {
            call = BrabevelApiClient.getInstance().getCommonDataService().getCategoriesNested();
        } else {
            call = BrabevelApiClient.getInstance().getCommonDataService().getCategoriesList();
        }
        call.enqueue(new Callback<BaseResponseEntity<List<CategoryEntity>>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<List<CategoryEntity>>> call, Response<BaseResponseEntity<List<CategoryEntity>>> response) {
                // Retrofit leaves body() null for non-2xx responses, so that case is reported as
                // no data rather than dereferenced.
                BaseResponseEntity<List<CategoryEntity>> entity = response.body();
                if (entity != null) {
                    // A parsed body with a false status has its error logged before the caller is
                    // told that no data is available.
                    if (entity.getStatus()) {
                        List<CategoryEntity> data = entity.getData();
                        callBack.onDataLoaded(data);
                    } else {
                        Logger.e(entity.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<CategoryEntity>>> call, Throwable t) {
                // Network and conversion errors land here; the Throwable is dropped and the caller
                // only learns that no data came back.
                callBack.onDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshCategoriesData() {

    }

    @Override
    public void saveCategories(boolean nested, List<CategoryEntity> categories) {

    }
}
