/*
 * Sends an old and a new password to the user service and turns the reply into a three-way result
 * for the caller. The request is enqueued, so the callback fires later and not inside
 * buildUseCase. A 2xx reply whose body has status true gives onDataLoaded(true). An error code
 * equal to PASSWORD_NOT_MATCH gives onDataLoaded(false). Every other outcome ends in
 * onDataNotAvailable, including another error code, a non-2xx reply, an empty body or a transport
 * failure.
 */
package brabevel.social.domain.interactor.auth;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ChangePasswordUseCase {

    /**
     * Server error code for a wrong old password; it is the only error reported as a false result
     * rather than as unavailable data.
     */
    private static final String PASSWORD_NOT_MATCH = "password_not_match";

    public void buildUseCase(String oldPassword, String newPassword, final LoadDataCallBack<Boolean> callBack) {

        BrabevelApiClient.getInstance().getUserService().changePassword(oldPassword, newPassword)
                .enqueue(new Callback<BaseResponseEntity<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                        // Replies outside the 2xx range skip body parsing and go to the error-body
                        // branch below.
                        if (response.isSuccessful()) {
                            BaseResponseEntity<Object> responseEntity = response.body();
                            if (responseEntity != null) {
                                if (responseEntity.getStatus()) {
                                    callBack.onDataLoaded(true);
                                } else if (responseEntity.getError().equals(PASSWORD_NOT_MATCH)) {
                                    callBack.onDataLoaded(false);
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
                                // The error body is read only to log it; an IOException while
                                // reading is printed, and the caller is still told the data is
                                // unavailable.
                                Logger.e(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            callBack.onDataNotAvailable();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseEntity<Object>> call, Throwable t) {
                        callBack.onDataNotAvailable();
                    }
                });
    }
}
