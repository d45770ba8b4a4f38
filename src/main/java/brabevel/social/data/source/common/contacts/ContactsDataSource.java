/*
 * Contract for loading contacts through a callback, marking them stale, and storing a fetched
 * list.
 */
package brabevel.social.data.source.common.contacts;

import java.util.List;

import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface ContactsDataSource {

    void loadContacts(LoadDataCallBack<List<ContactEntity>> callBack);

    void refreshContactsData();

    void saveContacts(List<ContactEntity> categories);
}
