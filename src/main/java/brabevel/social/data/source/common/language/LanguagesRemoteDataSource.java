/*
 * Loads the language list from the server through the common data service and hands it to a
 * LoadDataCallBack when the asynchronous call finishes. A parsed wrapper with a true status
 * delivers its data. A false status is logged and, like a missing body or a transport failure,
 * reported as unavailable.
 */
package brabevel.social.data.source.common.language;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class LanguagesRemoteDataSource implements LanguageDataSource {

    private static LanguagesRemoteDataSource INSTANCE;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static LanguagesRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LanguagesRemoteDataSource();
        }
        return INSTANCE;
    }

    private LanguagesRemoteDataSource() {
    }

    @Override
    public void loadLanguages(final LoadDataCallBack<List<LanguageEntity>> callBack) {
        BrabevelApiClient.getInstance().getCommonDataService().getLanguagesList().enqueue(new Callback<BaseResponseEntity<List<LanguageEntity>>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<List<LanguageEntity>>> call, Response<BaseResponseEntity<List<LanguageEntity>>> response) {
                // Retrofit leaves body() null for non-2xx responses, so that case is reported as
                // no data rather than dereferenced.
                BaseResponseEntity<List<LanguageEntity>> entity = response.body();
                if (entity != null) {
                    if (entity.getStatus()) {
                        List<LanguageEntity> data = entity.getData();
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
            public void onFailure(Call<BaseResponseEntity<List<LanguageEntity>>> call, Throwable t) {
                // Network and conversion errors land here; the Throwable is dropped and the caller
                // only learns that no data came back.
                callBack.onDataNotAvailable();
            }
        });
    }

    @Override
    public void addLanguages(List<LanguageEntity> entities) {

    }

}
