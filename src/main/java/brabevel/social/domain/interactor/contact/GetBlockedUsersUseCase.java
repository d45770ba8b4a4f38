/*
 * Fetches one page of blocked users' profiles and passes the list to the callback. A transport
 * error, a non-2xx status, an empty body or a false status flag all end in onDataNotAvailable,
 * after logging whatever detail is available.
 */
package brabevel.social.domain.interactor.contact;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class GetBlockedUsersUseCase {

    /**
     * page and pageSize go to the service unchanged; no range check happens here.
     */
    public void buildUseCase(int page, int pageSize, final LoadDataCallBack<List<ProfileEntity>> callBack) {
        BrabevelApiClient.getInstance().getContactService().getBlockedUsers(page, pageSize).enqueue(new Callback<BaseResponseEntity<List<ProfileEntity>>>() {

            @Override
            public void onResponse(Call<BaseResponseEntity<List<ProfileEntity>>> call, Response<BaseResponseEntity<List<ProfileEntity>>> response) {
                // The HTTP status is checked first so that the raw error body of a failed response
                // can be logged.
                if (response.isSuccessful()) {
                    BaseResponseEntity<List<ProfileEntity>> responseEntity = response.body();
                    if (responseEntity != null) {
                        if (responseEntity.getStatus()) {
                            // getData is passed on unchecked, so an empty or null list still
                            // counts as loaded.
                            callBack.onDataLoaded(responseEntity.getData());
                        } else {
                            Logger.e(responseEntity.getError());
                            callBack.onDataNotAvailable();
                        }
                    } else {
                        callBack.onDataNotAvailable();
                    }
                } else {
                    // Reading the error body can throw IOException. It is caught so the failure
                    // callback below still runs.
                    try {
                        Logger.e(response.errorBody().string());
                    } catch (IOException the) {
                        the.printStackTrace();
                    }
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<ProfileEntity>>> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }
}
