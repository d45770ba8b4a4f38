/*
 * Contract for the contacts screen's data: an asynchronous paged load reported through a callback,
 * plus a save and a refresh hook.
 */
package brabevel.social.data.source.home.contacts;

import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.listener.LoadDataCallBack;

/**
 * Main entry point for accessing contacts screen data.
 */
public interface ContactsScreenDataSource {

    void loadUserContacts(int offset, int limit, LoadDataCallBack<ContactsScreenEntity> callBack);

    void saveContacts(ContactsScreenEntity contactsScreenEntity);

    void refreshData();
}
