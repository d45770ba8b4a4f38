package brabevel.social.data.entity.main_screens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.contacts.ContactEntity;

/**
 * One page of the contacts tab (GET relations/). The counts are the totals, not the page sizes.
 * The lists start empty: the repository appends every page to an instance it made itself.
 */
public class ContactsScreenEntity {

    @SerializedName("requests")
    private List<ContactEntity> requests = new ArrayList<>();

    @SerializedName("contacts")
    private List<ContactEntity> contacts = new ArrayList<>();

    @SerializedName("requests_count")
    private int requestsCount;

    @SerializedName("contacts_count")
    private int contactsCount;

    public List<ContactEntity> getRequests() {
        return requests;
    }

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    public int getRequestsCount() {
        return requestsCount;
    }

    public int getContactsCount() {
        return contactsCount;
    }
}
