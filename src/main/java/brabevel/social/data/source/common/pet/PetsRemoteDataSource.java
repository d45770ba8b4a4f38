/*
 * Fetches the pet list from the server with an asynchronous Retrofit call and turns the wrapped
 * response into callback events. A body with a true status delivers its data through onDataLoaded.
 * A false status is logged and, like a missing body or a transport failure, ends in
 * onDataNotAvailable, so the caller cannot tell these cases apart. Each path calls exactly one
 * callback method.
 */
package brabevel.social.data.source.common.pet;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class PetsRemoteDataSource implements PetDataSource {

    private static PetsRemoteDataSource INSTANCE;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static PetsRemoteDataSource getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new PetsRemoteDataSource();
        }

        return INSTANCE;
    }

    // Prevent direct instantiation.
    private PetsRemoteDataSource() { }

    /** Load pets list from server. **/
    @Override
    public void loadPets(final LoadDataCallBack<List<PetEntity>> callBack) {

        BrabevelApiClient.getInstance().getCommonDataService().getPetsList().enqueue(new Callback<BaseResponseEntity<List<PetEntity>>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<List<PetEntity>>> call, Response<BaseResponseEntity<List<PetEntity>>> response) {

                // Retrofit gives a null body when the HTTP response is not successful or has no
                // content, and that case falls to the else branch below.
                BaseResponseEntity<List<PetEntity>> entity = response.body();

                // Checking if response is successful.
                if (entity != null) {
                    // The status flag carries the server's own verdict, so a well-formed HTTP
                    // reply can still be a failure here.
                    if (entity.getStatus()) {
                        List<PetEntity> list = entity.getData();
                        callBack.onDataLoaded(list);
                    } else {
                        Logger.e(entity.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<PetEntity>>> call, Throwable t) {
                // Covers network errors and responses that could not be converted to the entity.
                callBack.onDataNotAvailable();
            }
        });
    }

    // Functional for this class was not implemented.
    @Override
    public void addPets(List<PetEntity> pets) {

    }
}
