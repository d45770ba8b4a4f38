/*
 * Loads the contacts screen in one of two ways. An empty or null search text goes through the
 * shared contacts repository, optionally refreshed first. Any other text bypasses the repository
 * and queries the contact service directly. Only the search path can report a server message, and
 * it uses the error_exist flag so that, once a message has been delivered, a later failure signal
 * is dropped.
 */
package brabevel.social.domain.interactor.main_screens;

import android.text.TextUtils;

import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.data.source.home.contacts.ContactsScreenRemoteDataSource;
import brabevel.social.data.source.home.contacts.ContactsScreenRepository;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetContactsScreenDataUseCase {

    /**
     * Set once a server message has been reported and reset at the start of each public
     * buildUseCase call. It is shared by every request made through this instance, so a message
     * from one request silences failure reports from any other request that is still pending.
     */
    private boolean error_exist;

    public void buildUseCase(String searchText, boolean forceUpdate, int offset, int limit,
                             final LoadDataWithMessageCallBack<ContactsScreenEntity> callBack) {
        error_exist = false;

        // TextUtils.isEmpty treats both null and "" as empty, so searchText "" uses the repository
        // while "an" runs a server search. In the search case, offset and limit still apply, but
        // forceUpdate is ignored.
        if (!TextUtils.isEmpty(searchText)) {
            buildUseCase(searchText, offset, limit, callBack);
            return;
        }

        ContactsScreenRepository contactsRepository = ContactsScreenRepository.getInstance(ContactsScreenRemoteDataSource.getInstance());
        if (forceUpdate) {
            // refreshData only runs when the caller asks for it; otherwise the repository decides
            // whether to reuse what it holds.
            contactsRepository.refreshData();
        }
        // The repository reports through LoadDataCallBack, which has no message method, so this
        // path can only yield data or plain failure.
        contactsRepository.loadUserContacts(offset, limit, new LoadDataCallBack<ContactsScreenEntity>() {
            @Override
            public void onDataLoaded(ContactsScreenEntity contactsScreenEntity) {
                callBack.onDataLoaded(contactsScreenEntity);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }


    private void buildUseCase(String searchText,
                              int offset,
                              int limit, LoadDataWithMessageCallBack<ContactsScreenEntity> callBack) {
        BrabevelApiClient.getInstance().getContactService().getContactsScreenData(searchText, offset, limit).enqueue(new RetrofitCallback<ContactsScreenEntity>() {
            @Override
            public void onSuccess(ContactsScreenEntity response) {
                callBack.onDataLoaded(response);
            }

            @Override
            public void onFailure() {
                // If onMessage has already run, this failure is not reported, so the caller is not
                // told about the same error twice.
                if (error_exist) return;
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String message) {
                error_exist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }
}
