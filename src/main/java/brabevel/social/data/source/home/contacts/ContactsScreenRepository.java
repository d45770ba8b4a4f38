/*
 * Wraps a contacts data source with an in-memory cache that accumulates every fetched page of
 * contacts and requests. A load goes to the wrapped source when the cache is marked dirty or the
 * requested offset reaches past what has been cached. Otherwise the whole accumulated entity is
 * returned at once. Each successful fetch is appended to the cache before the caller hears of it.
 */
package brabevel.social.data.source.home.contacts;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.listener.LoadDataCallBack;

public class ContactsScreenRepository implements ContactsScreenDataSource {

    private static ContactsScreenRepository INSTANCE;

    private final ContactsScreenDataSource mContactsScreenDataSource;

    /**
     * Running total of contacts plus requests appended so far; offsets are compared against this
     * combined count.
     */
    private int size = 0;

    private boolean mCacheIsDirty = false;

    private ContactsScreenEntity mCash;

    public static ContactsScreenRepository getInstance(ContactsScreenDataSource contactsScreenDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ContactsScreenRepository(contactsScreenDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    // Prevent direct instantiation.
    private ContactsScreenRepository(@NonNull ContactsScreenDataSource contactsScreenDataSource) {
        // A null source is rejected here with a NullPointerException.
        mContactsScreenDataSource = $Gson$Preconditions.checkNotNull(contactsScreenDataSource);
        mCash = new ContactsScreenEntity();
    }

    @Override
    public void loadUserContacts(int offset, int limit, final LoadDataCallBack<ContactsScreenEntity> callBack) {
        // Example: a first fetch at offset 0 returning 15 contacts and 5 requests sets size to 20.
        // A later call with offset 10 is served from cache, while offset 20 fetches again.
        if (mCash == null || mCacheIsDirty || offset >= size) {
            mContactsScreenDataSource.loadUserContacts(offset, limit, new LoadDataCallBack<ContactsScreenEntity>() {
                @Override
                public void onDataLoaded(ContactsScreenEntity contentList) {
                    saveContacts(contentList);
                    callBack.onDataLoaded(contentList);
                }

                @Override
                public void onDataNotAvailable() {
                    callBack.onDataNotAvailable();
                }
            });
        } else if (callBack != null) {
            // The cached entity holds every page so far, not only the slice from offset to offset
            // plus limit.
            callBack.onDataLoaded(mCash);
        }
    }

    @Override
    public void saveContacts(ContactsScreenEntity contactsScreenEntity) {
        this.mCash.getRequests().addAll(contactsScreenEntity.getRequests());
        this.mCash.getContacts().addAll(contactsScreenEntity.getContacts());
        this.size += contactsScreenEntity.getContacts().size() + contactsScreenEntity.getRequests().size();
    }

    @Override
    public void refreshData() {
        mCacheIsDirty = true;
    }
}
