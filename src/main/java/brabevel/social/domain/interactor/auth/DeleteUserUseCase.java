/*
 * Asks the user service to delete the account, passing a Params object, and reduces the reply to
 * success or unavailable. Only a 2xx reply whose body has status true calls onDataLoaded(true). A
 * false status logs the server error. That case, an empty body, a non-2xx reply and a transport
 * failure all end in onDataNotAvailable. The raw BaseResponseEntity type is used, so no data from
 * the body is read.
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

public class DeleteUserUseCase {

    public void buildUseCase(Params params, final LoadDataCallBack<Boolean> callBack) {

        BrabevelApiClient.getInstance().getUserService().deleteUser(params)
                .enqueue(new Callback<BaseResponseEntity>() {

                    @Override
                    public void onResponse(Call<BaseResponseEntity> call, Response<BaseResponseEntity> response) {
                        if (response.isSuccessful()) {
                            BaseResponseEntity responseEntity = response.body();
                            if (responseEntity != null) {
                                if (responseEntity.getStatus()) {
                                    callBack.onDataLoaded(true);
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
                                // An IOException while reading the error body is logged as text
                                // rather than thrown, so the callback below still runs.
                                Logger.e(response.errorBody().string());
                            } catch (IOException e) {
                                Logger.e(e.toString());
                            }
                            callBack.onDataNotAvailable();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseEntity> call, Throwable t) {
                        callBack.onDataNotAvailable();
                    }
                });
    }

    /**
     * Argument for deleteUser holding one status flag; forParams(true) builds the same object as
     * new Params(true).
     */
    public static class Params {

        private boolean status;

        public Params(boolean status) {
            this.status = status;
        }

        public static Params forParams(boolean status) {
            return new Params(status);
        }
    }
}
