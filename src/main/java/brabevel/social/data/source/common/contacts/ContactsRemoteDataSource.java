/*
 * Requests the contact list from the server through the common data service and reports the result
 * to a LoadDataCallBack once the asynchronous call completes. A parsed wrapper with a true status
 * passes its data on. A false status is logged and reported as unavailable, as are a missing body
 * and a transport failure. It keeps no state of its own; contacts are cached by
 * ContactsRepository.
 */
package brabevel.social.data.source.common.contacts;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ContactsRemoteDataSource implements ContactsDataSource {

    private static ContactsRemoteDataSource INSTANCE;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static ContactsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ContactsRemoteDataSource();
        }
        return INSTANCE;
    }

    private ContactsRemoteDataSource() {
    }

    @Override
    public void loadContacts(final LoadDataCallBack<List<ContactEntity>> callBack) {
        Call<BaseResponseEntity<List<ContactEntity>>> call;
        call = BrabevelApiClient.getInstance().getCommonDataService().getContactList();
        call.enqueue(new Callback<BaseResponseEntity<List<ContactEntity>>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<List<ContactEntity>>> call, Response<BaseResponseEntity<List<ContactEntity>>> response) {
                // Retrofit leaves body() null for non-2xx responses, so that case is reported as
                // no data rather than dereferenced.
                BaseResponseEntity<List<ContactEntity>> entity = response.body();
                if (entity != null) {
                    if (entity.getStatus()) {
                        List<ContactEntity> data = entity.getData();
                        callBack.onDataLoaded(data);
                    } else {
                        // The server's error is only logged; the caller gets the same
                        // onDataNotAvailable signal as for any other failure.
                        Logger.e(entity.getError());
                        callBack.onDataNotAvailable();
                    }
                } else {
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<List<ContactEntity>>> call, Throwable t) {
                // Network and conversion errors land here; the Throwable is dropped and the caller
                // only learns that no data came back.
                callBack.onDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshContactsData() {

    }

    @Override
    public void saveContacts(List<ContactEntity> categories) {

    }
}
