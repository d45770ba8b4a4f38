/*
 * Loads the categories for a children id straight from the common-data service, with no repository
 * in between. A 2xx reply whose body has status true passes the value of getData to onDataLoaded
 * with no null check. A false status logs the server error. That case, an empty body, a non-2xx
 * reply and a transport failure each end in onDataNotAvailable.
 */
package brabevel.social.domain.interactor.common_data;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class GetCategoriesByAgeUseCase {

    /**
     * childrenId is boxed, so a null value reaches getCategoriesByAge unchanged.
     */
    public void buildUseCase(Integer childrenId, final LoadDataCallBack<List<CategoryEntity>> callBack) {

        BrabevelApiClient.getInstance().getCommonDataService().getCategoriesByAge(childrenId)
                .enqueue(new Callback<BaseResponseEntity<List<CategoryEntity>>>() {
                    @Override
                    public void onResponse(Call<BaseResponseEntity<List<CategoryEntity>>> call, Response<BaseResponseEntity<List<CategoryEntity>>> response) {
                        if (response.isSuccessful()) {
                            BaseResponseEntity<List<CategoryEntity>> responseEntity = response.body();
                            if (responseEntity != null) {
                                if (responseEntity.getStatus()) {
                                    callBack.onDataLoaded(responseEntity.getData());
                                } else {
                                    Logger.e(responseEntity.getError());
                                    callBack.onDataNotAvailable();
                                }
                            } else {
                                //handle response null
                                callBack.onDataNotAvailable();
                            }
                        } else {
                            //parseErrorResponse
                            try {
                                // The error body is read only for logging; an IOException is
                                // printed and does not stop the unavailable callback below.
                                Logger.e(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            callBack.onDataNotAvailable();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseEntity<List<CategoryEntity>>> call, Throwable t) {
                        callBack.onDataNotAvailable();
                    }
                });
    }
}
