/*
 * Fetches one page of the contacts screen from the remote contact service and reports the outcome
 * through the caller's callback. Each call enqueues one asynchronous Retrofit request. The reply
 * is unwrapped from BaseResponseEntity, and only a non-null body whose status is true reaches
 * onDataLoaded; every other outcome ends in onDataNotAvailable. Nothing is stored here, so the
 * save and refresh methods do nothing.
 */
package brabevel.social.data.source.home.contacts;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class ContactsScreenRemoteDataSource implements ContactsScreenDataSource {

    private static ContactsScreenRemoteDataSource INSTANCE;

    public static ContactsScreenRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ContactsScreenRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ContactsScreenRemoteDataSource() {
    }

    @Override
    public void loadUserContacts(int offset, int limit, final LoadDataCallBack<ContactsScreenEntity> callBack) {
        BrabevelApiClient.getInstance().getContactService()
                .getContactsScreenData(null, offset, limit)
                .enqueue(new Callback<BaseResponseEntity<ContactsScreenEntity>>() {
                    @Override
                    public void onResponse(Call<BaseResponseEntity<ContactsScreenEntity>> call,
                                           Response<BaseResponseEntity<ContactsScreenEntity>> response) {
                        // Retrofit gives a null body for an unsuccessful HTTP response, so a null
                        // here counts as no data, and nothing is logged.
                        BaseResponseEntity<ContactsScreenEntity> responseEntity = response.body();
                        if(responseEntity != null) {
                            if(responseEntity.getStatus()) {
                                callBack.onDataLoaded(responseEntity.getData());
                            } else {
                                // A false status means the body was parsed, so the server's error
                                // text is logged before the caller is told nothing is available.
                                Logger.e(responseEntity.getError());
                                callBack.onDataNotAvailable();
                            }
                        } else {
                            callBack.onDataNotAvailable();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseEntity<ContactsScreenEntity>> call, Throwable t) {
                        // Transport and conversion failures land here; the Throwable is dropped
                        // and the caller gets the same signal as an empty reply.
                        callBack.onDataNotAvailable();
                    }
                });
    }

    @Override
    public void saveContacts(ContactsScreenEntity contactsScreenEntity) {

    }

    @Override
    public void refreshData() {

    }
}
