/*
 * Loads contacts through the shared ContactsRepository, optionally calling refreshContactsData
 * first. A null list is turned into onDataNotAvailable, so the caller's onDataLoaded only receives
 * non-null lists.
 */
package brabevel.social.domain.interactor.common_data;

import java.util.List;

import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.source.common.contacts.ContactsRemoteDataSource;
import brabevel.social.data.source.common.contacts.ContactsRepository;
import brabevel.social.listener.LoadDataCallBack;

public class GetContactsListUseCase {

    private ContactsRepository mRepository;

    public void buildUseCase(boolean forceRefresh, final LoadDataCallBack<List<ContactEntity>> callBack) {

        mRepository = ContactsRepository.getInstance(ContactsRemoteDataSource.getInstance());

        // The refresh runs before loadContacts, so whatever it changes in the repository is in
        // place when the load begins.
        if (forceRefresh) {
            mRepository.refreshContactsData();
        }

        mRepository.loadContacts(new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> contacts) {
                if (contacts == null) {
                    callBack.onDataNotAvailable();
                } else {
                    callBack.onDataLoaded(contacts);
                }
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
