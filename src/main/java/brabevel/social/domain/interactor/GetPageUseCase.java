/*
 * Fetches a page entity by url from the utils service and reduces every outcome to either loaded
 * data or not available.
 */
package brabevel.social.domain.interactor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class GetPageUseCase {

    public static final String PAGE_PRIVACY_POLICY = "privacy_policy";
    public static final String PAGE_TERMS_CONDITIONS = "terms_conditions";

    public void buildUseCase(String url, final LoadDataCallBack<PageEntity> callBack) {
        BrabevelApiClient.getInstance().getUtilsService().getPageInfo(url).enqueue(new Callback<BaseResponseEntity<PageEntity>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<PageEntity>> call, Response<BaseResponseEntity<PageEntity>> response) {

                // Retrofit leaves the body null for non-2xx responses, so HTTP errors also reach
                // the not-available branch below.
                BaseResponseEntity<PageEntity> tmp = response.body();
                if (tmp != null) {
                    if (tmp.getStatus()) {
                       PageEntity data= tmp.getData();
                        callBack.onDataLoaded(data);
                    } else {
                        // A false status means the server rejected the request; its error text is
                        // logged and no data is passed on.
                        Logger.e(tmp.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<PageEntity>> call, Throwable t) {
                // Network errors and responses that could not be converted arrive here, not in
                // onResponse.
                callBack.onDataNotAvailable();
            }
        });
    }
}
